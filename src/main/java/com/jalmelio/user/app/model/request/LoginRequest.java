/*
 * Request carrying the mobile number and the SMS code sent to it. Both are plain strings, and
 * neither format is checked here.
 */
package com.jalmelio.user.app.model.request;

/**
 * 短信验证码登录
 */
public class LoginRequest extends UserRequest {

    private String mobile;
    private String verifyCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
