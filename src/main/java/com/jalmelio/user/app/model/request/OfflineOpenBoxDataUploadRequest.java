/*
 * Uploads a batch of open-box records collected offline, sent with the caller's session fields.
 */
package com.jalmelio.user.app.model.request;

import com.jalmelio.user.app.model.domain.OpenBoxData;

import java.util.List;

/**
 * 箱子离线开箱数据上传
 *
 */
public class OfflineOpenBoxDataUploadRequest extends UserRequest {

    /**
     * Stays null until set, so readers must check it before iterating.
     */
    private List<OpenBoxData> openBoxData;

    public List<OpenBoxData> getOpenBoxData() {
        return openBoxData;
    }

    public void setOpenBoxData(List<OpenBoxData> openBoxData) {
        this.openBoxData = openBoxData;
    }
}
