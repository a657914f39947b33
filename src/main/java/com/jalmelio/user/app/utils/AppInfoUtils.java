/*
 * Reads the app's own version code from the package manager.
 */
package com.jalmelio.user.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppInfoUtils {

    /**
     * 当前版本号，读取失败时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("AppInfoUtils", "获取版本号失败：" + e);
            // A 0 result means the lookup failed, so callers comparing versions should treat it as
            // unknown.
            return 0;
        }
    }
}
