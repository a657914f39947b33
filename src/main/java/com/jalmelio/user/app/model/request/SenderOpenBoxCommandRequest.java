/*
 * Request carrying only the orderId for which the sender asks for an open-box command.
 */
package com.jalmelio.user.app.model.request;

/**
 * 寄件人获取开箱指令
 */
public class SenderOpenBoxCommandRequest extends UserRequest {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
