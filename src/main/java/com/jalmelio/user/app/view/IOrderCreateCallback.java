/*
 * Extends IBaseCallback to receive order configuration and a default address, then the outcome of
 * submitting an order.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.model.result.OrderConfResult;

public interface IOrderCreateCallback extends IBaseCallback {

    void onConfLoad(OrderConfResult result);

    /**
     * Success carries only an orderId string.
     */
    void onOrderSubmitSuccess(String orderId);

    void onOrderSubmitFail(String msg);

    void onDefaultAddressLoad(Address address);

}
