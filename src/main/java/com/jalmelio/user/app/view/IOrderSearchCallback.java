/*
 * Extends IBaseCallback to receive a found order, a separate not-found signal, or a failure
 * message.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.Order;

public interface IOrderSearchCallback extends IBaseCallback {

    void onOrderLoad(Order order);

    void onOrderNotExist();

    void onSearchFail(String msg);

}
