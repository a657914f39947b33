package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.view.IOrderPagerCallback;

public interface IOrderPagerPresenter extends IBasePresenter<IOrderPagerCallback> {
	void getOrderByState(String currentTab, String type);
	void reload(String currentTab, String type);
	/**
	 * The caller supplies total. The interface itself keeps no paging state.
	 */
	void loadMore(String currentTab, String type, int total);
	void sendAuthCode(Order order);
	void closeOrder(Order order);
}
