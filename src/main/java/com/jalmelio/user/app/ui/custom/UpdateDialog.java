/*
 * Update prompt showing a version string and a description, with cancel and confirm buttons that
 * report to a ClickListener passed in at construction. The setters only store values, and onCreate
 * copies them into the views, so they must be called before the dialog is first created. In forced
 * mode the cancel button is hidden, and confirm relabels itself and leaves the dialog open.
 * Neither outside touches nor the back key close the dialog.
 */
package com.jalmelio.user.app.ui.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmelio.user.app.R;

public class UpdateDialog extends BaseDialog {

    private TextView tvVersion;
    private TextView tvUpdateMessage;
    private Button btCancel;
    private Button btConfirm;
    private ClickListener clickListener;


    private String version;
    private String updateDescribe;
    private boolean isForceUpdate;

    public UpdateDialog(Context context, ClickListener clickListener) {
        super(context, R.style.CustomDialog);
        this.clickListener = clickListener;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        tvVersion = findViewById(R.id.tvVersion);
        tvUpdateMessage = findViewById(R.id.tvUpdateMessage);
        btCancel = findViewById(R.id.btCancel);
        btConfirm = findViewById(R.id.btConfirm);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the listener runs, so the listener sees it
                // already closed.
                UpdateDialog.this.cancel();
                if (clickListener != null) {
                    clickListener.cancel();
                }
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Forced updates keep the dialog on screen after confirm and show the
                // download_title string; either way, the listener's confirm is called afterwards.
                if (isForceUpdate) {
                    btConfirm.setText(R.string.download_title);
                } else {
                    UpdateDialog.this.cancel();
                }

                if (clickListener != null) {
                    clickListener.confirm();
                }
            }
        });
        tvVersion.setText(version);
        tvUpdateMessage.setText(updateDescribe);
        if (isForceUpdate) {
            btCancel.setVisibility(View.GONE);
        }
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

                // Returning true consumes every back-key event, both press and release, so back
                // never cancels this dialog, forced or not.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
    }


    public void setTvUpdateMessage(String updateMessage) {
        // Stored only; onCreate reads it once, so a call after the dialog has been created does
        // not change the shown text.
        this.updateDescribe = updateMessage;
    }

    public void setTvVersion(String version) {
        this.version = version;
    }

    public void isForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    /**
     * 取消下载、确认下载
     * 事件监听
     */
    public interface ClickListener {
        void cancel();

        void confirm();
    }
}
