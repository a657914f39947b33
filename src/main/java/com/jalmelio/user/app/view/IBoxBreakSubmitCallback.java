/*
 * Extends IBaseCallback with argument-free success and failure signals for a submission.
 */
package com.jalmelio.user.app.view;

import com.jalmelio.user.app.base.IBaseCallback;

public interface IBoxBreakSubmitCallback extends IBaseCallback {

    void onSubmitSuccess();

    void onSubmitFail();

}
