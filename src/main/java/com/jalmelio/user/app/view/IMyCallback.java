/*
 * Extends IBaseCallback to receive a list of action buttons and user info, plus a parameterless
 * logout notification.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;
import com.jalmelio.user.app.model.domain.ActionButton;
import com.jalmelio.user.app.model.domain.UserInfo;

import java.util.List;

public interface IMyCallback extends IBaseCallback {

    void onActionLoad(List<ActionButton> dataList);

    void onUserInfoLoad(UserInfo userInfo);

    void onLogout();

}
