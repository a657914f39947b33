/*
 * Callback for a UI layer told that login is required.
 */
package com.jalmelio.user.app.base;

public interface INeedLoginCallback {
    /**
     * 未登录需要登录
     */
    void onUnLogin();
}
