/*
 * Uploads a local file to OSS through the client held by BaseApplication and reports exactly one
 * true or false to the caller's callback. When the client is not ready, it reports failure at once
 * without a request; otherwise the put runs asynchronously.
 */
package com.jalmelio.user.app.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.Constants;

/**
 * 阿里云OSS上传工具类
 */
public class AliyunOSSUtil {

    private static final String TAG = "AliyunOSSUtil";

    public interface FileUploadCallback {
        /**
         * 上传完成，在OSS的工作线程回调
         */
        void onFileUploadFinish(boolean success);
    }

    /**
     * 上传文件到 OSS_BUCKETNAME 的 OSS_USER_FILEPATH + objectName
     *
     * @param objectName    文件名
     * @param localFilePath 本地文件路径
     */
    public static void uploadToOSS(String objectName, String localFilePath, FileUploadCallback callback) {
        // This is read on each call, so an upload made after the client is ready succeeds even if
        // an earlier one failed.
        OSS oss = BaseApplication.getOss();
        // OSS客户端在子线程中创建，还没创建好时直接上传失败
        if (oss == null) {
            LogUtils.e(TAG, "OSS还未初始化，上传失败：" + objectName);
            // This path calls back synchronously on the caller's thread, unlike the OSS results.
            callback.onFileUploadFinish(false);
            return;
        }
        // The object key is the fixed path prefix plus objectName, for example prefix + "a.jpg".
        PutObjectRequest put = new PutObjectRequest(Constants.OSS_BUCKETNAME,
                Constants.OSS_USER_FILEPATH + objectName, localFilePath);
        // This returns at once, and the result arrives through one of the two methods below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d(TAG, "上传成功：" + request.getObjectKey());
                callback.onFileUploadFinish(true);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                LogUtils.e(TAG, "上传失败：" + request.getObjectKey() + "，" + clientException + "，" + serviceException);
                // Client and service errors both end up as false, and only the log keeps them
                // apart.
                callback.onFileUploadFinish(false);
            }
        });
    }
}
