/*
 * Order states, each with a full code, a one-letter short code, an internal description and a
 * label shown to users. A constant can be resolved from either kind of code, and payable names the
 * states in which payment is allowed.
 */
package com.jalmelio.user.app.model.enums;

import com.jalmelio.user.app.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 运单状态
 *

 */
public enum OrderState {

	ADVANCE("ADVANCE", "A", "预约", "预约中"),
	APPLY("APPLY", "B", "已下单", "待支付"),
	PAYING("PAYING", "C", "支付中", "支付中"),
	PAID("PAID", "D", "已支付", "待关箱"),
	LOCKED("LOCKED", "E", "已关箱", "已关箱"),
	TRANSIT("TRANSIT", "F", "运送中", "运送中"),
	FINISH("FINISH", "G", "已收货", "已签收"),
    BOX_COLLECTED("BOX_COLLECTED", "H", "已回收", "已回收"),
	CLOSE("CLOSE", "I", "已关闭", "已关闭"),
	REFUND("REFUND", "R", "已退款", "已退款"),
	REFUNDING("REFUNDING", "J", "退款中", "退款中");

	private String code;
	private String shortCode;
	private String desc;
	private String show;//展示名称

	private OrderState(String code, String shortCode, String desc, String show) {
		this.code = code;
		this.shortCode = shortCode;
		this.desc = desc;
		this.show = show;
	}

	/**
	 * Matches the full code, such as "PAID", not the short code.
	 */
	public static OrderState getByCode(String code) {
		if (StringUtils.isEmpty(code)) {
			return null;
		}
		OrderState[] vts = OrderState.values();
		for (OrderState vt : vts) {
			if (StringUtils.equals(vt.getCode(), code)) {
				return vt;
			}
		}
		return null;
	}

	/**
	 * Runs the same scan over short codes, which are all distinct, so at most one constant
	 * matches. For example, "D" returns PAID, while an unused letter or input rejected by
	 * StringUtils.isEmpty returns null.
	 */
	public static OrderState getByShortCode(String shortCode) {
		if (StringUtils.isEmpty(shortCode)) {
			return null;
		}
		OrderState[] vts = OrderState.values();
		for (OrderState vt : vts) {
			if (StringUtils.equals(vt.getShortCode(), shortCode)) {
				return vt;
			}
		}
		return null;
	}

	/**
	 * @return 可支付
	 */
	public static List<String> payable(){
		// Returns a new fixed-size list of the APPLY and PAYING codes, the same pair that
		// OrderQueryState.WAIT_PAY filters on.
		return Arrays.asList(APPLY.getCode() , PAYING.getCode());
	}

    public String getCode() {
        return this.code;
    }

    public String getShortCode() {
        return this.shortCode;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getShow() {
        return this.show;
    }
}
