package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.IMyCallback;

/**
 * getActions is also declared on IHomePresenter with the same signature.
 */
public interface IMyPresenter extends IBasePresenter<IMyCallback> {
	void getUserInfo(boolean showLoading);
	void logout();
	void getActions();
}
