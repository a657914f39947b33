/*
 * Extends IBaseCallback to receive a loaded order and the argument-free success or failure of a
 * lock confirmation.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.Order;

public interface IOrderPayResultCallback extends IBaseCallback {

    void onOrderLoad(Order order);

    void onConfirmLockSuccess();

    void onConfirmLockFail();

}
