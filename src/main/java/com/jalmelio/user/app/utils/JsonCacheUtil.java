/*
 * Caches objects as JSON strings in a private SharedPreferences file named json_cache, through one
 * shared Gson held by a single instance built when the class loads. setValue serializes and stores
 * a value, getValue parses it back into the caller's Type, and delCache removes the key. Each call
 * fetches the preferences from the application context, so that context must exist before any
 * call.
 */
package com.jalmelio.user.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalmelio.user.app.base.BaseApplication;

import java.lang.reflect.Type;

/**
 * JSON缓存，对象用Gson转成JSON保存在SharedPreferences中
 */
public class JsonCacheUtil {

    private static final String TAG = "JsonCacheUtil";
    private static final String SP_NAME = "json_cache";
    private static final JsonCacheUtil sInstance = new JsonCacheUtil();
    private final Gson mGson = new Gson();

    private JsonCacheUtil() {
    }

    public static JsonCacheUtil getInstance() {
        return sInstance;
    }

    /**
     * Returns null when the key is missing or its JSON does not fit the type.
     */
    public Object getValue(String key, Type type) {
        String json = getSp().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // A stored string that cannot be read as the requested Type is logged under its key
            // and treated like a missing key.
            return mGson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e(TAG, "缓存解析失败：" + key + " " + e);
            return null;
        }
    }

    public void setValue(String key, Object value) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a getValue right after this returns the new value.
        getSp().edit().putString(key, mGson.toJson(value)).apply();
    }

    public void delCache(String key) {
        getSp().edit().remove(key).apply();
    }

    private SharedPreferences getSp() {
        return BaseApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
