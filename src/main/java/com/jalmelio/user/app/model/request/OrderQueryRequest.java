/*
 * Looks up one order by its id, with the session fields from UserRequest.
 */
package com.jalmelio.user.app.model.request;

/**
 * 运单查询
 *

 */
public class OrderQueryRequest extends UserRequest {
	
	private String orderId;
	/**
	 * This is a primitive, so sender details are not requested unless the client sets it to true.
	 */
	private boolean requireSender;//是否需要包含寄件人信息


	public boolean isRequireSender() {
		return requireSender;
	}

	public void setRequireSender(boolean requireSender) {
		this.requireSender = requireSender;
	}

	public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
