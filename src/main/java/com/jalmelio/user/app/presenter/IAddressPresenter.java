/*
 * Declares a presenter bound to IAddressCallback that loads the address list and deletes one
 * address by its id.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.IAddressCallback;

public interface IAddressPresenter extends IBasePresenter<IAddressCallback> {
	void getAddressList();

	void deleteAddress(String addressId);
}
