/*
 * Temporary storage credentials sent by the server: a key id, a key secret, a security token and
 * the time they expire. All four are strings stored as given.
 */
package com.jalmelio.user.app.model.result;

import com.jalmelio.user.app.model.BaseToString;

/**
 * 阿里云OSS STS临时授权
 * expiration is "yyyy-MM-dd'T'HH:mm:ss" in UTC.
 */
public class STSResult extends BaseToString {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * The string has no zone suffix, so it must be read as UTC, not local time, when deciding
     * whether the credentials have run out.
     */
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}
