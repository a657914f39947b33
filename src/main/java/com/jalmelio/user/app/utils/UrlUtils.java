package com.jalmelio.user.app.utils;

import com.jalmelio.user.app.conf.Constants;

/**
 * H5链接处理
 */
public class UrlUtils {

    /**
     * A URL with a scheme is returned as is; a relative one is put under the server host.
     */
    public static String getUrl(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return Constants.SERVER_HOST + (url.startsWith("/") ? "" : "/") + url;
    }
}
