package com.jalmelio.user.app.ui.custom;

import android.app.Dialog;
import android.content.Context;

import com.jalmelio.user.app.R;

/**
 * Wraps a Dialog with a spinning progress bar and a "正在开箱" text, shown while a result is
 * awaited, until the owner closes it.
 */
public class MyProgressDialog {

    private Dialog dialog;

    public MyProgressDialog(Context context) {
        dialog = new Dialog(context, R.style.dialog);
    }

    public void initDialog() {
        dialog.setContentView(R.layout.dialog_my_progress);
        dialog.show();
    }

    public void colseDialog() {
        dialog.dismiss();
    }
}
