/*
 * Asks for an SMS verification code for a mobile number and a send type. It is plain Serializable
 * rather than a UserRequest, so it carries no session.
 */
package com.jalmelio.user.app.model.request;

import java.io.Serializable;

/**
 * 发送短信验证码
 *

 */
public class SendVerifyCodeRequest implements Serializable {

	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 发送验证码的类型
	 */
	private String codeSendType;

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCodeSendType() {
        return this.codeSendType;
    }

    public void setCodeSendType(String codeSendType) {
        this.codeSendType = codeSendType;
    }

    @Override
    public String toString() {
        // Prints the mobile number in full, so logging this object writes the number into the
        // logs.
        return "SendVerifyCodeRequest{" +
                "mobile='" + mobile + '\'' +
                ", codeSendType='" + codeSendType + '\'' +
                '}';
    }
}
