/*
 * Declares a presenter bound to ISuggestCallback with one call that submits a suggestion's title
 * and content.
 */
package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.ISuggestCallback;

public interface ISuggestPresenter extends IBasePresenter<ISuggestCallback> {
	void submitSuggest(String title, String content);
}
