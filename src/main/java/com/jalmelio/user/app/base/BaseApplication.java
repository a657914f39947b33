/*
 * Holds process-wide state for the app: the application context, a main-thread Handler and an OSS
 * client, all in static fields filled from onCreate. The login session is kept in preferences
 * through AppConfig, with the user info object cached beside it, and isLogin, logout, actionClick
 * and showLoginDialog all read or clear that one session string. The OSS client is built on a
 * background thread with a credential provider that asks the server for STS temporary credentials,
 * using the current session, whenever the SDK requests a token.
 */
package com.jalmelio.user.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.AppConfig;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.ActionButton;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.model.request.UserRequest;
import com.jalmelio.user.app.model.result.STSResult;
import com.jalmelio.user.app.ui.activity.LoginActivity;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;
import com.jalmelio.user.app.utils.CacheManager;
import com.jalmelio.user.app.utils.KeyUtils;
import com.jalmelio.user.app.utils.LogUtils;
import com.tamsiree.rxkit.RxTool;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    /**
     * Null until onCreate runs; the static helpers here that touch preferences or start activities
     * all read it.
     */
    private static Context appContext = null;
    private static Handler sHandler = null;
    /**
     * Stays null until the thread started in aliOSSInit assigns it, so getOss can return null
     * shortly after startup.
     */
    private static OSS oss = null;

    public static OSS getOss() {
        return oss;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static String getSession() {
        return AppConfig.getString(appContext, Constants.SP_KEY_SESSION);
    }

    public static void saveSession(UserInfo userInfo) {
        AppConfig.putString(appContext, Constants.SP_KEY_SESSION, userInfo.getSessionId());
        CacheManager.saveObject(getAppContext(), userInfo, Constants.CACHE_USER_INFO);
    }

    public static boolean isLogin() {
        // A null or empty session counts as logged out, which is the state logout leaves by
        // writing an empty string.
        String session = getSession();
        return !TextUtils.isEmpty(session);
    }

    public static void logout() {
        AppConfig.putString(appContext, Constants.SP_KEY_SESSION, "");

        CacheManager.deleteObject(getAppContext(), Constants.CACHE_USER_INFO);
    }

    public static void actionClick(ActionButton actionButton, Activity activity) {
        LogUtils.d(TAG, "功能按钮点击事件");
        // Only buttons flagged as needing login are gated; all others open directly even without a
        // session.
        if (actionButton.isNeedLogin() && !isLogin()) {
            showLoginDialog(activity,"您还未登录");
        } else {
            Intent intent = actionButton.getIntent();
            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    public static void showLoginDialog(Context context, String title) {
        // The session is cleared before the dialog appears, so it is gone even if the user
        // cancels.
        logout();
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        confirmDialog.show();
        confirmDialog.setConfirmText("去登录");
        // An empty title falls back to the same expired-login text that the one-argument overload
        // passes.
        confirmDialog.setMessage(TextUtils.isEmpty(title) ? "登录已失效" : title);
    }

    public static void showLoginDialog(Context context) {
        showLoginDialog(context, "登录已失效");
    }


    public static PublicKey getPublicKey() {
        InputStream iStream = appContext.getResources().openRawResource(R.raw.goodev1);
        return new KeyUtils().getPublicKey(iStream);
    }

    public static String readPublicKey() {
        PublicKey publicKey = getPublicKey();
        // Base64.DEFAULT wraps its output every 76 characters, so a key longer than 57 bytes
        // yields text containing line breaks.
        return new String(Base64.encode(publicKey.getEncoded(), Base64.DEFAULT));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RxTool.init(this);
        appContext = getBaseContext();
        sHandler = new Handler();
        // Runs after appContext is set, because the background thread passes getAppContext to the
        // OSS client.
        aliOSSInit();
    }


    public void aliOSSInit() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 通过服务端获取STS临时授权
                OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        OSSFederationToken ossFederationToken = null;

                        // The session is read at each token request, so a login made after startup
                        // is used by later fetches.
                        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
                        Api api = retrofit.create(Api.class);
                        UserRequest request = new UserRequest();
                        request.setSessionId(getSession());
                        Call<BaseResponse<STSResult>> task = api.getSTS(request);

                        try {
                            // execute is synchronous, so the token is built on whichever thread
                            // the SDK calls this method from.
                            Response<BaseResponse<STSResult>> response = task.execute();
                            BaseResponse<STSResult> baseResponse = response.body();
                            if (!baseResponse.isSuccess() || baseResponse.getResult() == null) {
                                // A response that is unsuccessful or has no result ends the fetch
                                // with an unchecked exception instead of returning a token.
                                throw new RuntimeException("过去STS授权失败");
                            }
                            STSResult stsResult = baseResponse.getResult();
                            String ak = stsResult.getAccessKeyId();
                            String sk = stsResult.getAccessKeySecret();
                            String token = stsResult.getSecurityToken();
                            String expiration = stsResult.getExpiration();
                            ossFederationToken = new OSSFederationToken(ak, sk, token, expiration);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Null when the request fails with an IOException.
                        return ossFederationToken;
                    }
                };

                oss = new OSSClient(BaseApplication.getAppContext(), Constants.OSS_ENDPOINT, credentialProvider);

                // 开启OSSLog
                OSSLog.enableLog();

            }
        }).start();
    }
}
