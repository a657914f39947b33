/*
 * Asks for order settings for a box type and a provider, alongside the inherited session fields;
 * both strings are null until set.
 */
package com.jalmelio.user.app.model.request;

public class OrderConfRequest extends UserRequest {
	
	private String boxType;
	private String providerId;

    public String getBoxType() {
        return this.boxType;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public String getProviderId() {
        return this.providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }
}
