/*
 * Drives the login screen's two network steps: sending an SMS verification code to a mobile
 * number, then submitting that number with the code. Both methods build a request, create the Api
 * from the shared Retrofit instance and enqueue the call, so they return before any result
 * arrives. Results reach the view through the single mCallback slot, and every delivery checks it
 * for null, so results that arrive after unregisterViewCallback are dropped. A successful login
 * also stores the returned UserInfo as the app session.
 */
package com.jalmelio.user.app.presenter.impl;

import androidx.annotation.NonNull;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.model.request.LoginRequest;
import com.jalmelio.user.app.model.request.SendVerifyCodeRequest;
import com.jalmelio.user.app.presenter.ILoginPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.ILoginCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginPresenterImpl implements ILoginPresenter {

    /**
     * Holds one view at a time, so registering a second view replaces the first.
     */
    private ILoginCallback mCallback = null;

    @Override
    public void getVerifyCode(String mobile) {
        LogUtils.d(this, "开始发送验证码");

        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(mobile);
        // The send channel is fixed to SMS, and the mobile value is passed through without checks
        // here.
        request.setCodeSendType("SMS");
        Call<BaseResponse> task = api.sendVerifyCode(request);
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                LogUtils.d(LoginPresenterImpl.this, "请求完成：" + response);
                // Only status 200 counts as delivered; any other status, including other 2xx
                // codes, goes to onVerifyCodeSendFail.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse res = response.body();
                    LogUtils.d(LoginPresenterImpl.this, "返回结果：" + res);
                    // A 200 that carries a business failure never reaches the view callback; the
                    // server's message is shown as a toast, so the view gets neither success nor
                    // fail.
                    if (res.isSuccess()) {
                        if (mCallback != null) {
                            mCallback.onVerifyCodeSendSuccess();
                        }
                    } else {
                        ToastUtil.showToast(res.getErrorMsg());
                    }

                } else {
                    LogUtils.i(LoginPresenterImpl.this, "请求失败...");
                    if (mCallback != null) {
                        mCallback.onVerifyCodeSendFail();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                // Network and conversion errors are reported to the view the same way as a non-200
                // status.
                LogUtils.e(LoginPresenterImpl.this, "请求错误..." + call);
                if (mCallback != null) {
                    mCallback.onVerifyCodeSendFail();
                }
            }
        });
    }

    @Override
    public void submitLogin(String mobile, String verifyCode) {

        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        LoginRequest request = new LoginRequest();
        request.setMobile(mobile);
        request.setVerifyCode(verifyCode);
        Call<BaseResponse<UserInfo>> task = api.login(request);
        task.enqueue(new Callback<BaseResponse<UserInfo>>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<UserInfo>> call, @NonNull Response<BaseResponse<UserInfo>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<UserInfo> res = response.body();
                    // Success needs both the success flag and a non-null result, because the
                    // result is what gets saved as the session.
                    if (res.isSuccess() && res.getResult() != null) {
                        //登录成功
                        if(mCallback != null) {
                            mCallback.onLoginSuccess();
                        }
                        // The session is written only after onLoginSuccess returns, so a handler
                        // that reads the session synchronously inside onLoginSuccess runs before
                        // this save.
                        BaseApplication.saveSession(res.getResult());
                    } else {
                        LogUtils.e(LoginPresenterImpl.this, "登录失败...");
                        if (mCallback != null) {
                            mCallback.onLoginFail(res.getErrorMsg());
                        }
                    }

                } else {
                    LogUtils.e(LoginPresenterImpl.this, "请求失败...");
                    if (mCallback != null) {
                        // For a non-200 status the HTTP reason phrase, not a body message, is
                        // passed as the failure text.
                        mCallback.onLoginFail(response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<UserInfo>> call, @NonNull Throwable t) {
                LogUtils.e(LoginPresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onLoginFail(t.getMessage());
                }
            }
        });


    }

    @Override
    public void registerViewCallback(ILoginCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(ILoginCallback callback) {
        // The argument is not compared with the held callback, so any call clears the slot.
        this.mCallback = null;
    }
}
