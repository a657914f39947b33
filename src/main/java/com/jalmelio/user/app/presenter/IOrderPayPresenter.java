/*
 * Declares a presenter bound to IOrderPayCallback covering a pay request, an order lookup, getting
 * and confirming a lock command, and getBleAuthCommand.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.request.OrderPayApplyRequest;
import com.jalmelio.user.app.view.IOrderPayCallback;

public interface IOrderPayPresenter extends IBasePresenter<IOrderPayCallback> {
	void orderPayApply(OrderPayApplyRequest request);
	void getOrder(String orderId);
	void getLockBoxCommand(String orderNo, boolean closeNotPay);
	void submitConfirmLock(String orderNo);
	/**
	 * Unlike the open-box presenter's version, this getBleAuthCommand takes no order number.
	 */
	void getBleAuthCommand(String boxId, int boxSynVersion);
}
