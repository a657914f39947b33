/*
 * Holds one saved address: contact name and mobile, province, city, district and detail parts, a
 * default flag, and an optional preformatted fullAddress that falls back to joining the parts.
 */
package com.jalmelio.user.app.model.domain;

import com.jalmelio.user.app.model.BaseToString;

/**
 * 地址
 */
public class Address extends BaseToString {

    private static final long serialVersionUID = 1L;

    private String addressId;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String detailAddress;
    /**
     * False unless set.
     */
    private boolean defaultAddress;//是否默认地址
    private String fullAddress;

    /**
     * Joins province, city, district and detailAddress when the server sends no fullAddress.
     */
    public String getFullAddress() {
        // A non-null fullAddress wins even when it is empty.
        if (fullAddress != null) {
            return fullAddress;
        }
        StringBuilder sb = new StringBuilder();
        // Parts join in this order with no separator and nulls skipped, e.g. "P", null, "D", "X"
        // gives "PDX".
        for (String part : new String[]{province, city, district, detailAddress}) {
            if (part != null) {
                sb.append(part);
            }
        }
        // All four parts null gives an empty string, never null.
        return sb.toString();
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    /**
     * Setting null brings back the joined fallback in getFullAddress.
     */
    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }
}
