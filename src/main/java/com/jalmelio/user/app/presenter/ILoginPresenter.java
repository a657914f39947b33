/*
 * Declares a presenter bound to ILoginCallback that requests a verify code for a mobile number and
 * submits a login with that number and code.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.ILoginCallback;

public interface ILoginPresenter extends IBasePresenter<ILoginCallback> {
	void getVerifyCode(String mobile);
	void submitLogin(String mobile, String verifyCode);
}
