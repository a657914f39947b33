package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.view.IOrderPagerCallback;

public interface IOrderPagerPresenter extends IBasePresenter<IOrderPagerCallback> {
	void getOrderByState(String state, String type);
	void reload(String state, String type);
	/**
	 * The caller supplies the page number. The interface itself keeps no paging state.
	 */
	void loadMore(String state, String type, int page);
	void sendAuthCode(Order order);
	void closeOrder(Order order);
}
