/*
 * Reads back data cached earlier: home-page, common and user records through CacheManager under
 * the Constants cache keys, and the open-box list through JsonCacheUtil. Every method is static
 * and reads again on each call, holding nothing in fields, and each treats a missing or unreadable
 * record in its own way.
 */
package com.jalmelio.user.app.conf;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.model.domain.CommonData;
import com.jalmelio.user.app.model.domain.HomeResource;
import com.jalmelio.user.app.model.domain.OpenBoxData;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.utils.CacheManager;
import com.jalmelio.user.app.utils.JsonCacheUtil;
import com.jalmelio.user.app.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AppReadCache {
    /**
     * 获取缓存的首页资源数据
     */
    public static HomeResource getHomeResource(){
        // There is no null check, so callers get whatever readObject returns, null included; a
        // stored object of another type fails the cast with ClassCastException.
        return (HomeResource) CacheManager.readObject(BaseApplication.getAppContext(),
            Constants.CACHE_HOMEPAGE_RESOURCE);
    }

    /**
     * 获取登录页面图片地址
     */
    public static String getLoginImageUrl(){
        // The read, cast and getter all sit inside the try, so a null record
        // (NullPointerException) or one of another type (ClassCastException) is logged and turned
        // into "".
        try {
            CommonData data = (CommonData) CacheManager.readObject(
                BaseApplication.getAppContext(), Constants.CACHE_COMMON_INFO);
            return data.getLoginImageUrl();
        } catch (Exception ex) {
            LogUtils.e(AppReadCache.class, ex.getMessage());
        }
        return "";
    }

    /**
     * 获取登录页面跳转url链接
     */
    public static String getLoginLinkUrl(){
        try {
            CommonData data = (CommonData) CacheManager.readObject(
                BaseApplication.getAppContext(), Constants.CACHE_COMMON_INFO);
            return data.getLoginLinkUrl();
        } catch (Exception ex) {
            LogUtils.e(AppReadCache.class, ex.getMessage());
        }
        return "";
    }

    /**
     * 获取缓存的手机号
     */
    public static String getUserMobile(){
        UserInfo info =
            (UserInfo) CacheManager.readObject(BaseApplication.getAppContext(),
                Constants.CACHE_USER_INFO);
        // Only a null record is handled here, giving ""; a record of another type still throws
        // ClassCastException out of this method, and a getter returning null passes that null on.
        // The two methods below do the same.
        return null != info? info.getMobile() : "";
    }

    public static String getUserGender(){
        UserInfo info =
            (UserInfo) CacheManager.readObject(BaseApplication.getAppContext(),
                Constants.CACHE_USER_INFO);
        return null != info? info.getGender() : "";
    }

    public static String getCollectorNickName(){
        UserInfo info =
            (UserInfo) CacheManager.readObject(BaseApplication.getAppContext(),
                Constants.CACHE_USER_INFO);
        return null != info? info.getNickName() : "";
    }

    public static UserInfo getUserInfo(){
        return (UserInfo) CacheManager.readObject(BaseApplication.getAppContext(),
            Constants.CACHE_USER_INFO);
    }

    public static List<OpenBoxData> getOpenBoxData(){
        // The anonymous TypeToken subclass keeps the full List<OpenBoxData> type at runtime, so
        // the element type survives erasure for the JSON reader; the cast itself is unchecked.
        return (List<OpenBoxData>) JsonCacheUtil.getInstance()
            .getValue(Constants.CACHE_OPEN_BOX_DATA,
                new TypeToken<List<OpenBoxData>>() {}.getType());
    }

    public static int getAndroidUpdateTime(){
        try {
            CommonData data = (CommonData) CacheManager.readObject(
                BaseApplication.getAppContext(), Constants.CACHE_COMMON_INFO);
            return data.getAndroidUpdateTime();
        } catch (Exception ex) {
            LogUtils.e(AppReadCache.class, ex.getMessage());
        }
        // 0 is returned when the common record is missing or unreadable, so callers cannot tell
        // that from a stored 0.
        return 0;
    }

}
