/*
 * Request to start paying for an order. It names the order and its box, the payment channel and
 * the amount.
 */
package com.jalmelio.user.app.model.request;

import java.math.BigDecimal;

/**
 * 运单支付申请
 * payType is Constants.PAY_TYPE_WX or PAY_TYPE_ALI.
 */
public class OrderPayApplyRequest extends UserRequest {

    private String orderId;
    private String boxId;
    private String payType;
    /**
     * BigDecimal keeps the amount exact in decimal, so a value such as 0.10 is not rounded the way
     * a double would be. It stays null until setPayAmount is called.
     */
    private BigDecimal payAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }
}
