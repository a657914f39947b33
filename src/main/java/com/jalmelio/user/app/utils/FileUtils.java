/*
 * Starts the system installer for an APK file and deletes files by path.
 */
package com.jalmelio.user.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    private static final String FILE_PROVIDER_AUTHORITY = "com.jalmelio.user.app.fileprovider";

    /**
     * 安装apk，可以从Service中调用
     */
    public static void installAPK(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required to start an activity from a non-activity context such as a Service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N, file URIs cannot be passed to other apps, so a FileProvider content URI
        // is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apk);
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        // Returns false both when the file is absent and when deleting it fails.
        return file.exists() && file.delete();
    }
}
