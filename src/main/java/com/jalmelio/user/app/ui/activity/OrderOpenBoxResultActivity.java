/*
 * Shows the screen reached after a box is opened, keeps the order id passed in the starting
 * intent, and offers three ways to leave. initView sets the header title and reads the id from the
 * INTENT_ORDER_ID extra. initEvent then wires the buttons: one returns to the previous screen, one
 * opens MainActivity, and one opens OrderTransportActivity with the same order id. Every button
 * finishes this screen after acting, and no presenter is used.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.utils.LogUtils;

public class OrderOpenBoxResultActivity extends HeadActivity {
    /**
     * Extra key under which the caller must put the order id; without it mOrderId stays null and
     * is forwarded as null.
     */
    public static final String INTENT_ORDER_ID = "INTENT_ORDER_ID";
    @BindView(R.id.go_order_transport)
    public TextView goOrderTransport;
    @BindView(R.id.go_open_box)
    public TextView goOpenBox;
    @BindView(R.id.back_home)
    public TextView backHome;
    private String mOrderId;
    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("开箱成功");
        mOrderId = getIntent().getStringExtra(INTENT_ORDER_ID);
        LogUtils.d(this, "进入开箱结果页面，订单号：" + mOrderId);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        goOpenBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing alone returns to whichever activity sits below this one in the back
                // stack.
                finish();
            }
        });

        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderOpenBoxResultActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        goOrderTransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderOpenBoxResultActivity.this, OrderTransportActivity.class);
                // Forwards the id under OrderTransportActivity's own key constant rather than this
                // class's key.
                intent.putExtra(OrderTransportActivity.INTENT_ORDER_ID, mOrderId);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_open_box_result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy along with the view references released by the parent class.
        mOrderId = null;
    }
}
