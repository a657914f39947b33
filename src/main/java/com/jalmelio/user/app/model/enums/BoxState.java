/*
 * Box states, each with a code and a label. getByCode maps a code back to its constant, and
 * disabledStates groups the codes of the states that count as unusable.
 */
package com.jalmelio.user.app.model.enums;

import com.jalmelio.user.app.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 箱子状态
 *

 */
public enum BoxState {

	INIT("INIT", "初始状态"),
	FREE("FREE", "空闲"),
    USING("USING", "使用中"),
    BROKEN("BROKEN", "故障");

    private String code;
    private String desc;

    private BoxState(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans the constants in declaration order. Input rejected by StringUtils.isEmpty, or a code
     * that matches no constant, returns null.
     */
    public static BoxState getByCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return null;
        }
        BoxState[] vts = BoxState.values();
        for (BoxState vt : vts) {
            if (StringUtils.equals(vt.getCode(), code)) {
                return vt;
            }
        }
        return null;
    }

    /**
     * 禁用状态:包括初始状态和故障
     */
    public static List<String> disabledStates(){
        // Builds a new fixed-size list of the INIT and BROKEN codes on every call; adding to it or
        // removing from it throws UnsupportedOperationException.
        return Arrays.asList(INIT.code,BROKEN.code);
    }

    public String getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }
}
