/*
 * Extends IBaseCallback to receive an address with its action string, then the outcome of
 * submitting it.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.Address;

public interface IAddressEditCallback extends IBaseCallback {

    void onAddressAndActionLoad(Address address, String action);

    void onSubmitSuccess(Address address, String addressAction);

    void onSubmitFail(String msg);

}
