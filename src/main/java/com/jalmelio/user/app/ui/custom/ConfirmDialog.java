/*
 * Shows a confirm dialog with title, message, cancel and confirm buttons from the dialog_confirm
 * layout, and reports button presses to one OnDialogClickListener. Views are looked up in
 * onCreate, so each text setter first calls create(), which runs onCreate if it has not run yet,
 * and then sets the text on the found view. Each button calls the listener and then dismisses the
 * dialog.
 */
package com.jalmelio.user.app.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.user.app.R;

public class ConfirmDialog extends Dialog {

    protected RelativeLayout mDialogContainer;
    protected TextView mTitleTv;
    protected TextView mCancelTv;
    protected TextView mConfirmTv;
    protected TextView mMessageTv;

    protected ConfirmDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ConfirmDialog(Context context) {
        // Both public constructors end in the protected one with cancelable true and no cancel
        // listener.
        this(context, 0);
    }

    public ConfirmDialog(Context context, int theme) {
        this(context, true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_confirm);

        initView();
        initEvent();
    }

    protected void initView() {
        mDialogContainer = findViewById(R.id.dialog_container);
        mTitleTv = findViewById(R.id.dialog_title);
        mCancelTv = findViewById(R.id.dialog_cancel);
        mConfirmTv = findViewById(R.id.dialog_confirm);
        mMessageTv = findViewById(R.id.dialog_message);
    }

    protected void initEvent() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal sits inside the null check, so while no listener is set the buttons
                // leave the dialog open.
                if (mClickListener != null){
                    mClickListener.onCancelClick();
                    dismiss();
                }
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null){
                    mClickListener.onConfirmClick();
                    dismiss();
                }
            }
        });
    }


    /**
     * Read at click time, so a listener set after show() still takes effect.
     */
    protected OnDialogClickListener mClickListener = null;

    /** 设置点击监听 */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.mClickListener = listener;
    }

    /** 展示点击事件的接口 */
    public interface OnDialogClickListener {
        void onConfirmClick();
        void onCancelClick();
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        // The views exist only after onCreate; create() runs it now if show() has not yet.
        create();
        // The parameter is a String, so String arguments pick this overload over Dialog's
        // setTitle(CharSequence); the null check covers a layout without dialog_title.
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /**
     * 设置消息
     * @param message
     */
    public void setMessage(String message) {
        // Same create-then-set order as setTitle, so the message can be set before the dialog is
        // shown.
        create();
        if (mMessageTv != null) {
            mMessageTv.setText(message);
        }
    }

    /**
     * 设置确认按钮文字
     * @param str
     */
    public void setConfirmText(String str) {
        create();
        if (mConfirmTv != null) {
            mConfirmTv.setText(str);
        }
    }
}
