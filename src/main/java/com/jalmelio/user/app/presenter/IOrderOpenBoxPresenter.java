package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.request.ConfirmReceiveRequest;
import com.jalmelio.user.app.model.result.BoxOpenCommandResult;
import com.jalmelio.user.app.view.IOrderOpenBoxCallback;

public interface IOrderOpenBoxPresenter extends IBasePresenter<IOrderOpenBoxCallback> {
	void getOpenBoxCommand(String orderNo, String openCredential);
	/**
	 * This is the only method here that returns a value. The other methods are void.
	 */
	BaseResponse<BoxOpenCommandResult> getOpenBoxCommandSyn(String orderNo, String openCredential);
	/**
	 * orderType is an int here, but IOrderCreatePresenter takes its type as a String.
	 */
	void getBleAuthCommand(String serialNo, int orderType, String orderNo);
	void submitConfirmReceive(ConfirmReceiveRequest request);
	void submitFastConfirmReceive(String orderNo);
}
