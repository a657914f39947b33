/*
 * Checks the server for a newer app build and, when one exists, shows an update dialog whose
 * confirm button starts a download service. updates() sends an asynchronous request, and its
 * callback stores the result in the shared info field, compares version codes, tells the listener,
 * and calls setUpdateType to show the dialog. For the ROOT type, cancelling saves a day count and
 * the cancel time in AppConfig; setUpdateType reads them later to hold back non-forced prompts.
 * The dialog's callbacks read info, so they depend on updates having stored it first.
 */
package com.jalmelio.user.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalmelio.user.app.conf.AppConfig;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.AppUpdateInfo;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.request.AndroidApkRequest;
import com.jalmelio.user.app.service.DownloadService;
import com.jalmelio.user.app.ui.custom.UpdateDialog;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";
    public static final String TYPE_ABOUT = "ABOUT";
    public static final String TYPE_ROOT = "ROOT";
    Context context;
    AppUpdateInfo info;
    String type;
    UpdateDialog updateDialog;

    public static final String UPDATE_TIME = "updateTime";
    public static final String UPDATE_CANCEL_TIME = "updateCancelTime";

    UpdateListener listener;

    /**
     * Dialog callbacks shared by every dialog this manager creates; both read fields of the outer
     * instance.
     */
    UpdateDialog.ClickListener clickListener = new UpdateDialog.ClickListener() {
        @Override
        public void cancel() {
            // Only the ROOT type records a snooze; ABOUT cancels store nothing, so an ABOUT check
            // always shows the dialog again.
            if (AppUpdateManager.this.type.equals(TYPE_ROOT)) {
                // The value from AppReadCache becomes the number of days setUpdateType waits after
                // a cancel before prompting again.
                AppConfig.putInt(context, UPDATE_TIME, AppReadCache.getAndroidUpdateTime());
                AppConfig.putLong(context, UPDATE_CANCEL_TIME, System.currentTimeMillis());
            }
        }

        @Override
        public void confirm() {
            try {
                String apk_url = info.getApkUrl();
                // With no URL the user gets a toast and no download service is started.
                if (TextUtils.isEmpty(apk_url)) {
                    ToastUtil.showToast("下载失败404");
                    return;
                }
                ToastUtil.showToast("下载中，请稍后...");
                Intent intent = new Intent(context, DownloadService.class);
                // The URL and the version string travel to DownloadService under these extra keys.
                intent.putExtra("download_url", apk_url);
                intent.putExtra("title", info.getVersion());
                context.startService(intent);
            } catch (Exception ex) {
                LogUtils.i(this, ex.toString());
            }
        }
    };

    public AppUpdateManager(Context context, String type, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    /***
     * 检测App更新
     */
    public void updates() {
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);
        AndroidApkRequest request = new AndroidApkRequest();
        request.setApkName(Constants.APP_NAME);
        request.setChannel(Constants.APP_CHANNEL_DEFAULT);
        Call<BaseResponse<AppUpdateInfo>> task = api.getAppUpdateInfo(request);
        task.enqueue(new Callback<BaseResponse<AppUpdateInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<AppUpdateInfo>> call, Response<BaseResponse<AppUpdateInfo>> response) {
                // Only HTTP 200 is examined; other codes and onFailure are just logged, and the
                // listener is not called in those cases.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse<AppUpdateInfo> baseResponse = response.body();
                    info = baseResponse.getResult();
                    LogUtils.i(TAG, "请求app更新信息成功" + info);
                    // No info, or an installed version code at least as high as the server's,
                    // means no update: installed 12 against server 12 reports false.
                    if (info == null ||
                            AppInfoUtils.getVersionCode(context) >= info.getVersionCode()) {
                        if (listener != null) {
                            listener.setUpdateInfo(false);
                        }
                        return;
                    }
                    // The dialog is set up before the listener hears true, so a snoozed ROOT check
                    // still reports an update even though no dialog appears.
                    setUpdateType();
                    if (listener != null) {
                        listener.setUpdateInfo(true);
                    }
                } else {
                    LogUtils.i(TAG, "请求app更新信息失败..." + response);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<AppUpdateInfo>> call, Throwable t) {
                LogUtils.e(TAG, "请求错误..." + t);
            }
        });
    }

    /****
     * 设置更新类型并弹出更新提示框
     */
    private void setUpdateType() {
        // Forced updates skip the snooze. Example: cancelled 3 days ago with a stored wait of 7
        // gives day 3, and 3 < 7 returns without a dialog.
        if (type.equals(TYPE_ROOT) && !info.isForceUpdate()) {
            long cancelTime = AppConfig.getLong(context, UPDATE_CANCEL_TIME);
            long day = DateUtil.daysBetweenV2(DateUtil.getNowDateString(), DateUtil.getDate(cancelTime));
            if (day < AppConfig.getInt(context, UPDATE_TIME)) {
                return;
            }
        }
        // Stops repeated update checks from stacking a second dialog on one that is still visible.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        updateDialog = new UpdateDialog(context, clickListener);

        updateDialog.isForceUpdate(info.isForceUpdate());
        updateDialog.setTvVersion(info.getVersion());
        updateDialog.setTvUpdateMessage(info.getUpdateLog());
        updateDialog.show();
    }

    /**
     * Receives whether a newer version was found; it is called on the Retrofit callback path only
     * after a 200 response.
     */
    public interface UpdateListener {
        void setUpdateInfo(boolean hasUpdate);
    }
}
