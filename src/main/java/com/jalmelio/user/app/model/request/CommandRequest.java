/*
 * Request for Bluetooth commands for a box, carrying boxId, the box's sync version and an orderId,
 * plus the UserRequest fields.
 */
package com.jalmelio.user.app.model.request;

/**
 * 获取蓝牙指令
 */
public class CommandRequest extends UserRequest {

    private String boxId;
    /**
     * A primitive, so Gson always writes it, and an unset version goes out as 0 instead of being
     * left out.
     */
    private int boxSynVersion;//箱子同步版本
    private String orderId;

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public int getBoxSynVersion() {
        return boxSynVersion;
    }

    public void setBoxSynVersion(int boxSynVersion) {
        this.boxSynVersion = boxSynVersion;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
