/*
 * The two sides of an order a user can list, sent or received, keyed by code.
 */
package com.jalmelio.user.app.model.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * 操作订单类型
 *
 */
public enum OrderQueryType {

	SEND("SEND","我寄的"),
	RECEIVE("RECEIVE", "我收的");

	private String code;

	private String describe;

	OrderQueryType(String code, String describe) {
		this.code = code;
		this.describe = describe;
	}

	/**
	 * The match is case-sensitive: "SEND" gives SEND, but "send" gives null, and so does blank
	 * input.
	 */
	public static OrderQueryType getByCode(String code) {
		if (StringUtils.isBlank(code))
			return null;
        OrderQueryType[] vts = OrderQueryType.values();
		for (OrderQueryType vt : vts) {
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
}
