// Stand-in for the Tiny image compressor (com.zxy.tiny, 1.x API): decodes an image (path or Uri), scales it
// down to at most 1280 px a side, writes a JPEG into the app cache and calls back on the main thread.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tiny {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 76;
    private static final Tiny INSTANCE = new Tiny();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tiny");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public CompressEngine source(String path) {
        return new CompressEngine(path, null);
    }

    public CompressEngine source(Uri uri) {
        return new CompressEngine(null, uri);
    }

    public static class FileCompressOptions {
    }

    public class CompressEngine {
        private final String path;
        private final Uri uri;

        CompressEngine(String path, Uri uri) {
            this.path = path;
            this.uri = uri;
        }

        public FileCompressEngine asFile() {
            return new FileCompressEngine(this);
        }
    }

    public class FileCompressEngine {
        private final CompressEngine source;

        FileCompressEngine(CompressEngine source) {
            this.source = source;
        }

        /**
         * This stub ignores the options, so size and quality always come from MAX_SIDE and
         * QUALITY. Tiny itself applies the FileCompressOptions it is given.
         */
        public FileCompressEngine withOptions(FileCompressOptions options) {
            return this;
        }

        public void compress(FileWithBitmapCallback callback) {
            executor.execute(() -> {
                Bitmap bitmap = null;
                String out = null;
                Throwable error = null;
                try {
                    // This stub gets the Application from the hidden
                    // ActivityThread.currentApplication by reflection. Tiny itself uses the
                    // application passed to Tiny.getInstance().init.
                    Application app = (Application) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null);
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    try (InputStream in = open(app)) {
                        BitmapFactory.decodeStream(in, null, bounds);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                        options.inSampleSize *= 2;
                    }
                    try (InputStream in = open(app)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                    if (bitmap == null) {
                        throw new IOException("cannot decode " + (source.path != null ? source.path : source.uri));
                    }
                    float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
                    if (scale < 1) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                                Math.round(bitmap.getHeight() * scale), true);
                    }
                    File dir = new File(app.getCacheDir(), "tiny");
                    dir.mkdirs();
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                            throw new IOException("cannot write " + file);
                        }
                    }
                    out = file.getAbsolutePath();
                } catch (Exception e) {
                    error = e;
                    bitmap = null;
                }
                final Bitmap b = bitmap;
                final String o = out;
                final Throwable t = error;
                main.post(() -> callback.callback(t == null, b, o, t));
            });
        }

        private InputStream open(Application app) throws IOException {
            if (source.path != null) {
                return new FileInputStream(source.path);
            }
            InputStream in = app.getContentResolver().openInputStream(source.uri);
            if (in == null) {
                throw new IOException("cannot open " + source.uri);
            }
            return in;
        }
    }
}
