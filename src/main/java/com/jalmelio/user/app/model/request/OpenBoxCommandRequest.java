/*
 * Request carrying the orderId whose box should be opened and an authCode that callers may leave
 * null. Both are plain strings, set through setters with no checks.
 */
package com.jalmelio.user.app.model.request;

/**
 * 获取开箱指令
 * authCode may be null.
 */
public class OpenBoxCommandRequest extends UserRequest {

    private String orderId;
    private String authCode;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
