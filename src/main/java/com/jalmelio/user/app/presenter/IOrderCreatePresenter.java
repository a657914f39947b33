package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.request.CreateOrderRequest;
import com.jalmelio.user.app.view.IOrderCreateCallback;

public interface IOrderCreatePresenter extends IBasePresenter<IOrderCreateCallback> {
	/**
	 * The order type is a String here, while other presenters take type as an int.
	 */
	void getOrderConf(String type);

	void submitCreateOrder(CreateOrderRequest request);
}
