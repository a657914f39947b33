/*
 * Runs as a background service that repeatedly uploads cached offline box-opening records to the
 * server. onCreate starts a Timer whose task, when the network is up, reads the cached list and
 * sends it together with the session id through Retrofit. On a successful response,
 * doUploadSuccess removes only the records that were sent from the cache. When nothing is left, it
 * cancels the timer and stops the service. onDestroy also cancels the timer, so the task never
 * outlives the service.
 */
package com.jalmelio.user.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.OpenBoxData;
import com.jalmelio.user.app.model.request.OfflineOpenBoxDataUploadRequest;
import com.jalmelio.user.app.utils.JsonCacheUtil;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.NetworkUtil;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 每10秒上传一次离线开箱数据
 */
public class UploadOpenBoxDataService extends Service {
    private static final String TAG = "UploadOpenBoxDataService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Timer timer;
    private TimerTask task;

    @Override
    public void onCreate() {
        timer = new Timer();
        // The task runs on the Timer's own thread, not the main thread.
        task = new TimerTask() {
            @Override
            public void run() {
                //将离线开箱数据上传到服务器
                LogUtils.d(TAG, "开始执行上传任务。。。");
                // Without a network nothing is sent and the cache stays as it is, so the next tick
                // tries again.
                if (NetworkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                    uploadOpenBoxData();
                }
            }
        };
        //循环启动任务
        timer.schedule(task, 1000, 10000);


        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops all further runs; a run already in progress is not interrupted.
        timer.cancel();
        LogUtils.d(TAG, "服务停止onDestroy。。。");
    }

    /**
     * 上传离线开箱数据
     */
    private void uploadOpenBoxData() {
        List<OpenBoxData> openBoxDataList = AppReadCache.getOpenBoxData();

        // An empty or missing cache returns early but leaves the timer running, so the service
        // keeps checking every 10 seconds.
        if (openBoxDataList == null || openBoxDataList.size() == 0) {
            return;
        }

        LogUtils.d(this, "当前离线数据:" + openBoxDataList.size() + "--->" + openBoxDataList);
        Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
        Api api = retrofit.create(Api.class);

        OfflineOpenBoxDataUploadRequest request = new OfflineOpenBoxDataUploadRequest();
        //设置离线开箱数据
        request.setOpenBoxData(openBoxDataList);
        //设置会话id
        request.setSessionId(BaseApplication.getSession());
        // enqueue is asynchronous, so this tick ends before the response arrives and the callbacks
        // below decide what happens to the cache.
        Call<BaseResponse> task = api.uploadOpenBoxData(request);
        task.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only HTTP 200 with a body that reports success counts as uploaded. Any other
                // outcome leaves the cache untouched for a later tick.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse body = response.body();
                    if (body.isSuccess()) {
                        //上传成功，删除已上传的缓存；没有剩余数据时将timer附属线程也暂停掉，让自身任务自动销毁和销毁本身
                        doUploadSuccess(openBoxDataList);
                    }
                } else {
                    //上传失败 print msg that upload failure
                    LogUtils.i(TAG, "上传离线开箱数据失败...");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.e(TAG, "上传离线开箱数据失败..." + t);
            }
        });

    }

    /**
     * Receives the exact list that was sent, captured when the request was built.
     */
    private void doUploadSuccess(List<OpenBoxData> uploaded) {
        // 只删除已上传的数据，上传期间新缓存的留待下次上传
        List<OpenBoxData> rest = AppReadCache.getOpenBoxData();
        if (rest != null) {
            rest.removeAll(uploaded);
            if (!rest.isEmpty()) {
                JsonCacheUtil.getInstance().setValue(Constants.CACHE_OPEN_BOX_DATA, rest);
                return;
            }
        }
        // Reached when nothing remains, including when the cache has vanished; only then does the
        // service shut itself down.
        JsonCacheUtil.getInstance().delCache(Constants.CACHE_OPEN_BOX_DATA);
        //结束
        timer.cancel();
        //自身服务销毁
        stopSelf();
    }
}
