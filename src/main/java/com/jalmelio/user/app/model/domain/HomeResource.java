/*
 * Home-page content holding the list of carousel banners.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

import java.util.List;

/**
 * 首页资源
 */
public class HomeResource extends BaseToString {

    private static final long serialVersionUID = 1L;

    /**
     * Null when unset; Banner is Serializable too, so this object serializes together with its
     * list.
     */
    private List<Banner> bannerList;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }
}
