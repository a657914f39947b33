package com.jalmelio.user.app.base;

/**
 * T is the UI callback type that the presenter notifies.
 */
public interface IBasePresenter<T> {

    /**
     * 注册Ui通知接口
     *
     * @param callback UI层
     */
    void registerViewCallback(T callback);

    /**
     * 取消Ui通知接口
     *
     * @param callback UI层
     */
    void unregisterViewCallback(T callback);

}
