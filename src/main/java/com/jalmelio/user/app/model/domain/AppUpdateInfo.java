/*
 * Carries update details: a version name, a numeric version code, the APK download URL, a
 * force-update flag and the change log. It declares no serialVersionUID, so Java computes one from
 * the class shape.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

/**
 * App更新信息
 */
public class AppUpdateInfo extends BaseToString {

    private String version;
    /**
     * Reads 0 when it is never set.
     */
    private int versionCode;
    private String apkUrl;
    /**
     * False unless set.
     */
    private boolean forceUpdate;//是否强制更新
    private String updateLog;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }
}
