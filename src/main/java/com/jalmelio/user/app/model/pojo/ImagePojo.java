/*
 * Tracks one image to upload: its local path and decoded Bitmap, whether it has been uploaded, and
 * the remote path. It does not extend BaseToString, so toString is Object's.
 */
package com.jalmelio.user.app.model.pojo;

import android.graphics.Bitmap;

/**
 * 待上传的图片
 * Holds the Bitmap, so it is never serialized.
 */
public class ImagePojo {

    private String localPath;
    private Bitmap bitmap;
    /**
     * Starts false and ossPath starts null; the two are plain fields and nothing links them.
     */
    private boolean upload;
    private String ossPath;

    /**
     * Keeps a reference to the Bitmap; nothing here copies or recycles it.
     */
    public ImagePojo(String localPath, Bitmap bitmap) {
        this.localPath = localPath;
        this.bitmap = bitmap;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }
}
