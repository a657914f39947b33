/*
 * Request carrying only the orderId of the order to mark as received in one step.
 */
package com.jalmelio.user.app.model.request;

/**
 * 快速确认收货(NFC开箱)
 */
public class FastConfirmReceiveRequest extends UserRequest {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
