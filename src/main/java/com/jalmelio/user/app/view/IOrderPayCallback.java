/*
 * Extends IBaseCallback with outcomes for loading an order, applying for payment, fetching lock
 * and Ble auth commands, and confirming a lock.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.result.BoxLockCommandResult;
import com.jalmelio.user.app.model.result.OrderPayApplyResult;

public interface IOrderPayCallback extends IBaseCallback {

    void onOrderLoad(Order order);

    void onOrderPayApplySuccess(OrderPayApplyResult result);

    void onOrderPayApplyFail(String msg);

    void onLockBoxCommandLoad(BoxLockCommandResult result);

    void onLockBoxCommandError(String msg);

    void onBleAuthCommandLoad(CommandContext commandContext);

    void onBleAuthCommandError(String msg);

    /**
     * Lock confirmation outcomes take no arguments, unlike the other failure methods here, which
     * carry a message.
     */
    void onConfirmLockSuccess();

    void onConfirmLockFail();

}
