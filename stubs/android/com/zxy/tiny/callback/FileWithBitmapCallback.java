// Stand-in for Tiny's FileWithBitmapCallback (com.zxy.tiny, 1.x API): the compressed file and its bitmap.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface FileWithBitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t);
}
