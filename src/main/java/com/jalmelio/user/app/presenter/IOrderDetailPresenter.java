/*
 * Declares a presenter bound to IOrderDetailCallback with a single call that fetches one order by
 * its number.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.IOrderDetailCallback;

public interface IOrderDetailPresenter extends IBasePresenter<IOrderDetailCallback> {
	void getOrder(String orderNo);
}
