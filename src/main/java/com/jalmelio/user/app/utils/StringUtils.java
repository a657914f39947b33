/*
 * String checks that all accept null.
 */
package com.jalmelio.user.app.utils;

/**
 * 字符串工具，所有方法都可以传入null
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Two nulls are equal.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean notEquals(String a, String b) {
        return !equals(a, b);
    }

    /**
     * 是否全部由字符c组成，例如"000000"
     */
    public static boolean isAll(String str, char c) {
        if (str == null) {
            return false;
        }
        // An empty string skips the loop and returns true.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != c) {
                return false;
            }
        }
        return true;
    }

    /**
     * 11位手机号，以1开头
     */
    public static boolean isMobile(String str) {
        // matches() must cover the whole string, so it needs exactly 11 digits starting with 1; 12
        // digits or a leading +86 fail.
        return str != null && str.matches("1\\d{10}");
    }
}
