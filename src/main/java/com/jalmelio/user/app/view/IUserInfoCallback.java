/*
 * Extends IBaseCallback to receive user info and the argument-free success or failure of a
 * submission.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.UserInfo;

public interface IUserInfoCallback extends IBaseCallback {

    void onUserInfoLoad(UserInfo userInfo);

    void onSubmitSuccess();

    void onSubmitFail();

}
