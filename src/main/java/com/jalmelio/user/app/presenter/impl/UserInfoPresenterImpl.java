/*
 * Keeps a list of registered user-info views and serves them two operations: saving edited user
 * info to the server and reading cached user info. saveUserInfo adds the session id to the request
 * and enqueues it through Retrofit. Each asynchronous outcome is broadcast to every registered
 * view. getUserInfo makes no network call: it checks the session and hands each view the user info
 * from AppReadCache, or calls onUnLogin when the session is empty.
 */
package com.jalmelio.user.app.presenter.impl;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.model.request.UserInfoUpdateRequest;
import com.jalmelio.user.app.presenter.IUserInfoPresenter;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.view.IUserInfoCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserInfoPresenterImpl implements IUserInfoPresenter {
    /**
     * Views that receive results. Registration rejects null and duplicates, so each view appears
     * at most once.
     */
    private List<IUserInfoCallback> mCallbacks = new ArrayList<>();
    private static final String TAG = "UserInfoPresenterImpl";

    @Override
    public void registerViewCallback(IUserInfoCallback callback) {
        if(callback!=null && !mCallbacks.contains(callback)){
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterViewCallback(IUserInfoCallback callback) {
        // Removes by equality. Unregistering null, or a view that was never added, does nothing.
        if(callback!=null && mCallbacks.contains(callback)){
            mCallbacks.remove(callback);
        }
    }

    @Override
    public void saveUserInfo(UserInfoUpdateRequest request) {
        LogUtils.d(TAG, "更新用户信息："+request);
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        // The caller's request object is changed in place, so its session id is overwritten with
        // the current one.
        request.setSessionId(BaseApplication.getSession());
        Call<BaseResponse> task = api.updateUserInfo(request);
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // With no views registered, each loop below runs zero times and the reply has no
                // visible effect beyond logging.
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse baseResponse = response.body();
                    if(baseResponse.isSuccess()) {
                        for (IUserInfoCallback callback : mCallbacks) {
                            if(callback!=null){
                                callback.onSubmitSuccess();
                            }
                        }
                    } else {
                        // When the server rejects the update, each view gets onUnLogin if the
                        // reply is flagged as not logged in, otherwise onSubmitFail. The flag is
                        // the same for every view, so all views receive the same call.
                        for (IUserInfoCallback callback : mCallbacks) {
                            if(callback!=null && baseResponse.isUnLogin()){
                                callback.onUnLogin();
                            } else if(callback!=null){
                                callback.onSubmitFail();
                            }
                        }
                    }
                }else {
                    // Non-200 statuses map to onSubmitFail, not onError; onError is used only in
                    // onFailure.
                    LogUtils.i(TAG, "请求失败...");
                    for (IUserInfoCallback callback : mCallbacks) {
                        if(callback!=null){
                            callback.onSubmitFail();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..."+t);
                for (IUserInfoCallback callback : mCallbacks) {
                    if(callback!=null){
                        callback.onError();
                    }
                }
            }
        });

    }

    @Override
    public void getUserInfo() {
        for (IUserInfoCallback callback : mCallbacks) {
            if(callback==null) continue;
            // The session is read inside the loop, once per non-null view.
            String session = BaseApplication.getSession();
            if(StringUtils.isEmpty(session)){
                callback.onUnLogin();
                // An empty session ends the whole method after notifying the first non-null view,
                // so later views receive neither onUnLogin nor user info.
                return;
            }
            // Reads from the local cache rather than the server, so each view gets whatever
            // AppReadCache currently holds.
            UserInfo userInfo = AppReadCache.getUserInfo();
            callback.onUserInfoLoad(userInfo);
        }
    }


}
