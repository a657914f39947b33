/*
 * Lock command for the box of a single order, sent with the session fields from UserRequest.
 */
package com.jalmelio.user.app.model.request;

/**
 * 锁箱指令
 * 
 * 
 */
public class LockBoxCommandRequest extends UserRequest {
	
	private String orderId;
	/**
	 * 在第一次使用时，如果处在创建运单界面退出，是否关闭已经分配的箱门
	 */
	private boolean closeNotPayOrder = false;

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * closeNotPayOrder stays false unless it is explicitly set to true.
     */
    public boolean isCloseNotPayOrder() {
        return this.closeNotPayOrder;
    }

    public void setCloseNotPayOrder(boolean closeNotPayOrder) {
        this.closeNotPayOrder = closeNotPayOrder;
    }
}
