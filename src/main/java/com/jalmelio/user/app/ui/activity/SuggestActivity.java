/*
 * Feedback screen: the user types a title and content and submits them through the shared suggest
 * presenter, which reports back through the ISuggestCallback methods. Only the content is
 * required. A successful submit closes the screen, while failures just show a toast and keep the
 * typed text.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.presenter.ISuggestPresenter;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.ISuggestCallback;

public class SuggestActivity extends HeadActivity implements ISuggestCallback {


    @BindView(R.id.suggest_title)
    public EditText suggestTitle;
    @BindView(R.id.suggest_content)
    public EditText suggestContent;
    @BindView(R.id.suggest_submit)
    public TextView suggestSubmit;
    /**
     * Obtained in initPresenter and registered as the callback target, then unregistered in
     * onDestroy.
     */
    private ISuggestPresenter mSuggestPresenter;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("意见反馈");
    }

    @Override
    protected void initPresenter() {
        mSuggestPresenter = PresenterManager.getInstance().getSuggestPresenter();
        mSuggestPresenter.registerViewCallback(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a destroy that happens before initPresenter assigned the presenter.
        if (mSuggestPresenter != null) {
            mSuggestPresenter.unregisterViewCallback(this);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        suggestSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = suggestTitle.getText().toString();
                String content = suggestContent.getText().toString();
                // The title is sent as typed, even when empty. Only content that
                // StringUtils.isEmpty rejects stops the request.
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.showToast("请填写内容");
                    return;
                }
                mSuggestPresenter.submitSuggest(title, content);
            }
        });
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtil.showToast("提交成功，感谢您的反馈！");
        // finish is called only on success, so a failed submit leaves the form open for another
        // try.
        finish();
    }
    @Override
    public void onSubmitFail() {
        ToastUtil.showToast("提交失败！");
    }
    @Override
    public void onLoading() {

    }
    @Override
    public void onEmpty() {

    }
    @Override
    public void onError() {
        ToastUtil.showToast("系统异常！");
    }
    @Override
    public void onUnLogin() {

    }
}
