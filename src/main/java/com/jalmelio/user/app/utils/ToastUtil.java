/*
 * Shows short and long toasts through one shared Toast object, and simple alert dialogs with a
 * single confirm button.
 */
package com.jalmelio.user.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jalmelio.user.app.base.BaseApplication;

public class ToastUtil {
    /**
     * Created on the first call to either show method and reused after that, so a new message
     * replaces the text of the toast on screen instead of queuing another one. Each method sets
     * its own duration.
     */
    private static Toast sToast;

    public static void showToast(final String str) {
        try {
            if (sToast == null) {
                sToast = Toast.makeText(BaseApplication.getAppContext(), str, Toast.LENGTH_SHORT);
            } else {
                sToast.setText(str);
                sToast.setDuration(Toast.LENGTH_SHORT);
            }
            sToast.show();
        } catch (Exception e) {
            // This path is reached when the calling thread has no Looper: the toast is shown from
            // the main thread, and this thread goes on at once.
            BaseApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showToast(str);
                }
            });
        }
    }

    public static void showLongToast(final String str) {
        try {
            if (sToast == null) {
                sToast = Toast.makeText(BaseApplication.getAppContext(), str, Toast.LENGTH_LONG);
            } else {
                sToast.setText(str);
                sToast.setDuration(Toast.LENGTH_LONG);
            }
            sToast.show();
        } catch (Exception e) {
            // Same retry as showToast: when showing fails on this thread, the call is posted to
            // the main-thread handler and repeated there.
            BaseApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showLongToast(str);
                }
            });
        }
    }

    public static void showAlert(Context context, String info) {
        showAlert(context, info, null);
    }

    /**
     * A null positive-button listener still lets the button close the dialog; the public overload
     * passes a null dismiss listener, so nothing runs on dismissal.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton("确认", null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
