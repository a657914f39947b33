/*
 * Callback for UI layers to show error, empty-list, loading and not-logged-in states.
 */
package com.jalmelio.user.app.base;

public interface IBaseCallback {
    /**
     * 异常
     */
    void onError();

    /**
     * 列表为空
     */
    void onEmpty();

    /**
     * 加载中
     */
    void onLoading();

    /**
     * 未登录
     */
    void onUnLogin();
}
