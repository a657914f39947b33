/*
 * Names an apk and a channel. It extends BaseToString rather than UserRequest, so it carries no
 * session or device fields.
 */
package com.jalmelio.user.app.model.request;

import com.jalmelio.user.app.model.BaseToString;

/**
 * Android应用apk
 *

 */
public class AndroidApkRequest extends BaseToString {

    private String apkName;
    private String channel;

    public String getApkName() {
        return this.apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
