/*
 * Request to edit an address: the session fields inherited from UserRequest plus the Address being
 * changed.
 */
package com.jalmelio.user.app.model.request;

import com.jalmelio.user.app.model.domain.Address;

public class AddressEditRequest extends UserRequest {
	private Address addressVO;

    public Address getAddressVO() {
        return this.addressVO;
    }

    public void setAddressVO(Address addressVO) {
        this.addressVO = addressVO;
    }
}
