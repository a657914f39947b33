/*
 * Declares a presenter bound to IOrderOpenBoxCallback that gets open-box commands and
 * getBleAuthCommand results, and submits receive confirmations either as a full
 * ConfirmReceiveRequest or by order number alone.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.request.ConfirmReceiveRequest;
import com.jalmelio.user.app.model.result.BoxOpenCommandResult;
import com.jalmelio.user.app.view.IOrderOpenBoxCallback;

public interface IOrderOpenBoxPresenter extends IBasePresenter<IOrderOpenBoxCallback> {
	void getOpenBoxCommand(String orderNo, String openCredential);
	/**
	 * The only call here with a return value: the BaseResponse comes back to the caller directly,
	 * unlike the void getOpenBoxCommand.
	 */
	BaseResponse<BoxOpenCommandResult> getOpenBoxCommandSyn(String orderNo, String openCredential);
	void getBleAuthCommand(String boxId, int boxSynVersion, String orderNo);
	void submitConfirmReceive(ConfirmReceiveRequest request);
	void submitFastConfirmReceive(String orderNo);
}
