/*
 * A goods category, given as a code and a display name.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

/**
 * 物品类型
 */
public class GoodsType extends BaseToString {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
