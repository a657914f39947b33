/*
 * Declares a presenter bound to IOrderRefundCallback that submits an OrderRefundApplyRequest and
 * fetches an order; getOrder here takes an orderId, not an orderNo.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.request.OrderRefundApplyRequest;
import com.jalmelio.user.app.view.IOrderRefundCallback;

public interface IOrderRefundPresenter extends IBasePresenter<IOrderRefundCallback>{
	void orderRefundApply(OrderRefundApplyRequest request);

	void getOrder(String orderId);
}
