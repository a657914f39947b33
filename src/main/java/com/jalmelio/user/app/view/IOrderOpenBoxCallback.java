/*
 * Extends IBaseCallback with outcomes for confirming receipt, fetching a box-open command, and
 * fetching a Ble auth command.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.result.BoxOpenCommandResult;
import com.jalmelio.user.app.model.result.ConfirmReceiveResult;

public interface IOrderOpenBoxCallback extends IBaseCallback {

    void onConfirmReceiveSuccess(ConfirmReceiveResult result);

    void onConfirmReceiveFail(String msg);

    /**
     * Unlike the normal confirm path, the fast variant carries no result and has no matching
     * failure method.
     */
    void onFastConfirmReceiveSuccess();

    void onOpenBoxCommandLoad(BoxOpenCommandResult result);

    void onOpenBoxCommandLoadError(String msg);

    void onBleAuthCommandLoad(CommandContext commandContext);

    void onBleAuthCommandError(String msg);

}
