/*
 * Declares a presenter bound to IUserInfoCallback that loads the user info and saves changes
 * passed as a UserInfoUpdateRequest.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.model.request.UserInfoUpdateRequest;
import com.jalmelio.user.app.view.IUserInfoCallback;

public interface IUserInfoPresenter extends IBasePresenter<IUserInfoCallback> {
	void saveUserInfo(UserInfoUpdateRequest request);
	void getUserInfo();
}
