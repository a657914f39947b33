/*
 * Banner visibility states, each with a code and a display label; getByCode maps a stored code
 * back to its constant.
 */
package com.jalmelio.user.app.model.enums;

import com.jalmelio.user.app.utils.StringUtils;

/**
 * banner 状态
 * 
 * 
 */
public enum BannerState {

	/**
	 * 启用
	 */
	SHOW("SHOW", "显示"),

	/**
	 * 不启用
	 */
	NOT_SHOW("NOT_SHOW", "不显示");

	private String code;
	private String desc;

	private BannerState(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	/**
	 * Returns the constant whose code equals the input. Input rejected by StringUtils.isEmpty, or
	 * a code that matches nothing, gives null, so callers must check for null.
	 */
	public static BannerState getByCode(String code) {
		if (StringUtils.isEmpty(code)) {
			return null;
		}
		BannerState[] vts = BannerState.values();
		for (BannerState vt : vts) {
			if (StringUtils.equals(vt.getCode(), code)) {
				return vt;
			}
		}
		return null;
	}

    public String getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }
}
