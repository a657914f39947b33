/*
 * Static helpers read and write string, int and long values in one private SharedPreferences file
 * named app_config, fetching the preferences on every call.
 */
package com.jalmelio.user.app.conf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置，保存在SharedPreferences中
 * Missing keys read as null for strings and 0 for numbers.
 */
public class AppConfig {

    private static final String SP_NAME = "app_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A stored 0 reads the same as an absent key for ints and longs.
        return getSp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once, so a read right after sees the value, and it writes to
        // disk in the background; reading a key with the wrong type throws ClassCastException.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }
}
