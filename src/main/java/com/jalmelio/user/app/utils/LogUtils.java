package com.jalmelio.user.app.utils;

import android.util.Log;

/**
 * 日志工具
 * The tag may be a String, a Class (its simple name) or any object (its class's simple name).
 */
public class LogUtils {

    public static void d(Object tag, String msg) {
        Log.d(getTag(tag), String.valueOf(msg));
    }

    public static void i(Object tag, String msg) {
        Log.i(getTag(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        Log.e(getTag(tag), String.valueOf(msg));
    }

    private static String getTag(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        Class<?> clazz = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        // Anonymous classes have an empty simple name, so they show as Outer$1.
        String name = clazz.getSimpleName();
        if (name.isEmpty()) {
            name = clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1);
        }
        return name;
    }
}
