/*
 * Declares a presenter bound to IOrderTransportCallback with one call that fetches transport data
 * for an order number.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.IOrderTransportCallback;

public interface IOrderTransportPresenter extends IBasePresenter<IOrderTransportCallback> {
	void getOrderTransport(String orderNo);
}
