/*
 * Request carrying only the orderId of the order to be closed.
 */
package com.jalmelio.user.app.model.request;

/**
 * 关闭运单
 */
public class OrderCloseRequest extends UserRequest {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
