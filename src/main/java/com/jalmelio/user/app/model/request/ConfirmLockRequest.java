/*
 * Request carrying only the orderId of the order whose closed box is being confirmed.
 */
package com.jalmelio.user.app.model.request;

/**
 * 确认已关箱
 */
public class ConfirmLockRequest extends UserRequest {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
