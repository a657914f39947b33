/*
 * Extends IBaseCallback with success and failure signals for login and for sending a verification
 * code.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;

public interface ILoginCallback extends IBaseCallback {

    void onLoginSuccess();

    void onLoginFail(String msg);

    void onVerifyCodeSendSuccess();

    void onVerifyCodeSendFail();

}
