/*
 * Maps the filter codes a client sends for its order list to groups of OrderState codes. getByCode
 * resolves the filter, and getOrderStates gives the states to match.
 */
package com.jalmelio.user.app.model.enums;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 运单查询状态
 */
public enum OrderQueryState {

	/**
	 * ALL carries null instead of a list, so any code that reads getOrderStates must handle null.
	 */
	ALL("0", "全部" , null), //全部
	WAIT_PAY("1", "待支付", Arrays.asList("APPLY" , "PAYING")),
	WAIT_LOCK("2", "待关箱",Arrays.asList("PAID")),
	WAIT_RECEIVE("5", "待签收",Arrays.asList("TRANSIT" , "LOCKED")),
	RECEIVED("6", "已签收",Arrays.asList("FINISH")),
	CLOSE("9", "已关闭",Arrays.asList("CLOSE"));

	private String code;

	private String describe;
	/**
	 * 运单状态
	 */
	private List<String> orderStates;

	OrderQueryState(String code, String describe, List<String> orderStates) {
		this.code = code;
		this.describe = describe;
		this.orderStates = orderStates;
	}

	/**
	 * Uses commons-lang3 isBlank, so null, empty or whitespace-only input returns null. For
	 * example, "5" yields WAIT_RECEIVE, whose states are TRANSIT and LOCKED.
	 */
	public static OrderQueryState getByCode(String code) {
		if (StringUtils.isBlank(code)) {
			return null;
		}
        OrderQueryState[] vts = OrderQueryState.values();
		for (OrderQueryState vt : vts) {
			if (StringUtils.equals(vt.getCode(), code)) {
				return vt;
			}
		}
		return null;
	}

    public String getCode() {
        return this.code;
    }

    public String getDescribe() {
        return this.describe;
    }

    public List<String> getOrderStates() {
        return this.orderStates;
    }

}
