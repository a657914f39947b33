package com.jalmelio.user.app.ui.custom;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs; the theme gives the window its look.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
