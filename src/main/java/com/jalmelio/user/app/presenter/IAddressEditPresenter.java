/*
 * Declares a presenter bound to an IAddressEditCallback through IBasePresenter, with calls that
 * set, read back and submit an address together with an action string.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.view.IAddressEditCallback;

public interface IAddressEditPresenter extends IBasePresenter<IAddressEditCallback> {
	void getAddressAndAction();
	void setAddressAndAction(Address address, String action);
	void submitAddress(Address address, String action, boolean save);
}
