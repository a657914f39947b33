/*
 * A user's profile with the session id, mobile, nickname, gender, avatar and account balance.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

import java.math.BigDecimal;

/**
 * 用户信息
 */
public class UserInfo extends BaseToString {

    private static final long serialVersionUID = 1L;

    /**
     * toString from BaseToString prints every field, so logging this object prints the session id
     * as well.
     */
    private String sessionId;
    private String mobile;
    private String nickName;
    /**
     * A free string; no set of values is enforced here.
     */
    private String gender;
    private String avatar;
    /**
     * Null when absent; compare it with compareTo rather than equals.
     */
    private BigDecimal balance;//余额

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
