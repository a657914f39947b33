/*
 * Holds app-wide settings in one object: the login page image and link, the registration agreement
 * link, a service phone number, an Android update time value and optional launch screen data in
 * Welcome. The class only stores these values and neither checks the URLs nor interprets
 * androidUpdateTime.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

import java.io.Serializable;

public class CommonData extends BaseToString {
    private String loginImageUrl;       // 登陆图片链接
    private String loginLinkUrl;        // 登陆页面跳转链接
    private String registerAgreementUrl;// 用户注册协议链接
    private String telNumber;           //客服电话
    /**
     * A primitive int, so it reads 0 when no value was ever set.
     */
    private int androidUpdateTime;
    /**
     * Null until set, so check it before reading any launch screen field.
     */
    private Welcome welcome;

    public Welcome getWelcome() {
        return welcome;
    }

    public void setWelcome(Welcome welcome) {
        this.welcome = welcome;
    }

    public String getLoginImageUrl() {
        return loginImageUrl;
    }

    public void setLoginImageUrl(String loginImageUrl) {
        this.loginImageUrl = loginImageUrl;
    }

    public String getLoginLinkUrl() {
        return loginLinkUrl;
    }

    public void setLoginLinkUrl(String loginLinkUrl) {
        this.loginLinkUrl = loginLinkUrl;
    }

    public String getRegisterAgreementUrl() {
        return registerAgreementUrl;
    }

    public void setRegisterAgreementUrl(String registerAgreementUrl) {
        this.registerAgreementUrl = registerAgreementUrl;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public int getAndroidUpdateTime() {
        return androidUpdateTime;
    }

    public void setAndroidUpdateTime(int androidUpdateTime) {
        this.androidUpdateTime = androidUpdateTime;
    }
    /**
     * Static nested and Serializable, so a Welcome can be created or serialized on its own, apart
     * from any CommonData.
     */
    public static class Welcome implements Serializable {
        private String appStartImageUrl;
        /**
         * Also a primitive int that is 0 when never set; no unit is stated in this class.
         */
        private int startFlagTime;
        private String appStartLinkUrl;

        public String getAppStartImageUrl() {
            return appStartImageUrl;
        }

        public void setAppStartImageUrl(String appStartImageUrl) {
            this.appStartImageUrl = appStartImageUrl;
        }

        public int getStartFlagTime() {
            return startFlagTime;
        }

        public void setStartFlagTime(int startFlagTime) {
            this.startFlagTime = startFlagTime;
        }

        public String getAppStartLinkUrl() {
            return appStartLinkUrl;
        }

        public void setAppStartLinkUrl(String appStartLinkUrl) {
            this.appStartLinkUrl = appStartLinkUrl;
        }
    }
}
