/*
 * Extends IBaseCallback for paged order loading plus the outcomes of closing an order and sending
 * an auth code.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.domain.Pagination;

public interface IOrderPagerCallback extends IBaseCallback {

    /**
     * Unlike the other methods, this one is queried for a value: the implementer's state String.
     */
    String getState();

    void onOrderLoad(Pagination<Order> result);

    void onLoadMoreError();

    void onOrderCloseSuccess();

    void onOrderCloseFail(String msg);

    void onAuthCodeSendSuccess();

    void onAuthCodeSendFail(String msg);

}
