/*
 * Bottom-anchored, full-width dialog that lets the user pick one of two pay types and confirm it.
 * After setContentView, ButterKnife binds the two icon views and the click handler. The icons'
 * selected state holds the choice: weixin is selected by default, and each tap selects one icon
 * and clears the other. Confirm maps the selected icon to a Constants pay-type value, hands it to
 * the listener and dismisses.
 */
package com.jalmelio.user.app.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.Constants;

public class PayTypesDialog extends Dialog {

    private Unbinder mUnbinder;

    @BindView(R.id.iv_pay_type_weixin) ImageView mIvWeiChatPay;
    @BindView(R.id.iv_pay_type_zhifubao) ImageView mIvZhiFuBaoPay;



    public PayTypesDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout it inflates.
        mUnbinder = ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With bottom gravity, y = 0 puts the window flush against the bottom edge.
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        mIvWeiChatPay.setSelected(true);
        mIvZhiFuBaoPay.setSelected(false);
    }

    /**
     * Set through setOnDialogClickListener and read only when confirm is pressed.
     */
    private onDialogClickListener mClickListener = null;

    @OnClick({R.id.btn_confirm, R.id.tv_weixin, R.id.iv_pay_type_weixin, R.id.tv_zhifubao, R.id.iv_pay_type_zhifubao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The zhifubao icon is checked first; since the taps keep exactly one icon
                // selected, only one branch can apply. With no listener set, confirm neither
                // reports nor dismisses.
                if (mIvZhiFuBaoPay.isSelected()) {
                    if (mClickListener != null) {
                        mClickListener.onConfirmClick(Constants.PAY_TYPE_ALI);
                        dismiss();
                    }
                } else if (mIvWeiChatPay.isSelected()) {
                    if (mClickListener != null) {
                        mClickListener.onConfirmClick(Constants.PAY_TYPE_WX);
                        dismiss();
                    }
                }
                break;
            case R.id.tv_weixin:
            case R.id.iv_pay_type_weixin:
                mIvWeiChatPay.setSelected(true);
                mIvZhiFuBaoPay.setSelected(false);
                break;
            case R.id.tv_zhifubao:
            case R.id.iv_pay_type_zhifubao:
                mIvZhiFuBaoPay.setSelected(true);
                mIvWeiChatPay.setSelected(false);
                break;
        }
    }

    /**
     * 设置点击监听
     */
    public void setOnDialogClickListener(onDialogClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * 展示点击事件的接口
     */
    public interface onDialogClickListener {
        void onConfirmClick(String payType);
    }
}
