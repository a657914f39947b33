/*
 * Extends IBaseCallback to receive an order and the outcome of a refund application, with a
 * message on failure.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.Order;

public interface IOrderRefundCallback extends IBaseCallback {

    void onOrderLoad(Order order);

    void onRefundApplySuccess();

    void onRefundApplyFail(String msg);

}
