package com.jalmelio.user.app.presenter;

import com.jalmelio.user.app.base.IBasePresenter;
import com.jalmelio.user.app.view.ISuggestCallback;

public interface ISuggestPresenter extends IBasePresenter<ISuggestCallback> {
	/**
	 * The mobile number is passed as its own argument next to the suggestion text.
	 */
	void submitSuggest(String suggest, String mobile);
}
