/*
 * Request naming the address to delete by addressId, on top of the UserRequest fields.
 */
package com.jalmelio.user.app.model.request;

/**
 * 删除地址
 */
public class AddressDeleteRequest extends UserRequest {

    private String addressId;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
