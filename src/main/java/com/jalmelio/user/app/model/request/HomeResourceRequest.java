/*
 * Query for home-page banners by type and state. Unlike the UserRequest subclasses, it has no
 * session field.
 */
package com.jalmelio.user.app.model.request;

/**
 * 首页Banner查询
 *
 */
public class HomeResourceRequest {
    /**
     * Banner类型
     */
    private String bannerType;

    /**
     * banner状态
     */
    private String bannerState;

    public HomeResourceRequest() {
    }

    /**
     * Fills both filters at once; the no-argument constructor leaves both null.
     */
    public HomeResourceRequest(String bannerType, String bannerState) {
        this.bannerType = bannerType;
        this.bannerState = bannerState;
    }

    public String getBannerType() {
        return this.bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerState() {
        return this.bannerState;
    }

    public void setBannerState(String bannerState) {
        this.bannerState = bannerState;
    }

    @Override
    public String toString() {
        // The output is labelled BannerRequest rather than with the class name, and unset fields
        // print as null.
        return "BannerRequest{" +
                "bannerType='" + bannerType + '\'' +
                ", bannerState='" + bannerState + '\'' +
                '}';
    }
}
