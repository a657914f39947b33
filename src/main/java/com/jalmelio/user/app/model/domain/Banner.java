/*
 * One home-page carousel item with a title, a link URL and an image URL.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

/**
 * 首页轮播图
 */
public class Banner extends BaseToString {

    /**
     * Fixed at 1 instead of being computed from the class shape, so adding a field keeps older
     * serialized forms readable.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String linkUrl;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
