package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.IHomeCallback;

/**
 * Implementers must declare geBox and geOrder under exactly these names.
 */
public interface IHomePresenter extends IBasePresenter<IHomeCallback> {
	void getHomeResource(boolean showLoading);
    void geBox(String boxNo);
	void getOrderSimple(String orderNo, int type);
	void geOrder(String orderNo, int type);
	void getActions();
}
