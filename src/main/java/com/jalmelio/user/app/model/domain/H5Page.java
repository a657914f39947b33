/*
 * Immutable pair of a page title and URL, Serializable through BaseToString so it can go into an
 * Intent extra.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

/**
 * H5页面，作为Intent参数传给H5Activity
 */
public class H5Page extends BaseToString {

    private static final long serialVersionUID = 1L;

    private String title;
    private String url;

    /**
     * Neither argument is checked, so nulls are kept.
     */
    public H5Page(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
