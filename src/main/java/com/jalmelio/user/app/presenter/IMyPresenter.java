/*
 * Declares a presenter bound to IMyCallback with calls for user info, logout and actions;
 * getUserInfo takes a useCache flag.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.IMyCallback;

public interface IMyPresenter extends IBasePresenter<IMyCallback> {
	void getUserInfo(boolean useCache);
	void logout();
	void getActions();
}
