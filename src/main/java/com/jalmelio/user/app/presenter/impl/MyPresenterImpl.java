/*
 * Supplies the account screen: the user's profile, a fixed list of action buttons, and logout.
 * getUserInfo first checks for a session and reports a guest through onUnLogin. Otherwise it
 * serves the cached UserInfo or fetches it from the server, writing a fresh result to the cache so
 * later cached reads return it. getActions builds its list in memory and delivers it
 * synchronously, while the network branch of getUserInfo delivers later from an enqueued Retrofit
 * call. All results go through the single mCallback slot, which registerViewCallback sets and
 * unregisterViewCallback clears.
 */
package com.jalmelio.user.app.presenter.impl;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.ActionButton;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.model.request.UserRequest;
import com.jalmelio.user.app.presenter.IMyPresenter;
import com.jalmelio.user.app.ui.activity.AboutActivity;
import com.jalmelio.user.app.ui.activity.AddressActivity;
import com.jalmelio.user.app.ui.activity.SuggestActivity;
import com.jalmelio.user.app.ui.activity.UserInfoActivity;
import com.jalmelio.user.app.utils.CacheManager;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.view.IMyCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyPresenterImpl implements IMyPresenter {

    private IMyCallback mCallback = null;

    @Override
    public void getUserInfo(boolean useCache) {
        LogUtils.d(this, "查询账户信息,useCache=" + useCache);

        // An empty session means no one is logged in, and the early return keeps the cache read
        // and the network request from running without a session id.
        if (StringUtils.isEmpty(BaseApplication.getSession())) {
            //访客
            if (mCallback != null) {
                mCallback.onUnLogin();
            }
            return;
        }

        if (useCache) {
            //向View层返回缓存用户信息
            UserInfo info = AppReadCache.getUserInfo();
            if (mCallback != null) {
                mCallback.onUserInfoLoad(info);
            }

            LogUtils.d(this, "查询账户信息，使用缓存" + info);

        } else {
            //查询网络
            Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
            Api api = retrofit.create(Api.class);
            UserRequest userRequest = new UserRequest();
            userRequest.setSessionId(BaseApplication.getSession());
            Call<BaseResponse<UserInfo>> task = api.getUserInfo(userRequest);
            task.enqueue(new Callback<BaseResponse<UserInfo>>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse<UserInfo>> call, @NonNull Response<BaseResponse<UserInfo>> response) {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        BaseResponse<UserInfo> res = response.body();
                        // A 200 whose body lacks the success flag or a result produces no callback
                        // at all, so the view keeps whatever it showed before.
                        if (res.isSuccess() && res.getResult() != null) {
                            //写入缓存
                            CacheManager.saveObject(BaseApplication.getAppContext(), res.getResult(), Constants.CACHE_USER_INFO);

                            //向上层返回结果
                            if (mCallback != null) {
                                mCallback.onUserInfoLoad(res.getResult());
                            }
                        }

                    } else {
                        LogUtils.i(MyPresenterImpl.this, "请求失败...");

                        if (mCallback != null) {
                            mCallback.onError();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse<UserInfo>> call, @NonNull Throwable t) {
                    LogUtils.e(MyPresenterImpl.this, "请求错误..." + t);

                    if (mCallback != null) {
                        mCallback.onError();
                    }
                }
            });
        }
    }

    @Override
    public void getActions() {
        // Builds five buttons in display order: address, personal info, support, feedback, about.
        // Only the first two are flagged as needing login; the other three keep ActionButton's
        // default.
        List<ActionButton> actionButtons = new ArrayList<>();

        //地址
        ActionButton addressButton = new ActionButton();
        addressButton.setIconSrc("address");
        addressButton.setText("地址管理");
        addressButton.setIntent(new Intent(BaseApplication.getAppContext(), AddressActivity.class));
        addressButton.setNeedLogin(true);
        actionButtons.add(addressButton);

        //个人信息
        ActionButton settingButton = new ActionButton();
        settingButton.setIconSrc("person_info");
        settingButton.setText("个人信息");
        settingButton.setIntent(new Intent(BaseApplication.getAppContext(), UserInfoActivity.class));
        settingButton.setNeedLogin(true);
        actionButtons.add(settingButton);

        //联系客服
        ActionButton supportButton = new ActionButton();
        supportButton.setIconSrc("kefu");
        supportButton.setText("联系客服");
        Uri uri = Uri.parse("tel:10000000000");
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        supportButton.setIntent(it);
        actionButtons.add(supportButton);

        //意见反馈
        ActionButton adviceButton = new ActionButton();
        adviceButton.setIconSrc("advice");
        adviceButton.setText("意见反馈");
        adviceButton.setIntent(new Intent(BaseApplication.getAppContext(), SuggestActivity.class));
        actionButtons.add(adviceButton);

        //关于
        ActionButton aboutButton = new ActionButton();
        aboutButton.setIconSrc("about");
        aboutButton.setText("关于");
        aboutButton.setIntent(new Intent(BaseApplication.getAppContext(), AboutActivity.class));
        actionButtons.add(aboutButton);

        // The list is delivered synchronously on the calling thread; if no view is registered, the
        // built list is discarded.
        if (mCallback != null) {
            mCallback.onActionLoad(actionButtons);
        }
    }

    @Override
    public void logout() {
        //用户退出
        BaseApplication.logout();
        //向UI返回退出结果
        if (mCallback != null) {
            // The view hears of logout only after BaseApplication.logout() has returned.
            mCallback.onLogout();
        }
    }

    @Override
    public void registerViewCallback(IMyCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void unregisterViewCallback(IMyCallback callback) {
        this.mCallback = null;
    }
}
