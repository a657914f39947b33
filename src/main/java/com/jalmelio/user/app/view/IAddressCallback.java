/*
 * Adds to IBaseCallback a single method that receives a loaded list of Address records.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.Address;

import java.util.List;

public interface IAddressCallback extends IBaseCallback {

    void onAddressLoad(List<Address> addressList);

}
