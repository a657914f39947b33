/*
 * Sends a user's suggestion, a title and content, to the server with the current session id, and
 * reports the outcome to one registered view. A view registers first, then submitSuggest enqueues
 * the request through Retrofit. The asynchronous reply maps to onSubmitSuccess, onSubmitFail or
 * onError.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.request.SuggestRequest;
import com.jalmelio.user.app.presenter.ISuggestPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.view.ISuggestCallback;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SuggestPresenterImpl implements ISuggestPresenter {
    /**
     * The single view that receives the outcome. While it is null, replies are discarded; a
     * network failure is still logged.
     */
    private ISuggestCallback mCallback;

    public SuggestPresenterImpl() {
    }



    @Override
    public void submitSuggest(String title, String content) {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        SuggestRequest suggestRequest = new SuggestRequest();
        suggestRequest.setTitle(title);
        suggestRequest.setContent(content);
        suggestRequest.setSessionId(BaseApplication.getSession());
        // The reply type is a raw BaseResponse with no result payload, so only its success flag is
        // read.
        Call<BaseResponse> task = api.submitSuggest(suggestRequest);
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(mCallback==null) return;
                // A non-200 status and a 200 reply with a failure flag both end in onSubmitFail,
                // so the view cannot tell them apart. Only a network-level failure in onFailure
                // produces onError.
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse baseResponse = response.body();
                    if(baseResponse.isSuccess()) {
                        mCallback.onSubmitSuccess();
                    }else {
                        mCallback.onSubmitFail();
                    }
                }else {
                    LogUtils.i(SuggestPresenterImpl.this, "请求失败...");
                    mCallback.onSubmitFail();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Logged even when no view is registered, because the null check comes after the
                // log call.
                LogUtils.e(SuggestPresenterImpl.this, "请求错误..."+t);
                if(mCallback!=null){
                    mCallback.onError();
                }
            }
        });

    }

    @Override
    public void registerViewCallback(ISuggestCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(ISuggestCallback callback) {
        // The argument is ignored, so any call clears the registered view.
        this.mCallback = null;
    }
}
