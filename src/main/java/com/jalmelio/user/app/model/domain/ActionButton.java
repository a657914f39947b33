/*
 * Holds what is needed to render and act on one tappable entry: its text, icon and arrow image
 * sources, a link URL or an Android Intent as target, and a login flag. The class never chooses
 * between linkUrl and intent, and both can be set at once.
 */
package com.jalmelio.user.app.model.domain;

import android.content.Intent;

import com.jalmelio.user.app.model.BaseToString;

public class ActionButton extends BaseToString{
    private String text;
    private String iconSrc;
    private String linkUrl;
    private String arrowSrc;
    private Intent intent;
    /**
     * False unless set, so entries need no login by default.
     */
    private boolean needLogin = false;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(String iconSrc) {
        this.iconSrc = iconSrc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getArrowSrc() {
        return arrowSrc;
    }

    public void setArrowSrc(String arrowSrc) {
        this.arrowSrc = arrowSrc;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
