/*
 * Declares a presenter bound to IHomeCallback for loading home resources, a box by number, orders
 * and actions.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.IHomeCallback;

public interface IHomePresenter extends IBasePresenter<IHomeCallback> {
	void getHomeResource(boolean useCache);
    void getBox(String boxNo);
	void getOrderSimple(String orderNo, int requestCode);
	void getOrder(String orderNo, int requestCode);
	void getActions();
}
