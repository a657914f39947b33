/*
 * Request carrying only the orderId for which an open-box code is requested.
 */
package com.jalmelio.user.app.model.request;

/**
 * 申请开箱码
 */
public class OpenBoxCodeApplyRequest extends UserRequest {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
