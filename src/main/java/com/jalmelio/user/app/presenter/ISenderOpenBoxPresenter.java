package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.request.CommandRequest;
import com.jalmelio.user.app.view.ISenderOpenBoxCallback;

public interface ISenderOpenBoxPresenter extends IBasePresenter<ISenderOpenBoxCallback> {
	void getLockBoxCommand(String orderNo);
	void getSenderOpenBoxCommand(String orderNo);
	void getOrder(String orderNo);
	/**
	 * Takes a whole CommandRequest rather than the box id the other presenters pass.
	 */
	void getBleAuthCommand(CommandRequest request);
}
