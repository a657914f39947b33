/*
 * Extends IBaseCallback with outcomes for loading an order and fetching sender-open, lock and Ble
 * auth commands.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.domain.Order;

public interface ISenderOpenBoxCallback extends IBaseCallback {

    void onOrderLoad(Order order);

    void onOrderLoadFail(String msg);

    /**
     * All three command loads deliver a CommandContext, and each has an error method carrying a
     * message.
     */
    void onSenderOpenBoxCommandLoad(CommandContext context);

    void onSenderOpenBoxCommandError(String msg);

    void onLockBoxCommandLoad(CommandContext commandContext);

    void onLockBoxCommandError(String msg);

    void onBleAuthCommandLoad(CommandContext commandContext);

    void onBleAuthCommandError(String msg);

}
