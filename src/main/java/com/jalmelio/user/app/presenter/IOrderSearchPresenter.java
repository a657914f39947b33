/*
 * Declares a presenter bound to IOrderSearchCallback with one call that searches orders by a key
 * string.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.IOrderSearchCallback;

public interface IOrderSearchPresenter extends IBasePresenter<IOrderSearchCallback> {
	void searchOrder(String searchKey);
}
