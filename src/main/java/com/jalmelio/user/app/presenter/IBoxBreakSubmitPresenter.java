/*
 * Declares a presenter bound to IBoxBreakSubmitCallback with a single void call that submits a
 * whole BoxBreakSubmitRequest.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.request.BoxBreakSubmitRequest;
import com.jalmelio.user.app.view.IBoxBreakSubmitCallback;

public interface IBoxBreakSubmitPresenter extends IBasePresenter<IBoxBreakSubmitCallback> {
	void boxBreakSubmit(BoxBreakSubmitRequest request);
}
