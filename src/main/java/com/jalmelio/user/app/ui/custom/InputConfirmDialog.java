/*
 * Shows a dialog with title, message, a text field, and cancel and confirm buttons from
 * input_dialog_confirm, and hands the entered text to an OnDialogClickListener on confirm. Views
 * are bound only in onCreate, and these setters do not call create(), so they do nothing until the
 * dialog has been created, as show() does. Confirm refuses empty input with a toast and keeps the
 * dialog open; otherwise it passes the text on and dismisses.
 */
package com.jalmelio.user.app.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;

public class InputConfirmDialog extends Dialog {

    protected RelativeLayout mDialogContainer;
    protected TextView mTitleTv;
    protected TextView mCancelTv;
    protected TextView mConfirmTv;
    protected TextView mMessageTv;
    private EditText mInputEt;

    protected InputConfirmDialog(Context context, boolean cancelable,
                                 DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public InputConfirmDialog(Context context) {
        this(context, 0);
    }

    public InputConfirmDialog(Context context, int theme) {
        this(context, true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.input_dialog_confirm);

        initView();
        initEvent();
    }

    protected void initView() {
        mDialogContainer = findViewById(R.id.dialog_container);
        mTitleTv = findViewById(R.id.dialog_title);
        mCancelTv = findViewById(R.id.dialog_cancel);
        mConfirmTv = findViewById(R.id.dialog_confirm);
        mMessageTv = findViewById(R.id.dialog_message);
        mInputEt = findViewById(R.id.dialog_input);
    }

    protected void initEvent() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, neither button reacts, not even to dismiss.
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
                    String input = mInputEt.getText().toString();
                    // The emptiness test and the toast run only when a listener is set; an empty
                    // field keeps the dialog open so the user can type.
                    if (StringUtils.isEmpty(input)){
                        ToastUtil.showToast("请输入内容");
                        return;
                    }
                    // The listener gets the raw text, untrimmed, read at the moment of the click.
                    mClickListener.onConfirmClick(input);
                    dismiss();
                }
            }
        });
    }


    protected OnDialogClickListener mClickListener = null;

    /** 设置点击监听 */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.mClickListener = listener;
    }

    /** 展示点击事件的接口 */
    public interface OnDialogClickListener {
        /**
         * Receives the field's text, which StringUtils.isEmpty has already judged non-empty.
         */
        void onConfirmClick(String input);
        void onCancelClick();
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        // mTitleTv is null until onCreate has run, so a title set before the dialog is created is
        // dropped, not stored.
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /**
     * 设置消息
     * @param message
     */
    public void setMessage(String message) {
        if (mMessageTv != null) {
            mMessageTv.setText(message);
        }
    }

    /**
     * 设置确认按钮文字
     * @param str
     */
    public void setConfirmText(String str) {
        if (mConfirmTv != null) {
            mConfirmTv.setText(str);
        }
    }

    /**
     * 设置提示
     * @param hit
     */
    public void setInputHit(String hit) {
        // Like the other setters, this only works after onCreate; setHint shows the text while the
        // field is empty.
        if (mInputEt != null) {
            mInputEt.setHint(hit);
        }
    }
}
