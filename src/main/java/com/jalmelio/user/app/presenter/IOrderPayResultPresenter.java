/*
 * Declares a presenter bound to IOrderPayResultCallback that fetches an order and submits a lock
 * confirmation, each by order number.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.IOrderPayResultCallback;

public interface IOrderPayResultPresenter extends IBasePresenter<IOrderPayResultCallback> {
	void getOrder(String orderNo);
	void submitConfirmLock(String orderNo);
}
