/*
 * Extends IBaseCallback to receive one loaded Order or a failure message.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.Order;

public interface IOrderDetailCallback extends IBaseCallback {

    void onOrderLoad(Order order);

    void onOrderLoadFail(String msg);

}
