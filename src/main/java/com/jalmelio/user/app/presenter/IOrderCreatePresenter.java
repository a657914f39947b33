/*
 * Declares a presenter bound to IOrderCreateCallback that fetches order configuration for a box
 * type string and submits a CreateOrderRequest.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.request.CreateOrderRequest;
import com.jalmelio.user.app.view.IOrderCreateCallback;

public interface IOrderCreatePresenter extends IBasePresenter<IOrderCreateCallback> {
	void getOrderConf(String boxType);

	void submitCreateOrder(CreateOrderRequest request);
}
