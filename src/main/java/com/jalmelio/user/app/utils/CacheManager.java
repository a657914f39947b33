/*
 * Stores and loads Serializable objects, one file per key in the app's files directory. Reads tell
 * a missing file apart from a broken one.
 */
package com.jalmelio.user.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存，用Java序列化保存在应用的files目录下，每个key一个文件
 * Every failure is logged and turns into false or null.
 */
public class CacheManager {

    private static final String TAG = "CacheManager";

    public static boolean saveObject(Context context, Serializable obj, String key) {
        // An existing entry for the key is overwritten, and try-with-resources closes the stream
        // even when writing fails.
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(getFile(context, key)))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "缓存保存失败：" + key + " " + e);
            return false;
        }
    }

    /**
     * Returns null when the entry is missing or unreadable. An entry of an older class shape is
     * deleted.
     */
    public static Object readObject(Context context, String key) {
        File file = getFile(context, key);
        // A missing file returns null without logging.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (InvalidClassException e) {
            // The stale file is removed so that later reads return null straight away.
            file.delete();
        } catch (Exception e) {
            LogUtils.e(TAG, "缓存读取失败：" + key + " " + e);
        }
        return null;
    }

    public static void deleteObject(Context context, String key) {
        // The result of delete is ignored, so a missing entry is not an error.
        getFile(context, key).delete();
    }

    private static File getFile(Context context, String key) {
        // The key is used as the file name as given.
        return new File(context.getFilesDir(), key);
    }
}
