/*
 * Shows the outcome of an order payment and lets the user confirm a lock, start a new order or go
 * home. initView reads the order id from the intent. initPresenter takes a presenter from
 * PresenterManager's instance, registers this activity as its callback and asks it for the order.
 * initEvent wires the buttons. The presenter answers through the callback methods: onOrderLoad
 * shows the confirm-lock button only for a paid order, and the lock success and failure callbacks
 * hide or show it. onDestroy removes the callback.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.enums.OrderState;
import com.jalmelio.user.app.presenter.IOrderPayResultPresenter;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.view.IOrderPayResultCallback;

public class OrderPayResultActivity extends HeadActivity implements IOrderPayResultCallback {
    @BindView(R.id.pay_result)
    public TextView payResult;
    @BindView(R.id.lock_tips)
    public TextView lockTips;
    @BindView(R.id.confirm_lock)
    public TextView confirmLock;
    @BindView(R.id.go_create_order)
    public TextView goCreateOrder;
    @BindView(R.id.back_home)
    public TextView backHome;

    /**
     * Extra key for the order id read in initView.
     */
    public static String INTENT_ORDER_ID = "INTENT_ORDER_ID";
    private String mOrderId;
    /**
     * Set in initPresenter; it stays null if the activity is destroyed before that, which is why
     * onDestroy checks it.
     */
    private IOrderPayResultPresenter mOrderPayResultPresenter;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("支付结果");
        mOrderId = getIntent().getStringExtra(INTENT_ORDER_ID);
    }

    @Override
    protected void initPresenter() {
        // Relies on initView having already set mOrderId; if this ran first, getOrder would
        // receive null.
        mOrderPayResultPresenter = PresenterManager.getInstance().getOrderPayResultPresenter();
        mOrderPayResultPresenter.registerViewCallback(this);
        // Loading is asynchronous to this screen: the button's visibility is decided later in
        // onOrderLoad.
        mOrderPayResultPresenter.getOrder(mOrderId);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        confirmLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button keeps its state until the presenter reports back through
                // onConfirmLockSuccess or onConfirmLockFail.
                mOrderPayResultPresenter.submitConfirmLock(mOrderId);
            }
        });

        goCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the buttons on the open-box result screen, these do not call finish, so
                // this screen remains below the one started.
                Intent intent = new Intent(OrderPayResultActivity.this, OrderCreateActivity.class);
                startActivity(intent);
            }
        });

        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderPayResultActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_pay_result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOrderId = null;
        if (mOrderPayResultPresenter != null) {
            // Unregistering keeps the presenter from calling back into the views of a destroyed
            // activity.
            mOrderPayResultPresenter.unregisterViewCallback(this);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onUnLogin() {

    }

    @Override
    public void onConfirmLockSuccess() {
        // Hiding the button after success keeps the lock from being confirmed twice from this
        // screen.
        confirmLock.setVisibility(View.GONE);
    }

    @Override
    public void onOrderLoad(Order order) {
        // The order's state string is compared with the PAID code; any other state, for example a
        // later one, hides the button.
        if (StringUtils.equals(order.getState(), OrderState.PAID.getCode())) {
            confirmLock.setVisibility(View.VISIBLE);
        } else {
            confirmLock.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfirmLockFail() {
        // Showing the button again after a failure lets the user retry the confirmation.
        confirmLock.setVisibility(View.VISIBLE);
    }
}
