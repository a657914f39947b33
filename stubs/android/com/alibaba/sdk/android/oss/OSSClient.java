// Stand-in for the Aliyun OSS SDK's OSSClient (com.alibaba.sdk.android.oss): the object store is a local folder,
// <files dir>/oss/<bucket>/<objectKey>. Each upload runs on a worker thread, first takes STS credentials from
// the credential provider, and is refused without valid, unexpired ones. Reads of the objects by URL: StoredObjectLoader.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads go to a local folder on a background thread, with no network request. That behaviour is
 * stated above the class.
 */
public class OSSClient implements OSS {
    private final Context context;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "oss");
        t.setDaemon(true);
        return t;
    });

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        // Registering a Glide model loader is this stub's own step. The SDK's OSSClient
        // constructor does not touch Glide.
        StoredObjectLoader.register(this.context, endpoint);
    }

    /** Test hook: where an uploaded object is kept. */
    public static File storedFile(Context context, String bucket, String objectKey) {
        return new File(context.getFilesDir(), "oss/" + bucket + "/" + objectKey);
    }

    /**
     * This asyncPutObject returns nothing. The SDK's version returns an OSSAsyncTask that can be
     * waited on or cancelled.
     */
    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        executor.execute(() -> {
            try {
                OSSFederationToken token;
                try {
                    token = credentialProvider.getFederationToken();
                } catch (RuntimeException e) {
                    throw new ClientException("failed to get the STS token", e);
                }
                if (token == null || isEmpty(token.getTempAK()) || isEmpty(token.getTempSK())
                        || isEmpty(token.getSecurityToken())) {
                    throw new ClientException("no valid STS token");
                }
                if (token.getExpiration() <= System.currentTimeMillis() / 1000) {
                    throw new ClientException("the STS token has expired");
                }
                File target = storedFile(context, request.getBucketName(), request.getObjectKey());
                target.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(request.getUploadFilePath());
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    throw new ClientException("cannot upload " + request.getUploadFilePath(), e);
                }
                OSSLog.logDebug("put " + endpoint + "/" + request.getBucketName() + "/" + request.getObjectKey());
                callback.onSuccess(request, new PutObjectResult());
            } catch (ClientException e) {
                OSSLog.logDebug(e.toString());
                // The service exception is always null here. The SDK passes a ServiceException
                // when the OSS server answers with an error.
                callback.onFailure(request, e, null);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
