/*
 * Downloads a file from a URL passed in the start intent, shows its progress in a custom
 * notification, and then installs it as an APK or deletes it on failure. onStartCommand works out
 * the save path and calls startDownload. startDownload builds the notification and runs
 * downloadUpdateFile on a background thread. That thread reports to the main-thread Handler with
 * message codes: 1 for progress, 0 for done and 2 for failure. The Handler updates or removes the
 * notification and stops the service. mNotification, mNotificationManager and saveFileName are
 * shared by both threads, so they must be set before the thread starts.
 */
package com.jalmelio.user.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    /**
     * Intent extra keys that onStartCommand reads; callers must put the URL under
     * BUNDLE_KEY_DOWNLOAD_URL or getSaveFileName fails.
     */
    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";
    public static final String BUNDLE_KEY_TITLE = "title";

    String CHANNEL_ID = "dd_channel_01";// The id of the channel.
    String CHANNEL_NAME = "dd_channel";// The user-visible name of the channel.
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private String downloadUrl = "";
    private String mTitle = "";
    /**
     * The same id is used to post, update and (below Android O) cancel the notification, so all
     * three refer to one entry.
     */
    private int NOTIFY_ID = 0;

    /**
     * A Handler built without a Looper binds to the thread that constructs the service, which is
     * the main thread. That lets the download thread's messages safely touch the notification
     * here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 下载未完成
                    int rate = msg.arg1;
                    // Progress values come only from downloadUpdateFile in steps of 4, so this
                    // check only drops values above 100.
                    if (rate <= 100) {
                        RemoteViews contentview = mNotification.contentView;
                        contentview.setTextViewText(R.id.tv_download_state, getString(R.string.download_title));
                        contentview.setProgressBar(R.id.pb_download, 100, rate, false);
                        contentview.setTextViewText(R.id.tv_progress, rate + "%");
                        mNotificationManager.notify(NOTIFY_ID, mNotification);
                    }
                    break;

                case 0:// 下载完毕后变换通知形式
                    deleteNotification();
                    // Installs from saveFileName, the same path the download thread wrote to. It
                    // must not change between the start of the download and this message.
                    FileUtils.installAPK(DownloadService.this, new File(saveFileName));
                    stopSelf();
                    break;

                case 2:// 下载失败
                    deleteNotification();
                    //下载失败时要删除文件
                    FileUtils.delFile(saveFileName);
                    stopSelf();
                    break;
            }
        }

        ;
    };


    private String saveFileName;
    private Thread downLoadThread;

    /**
     * Runs on downLoadThread. downloadUpdateFile reports its own failures through the Handler, so
     * this catch only sees exceptions from closing the streams in its finally block.
     */
    private Runnable downApkRunnable = new Runnable() {
        @Override
        public void run() {
            File file = new File(saveFileName);
            try {
                downloadUpdateFile(downloadUrl, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 进程被杀后系统重启服务时intent为null，没有可下载的地址
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        downloadUrl = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
        mTitle = intent.getStringExtra(BUNDLE_KEY_TITLE);
        //先拼接完整的目录 再拼接完整文件名称
        saveFileName = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + getSaveFileName(downloadUrl);
        startDownload();
        // Service's default result asks the system to restart a killed service, which is how the
        // null intent handled above can arrive.
        return super.onStartCommand(intent, flags, startId);
    }

    //截取文件名
    private String getSaveFileName(String downloadUrl) {
        // Cuts from the last '/' inclusive, so ".../files/app.apk" gives "/app.apk". A URL without
        // any '/' gives index -1 and substring throws, and a null URL throws as well.
        return downloadUrl.substring(downloadUrl.lastIndexOf("/"));
    }

    /**
     * 初始化下载开始
     */
    public void startDownload() {
        // A start request that arrives while a download thread is still alive does not launch a
        // second download.
        if (downLoadThread == null || !downLoadThread.isAlive()) {
            // The notification is created before the thread starts so the Handler never sees a
            // null mNotification on the first progress message.
            setUpNotification();

            downLoadThread = new Thread(downApkRunnable);
            downLoadThread.start();
        }
    }


    /**
     * 设置通知栏
     */
    private void setUpNotification() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O, notifications must belong to a channel, so one is created before the
        // builder uses CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            //设置小红点
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);

            mNotificationManager.createNotificationChannel(mChannel);

            mNotification = new Notification.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.logo)
                    .setTicker(getString(R.string.download_title)).setWhen(System.currentTimeMillis()).setAutoCancel(true).
                    setOnlyAlertOnce(true).build();
        } else {
            mNotification = new Notification(R.drawable.logo, getString(R.string.download_title),
                    System.currentTimeMillis());
        }
        // The Handler updates tv_download_state, pb_download and tv_progress in this layout.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view_download_notification);
        //干掉所有点击意图
        mNotification.contentView = contentView;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;

        // 下载中常驻通知栏，进度更新只提醒一次
        mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * 下载完成，取消通知
     */
    private void deleteNotification() {
        // Deleting the channel also removes any notification posted to it, so on Android O and
        // later no separate cancel is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel(CHANNEL_ID);
        } else {
            mNotificationManager.cancel(NOTIFY_ID);
        }
    }


    /***
     * 下载文件
     *
     * @param downloadUrl 下载路径
     * @param saveFile    保存路径+文件名
     * @throws Exception
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        // downloadCount holds the last percentage sent to the Handler and always stays a multiple
        // of 4.
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;

        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        //建立一个URL连接
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            updateTotalSize = httpConnection.getContentLength();
            // Only 404 is checked here. For other error statuses HttpURLConnection throws from
            // getInputStream, which also ends in the catch below.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            // false truncates any existing file at that path instead of appending.
            fos = new FileOutputStream(saveFile, false);

            byte[] buffer = new byte[1024];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                //为了防止频繁的通知导致应用吃紧，百分比增加超过4才通知一次
                if ((downloadCount == 0)
                        || (int) (totalSize * 100 / updateTotalSize) - 4 > downloadCount) {
                    downloadCount += 4;
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = downloadCount;
                    mHandler.sendMessage(msg);
                }
            }
            // Reached only after read returns end of stream; the Handler then installs the file
            // and stops the service.
            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the 404 exception, makes the Handler delete the partial file
            // and stop the service.
            mHandler.sendEmptyMessage(2);
        } finally {
            // The connection is released and the streams closed whether the download succeeded or
            // failed.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // Returns the number of bytes written; downApkRunnable ignores it.
        return totalSize;
    }
}
