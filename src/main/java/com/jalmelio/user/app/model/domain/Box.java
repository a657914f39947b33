/*
 * A box named by boxId, with its state held as a string code.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

/**
 * 箱子
 * state holds a BoxState code.
 */
public class Box extends BaseToString {

    private String boxId;
    /**
     * A string, so codes are compared with equals.
     */
    private String state;

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
