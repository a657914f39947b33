// Stand-in for reading the objects of an Aliyun OSS bucket over HTTPS (https://<bucket>.<endpoint>/<key>): Glide,
// the app's image loader, reads them from the OSS stand-in's folder (OSSClient.storedFile), so an uploaded avatar
// shows and no run reaches the OSS host; other URLs go to Glide's own HTTP loader.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class StoredObjectLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Context context;
    private final String endpoint;
    private final HttpGlideUrlLoader http = new HttpGlideUrlLoader();

    private StoredObjectLoader(Context context, String endpoint) {
        this.context = context;
        this.endpoint = endpoint;
    }

    static void register(Context context, String endpoint) {
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                        return new StoredObjectLoader(context, endpoint);
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    @Override
    public boolean handles(GlideUrl url) {
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
        Uri uri = Uri.parse(url.toStringUrl());
        String host = String.valueOf(uri.getHost());
        if (!host.endsWith("." + endpoint) || uri.getPath() == null) {
            return http.buildLoadData(url, width, height, options);
        }
        // A bucket URL is read straight from a file with no HTTP request. Glide's timeout option
        // and the GlideUrl's headers are ignored, unlike in Glide's HTTP loader.
        File object = OSSClient.storedFile(context, host.substring(0, host.length() - endpoint.length() - 1),
                uri.getPath().substring(1));
        return new LoadData<>(url, new DataFetcher<InputStream>() {
            private InputStream in;

            @Override
            public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                try {
                    in = new FileInputStream(object);
                    callback.onDataReady(in);
                } catch (IOException e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void cleanup() {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
            }

            // Cancel does nothing here, unlike Glide's HTTP fetcher, which cancels its request.
            // Since loadData opens the file synchronously, there is nothing left to stop.
            @Override
            public void cancel() {
            }

            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @Override
            public DataSource getDataSource() {
                return DataSource.REMOTE;
            }
        });
    }
}
