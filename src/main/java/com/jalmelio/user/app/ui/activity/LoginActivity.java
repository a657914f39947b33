/*
 * Runs the mobile-number and verification-code login screen. Button handlers read the inputs,
 * validate them locally and pass them to the presenter from PresenterManager, which reports back
 * through the ILoginCallback methods once initPresenter has registered this activity. Requesting a
 * code also starts a 60-second countdown on the send button. Submitting needs the agreement
 * checkbox ticked, and the policy text opens H5Activity. onDestroy cancels the countdown and
 * unregisters the callback.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.H5Page;
import com.jalmelio.user.app.presenter.ILoginPresenter;
import com.jalmelio.user.app.utils.CountDownTimerUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.ILoginCallback;

public class LoginActivity extends HeadActivity implements ILoginCallback {

    /**
     * Set in initPresenter; the null checks in the click handlers guard against calls made before
     * it is set.
     */
    private ILoginPresenter mLoginPresenter;
    /**
     * Replaced on every accepted send request, so only the latest timer is kept for onDestroy to
     * cancel.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @BindView(R.id.login_mobile)
    public EditText mLoginMobile;

    @BindView(R.id.login_verify_code)
    public EditText mVerifyCode;

    @BindView(R.id.verify_code_btn)
    public TextView mSendVerifyCode;

    @BindView(R.id.login_submit)
    public TextView mLoginSubmit;

    @BindView(R.id.agreePolicy)
    public CheckBox agreePolicyCheckBox;

    @BindView(R.id.policy)
    public TextView policyTv;

    @Override
    protected void initPresenter() {
        mLoginPresenter = PresenterManager.getInstance().getLoginPresenter();
        mLoginPresenter.registerViewCallback(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // headTitle is null when the layout lacks the shared header.
        if (headTitle != null) {
            headTitle.setText(BaseApplication.getAppContext()
                    .getString(R.string.text_login));
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputMobile = mLoginMobile.getText().toString();
                // The empty case is checked before the format check so it gets its own message.
                if (StringUtils.isEmpty(inputMobile)) {

                    ToastUtil.showToast("请输入手机号码");
                    return;
                }
                if (StringUtils.isMobile(inputMobile)) {
                    if (mLoginPresenter != null) {
                        mLoginPresenter.getVerifyCode(inputMobile);
                        // 60000 ms in 1000 ms steps gives a 60-second countdown, started right
                        // after the request without waiting for its result.
                        mCountDownTimerUtils = new CountDownTimerUtils(mSendVerifyCode, 60000, 1000);
                        mCountDownTimerUtils.start();
                    }
                } else {
                    ToastUtil.showToast("请输入11位正确的手机号码");
                }
            }
        });
        mLoginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputMobile = mLoginMobile.getText().toString();
                String inputVerifyCode = mVerifyCode.getText().toString();
                // Checks run in the order mobile, code, then agreement; the first failure shows
                // its message and returns. Only emptiness is checked here, not the mobile format.
                if (StringUtils.isEmpty(inputMobile)) {
                    ToastUtil.showToast("请输入手机号码");
                    return;
                }
                if (StringUtils.isEmpty(inputVerifyCode)) {
                    ToastUtil.showToast("验证码不能为空");
                    return;
                }
                boolean agreePolicy = agreePolicyCheckBox.isChecked();
                if (!agreePolicy) {
                    ToastUtil.showAlert(LoginActivity.this, "您需要先勾选同意《隐私政策》");
                    return;
                }
                if (mLoginPresenter != null) {
                    mLoginPresenter.submitLogin(inputMobile, inputVerifyCode);
                }
            }
        });
        policyTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, H5Activity.class);
            // Builds the descriptor H5Activity reads back with getSerializableExtra under
            // INTENT_H5_CONTENT.
            H5Page h5Page = new H5Page("隐私政策", "https://dev.app-host.example/h5/policy.html");
            intent.putExtra(H5Activity.INTENT_H5_CONTENT, h5Page);
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a code has been requested; otherwise cancels the last countdown started.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        if (mLoginPresenter != null) {
            // Unregistering keeps the presenter from calling back into this destroyed activity.
            mLoginPresenter.unregisterViewCallback(this);
        }
    }

    @Override
    public void onVerifyCodeSendSuccess() {
        ToastUtil.showToast("验证码发送成功");
    }

    @Override
    public void onVerifyCodeSendFail() {

    }

    @Override
    public void onLoginSuccess() {
        // A successful login just closes this screen and returns to the one below it.
        finish();
    }

    @Override
    public void onLoginFail(String errMsg) {
        // The presenter's error text is appended to the failure toast.
        ToastUtil.showToast("登录失败！" + errMsg);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onUnLogin() {

    }
}
