/*
 * Sends a filled-in fault report for a box to the server and reports the result to one registered
 * view. The caller builds the request. boxBreakSubmit only adds the session and enqueues it, then
 * splits the outcome into success, failure and transport error.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.request.BoxBreakSubmitRequest;
import com.jalmelio.user.app.presenter.IBoxBreakSubmitPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.IBoxBreakSubmitCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 报障申报
 */
public class BoxBreakSubmitPresenterImpl implements IBoxBreakSubmitPresenter {

    /**
     * The single view. Registering overwrites it, and unregistering clears it whatever argument is
     * passed.
     */
    private IBoxBreakSubmitCallback mCallback;

    @Override
    public void registerViewCallback(IBoxBreakSubmitCallback callback) {
        mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(IBoxBreakSubmitCallback callback) {
        mCallback = null;
    }

    @Override
    public void boxBreakSubmit(BoxBreakSubmitRequest request) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        // The session is written into the caller's own request object, so a request reused for a
        // later submit carries whatever session is current at that time.
        request.setSessionId(BaseApplication.getSession());
        Call<BaseResponse> task = api.boxBreakSubmit(request);
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only a 200 whose body reports isSuccess true reaches onSubmitSuccess. A refusal
                // in the body and a non-200 status go to onSubmitFail.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse.isSuccess()) {
                        if (mCallback != null) {
                            mCallback.onSubmitSuccess();
                        }
                    } else if (mCallback != null) {
                        mCallback.onSubmitFail();
                    }
                } else {
                    LogUtils.i(BoxBreakSubmitPresenterImpl.this, "请求失败...");
                    if (mCallback != null) {
                        mCallback.onSubmitFail();
                    }
                }
            }

            // A request that never got a response is kept apart from a rejection: it goes to
            // onError, not onSubmitFail.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.e(BoxBreakSubmitPresenterImpl.this, "请求错误..." + t);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }
}
