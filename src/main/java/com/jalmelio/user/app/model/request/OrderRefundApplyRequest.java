/*
 * Request to refund an order, carrying its orderId and an int code for the fault state of its box.
 */
package com.jalmelio.user.app.model.request;

/**
 * 运单退款申请
 */
public class OrderRefundApplyRequest extends UserRequest {

    private String orderId;
    /**
     * Stays 0 when setBoxErrorState is never called.
     */
    private int boxErrorState;//箱子异常状态

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getBoxErrorState() {
        return boxErrorState;
    }

    public void setBoxErrorState(int boxErrorState) {
        this.boxErrorState = boxErrorState;
    }
}
