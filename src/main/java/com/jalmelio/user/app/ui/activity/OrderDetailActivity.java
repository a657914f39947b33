/*
 * Shows one order's details, taken either from an Order passed in the Intent or fetched by ID
 * through a presenter. initView reads the Intent first: an Order fills the views at once,
 * otherwise only its ID is kept. initPresenter then registers this activity as the callback and,
 * when an ID was kept, asks for the order, which comes back through onOrderLoad and is drawn by
 * updateUI. The fetch depends on initView having set mOrderId before initPresenter runs. The two
 * bottom actions read mOrder to open the box-opening or transport screen, and onDestroy
 * unregisters the callback.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.enums.OrderState;
import com.jalmelio.user.app.presenter.IOrderDetailPresenter;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.view.IOrderDetailCallback;

public class OrderDetailActivity extends HeadActivity implements IOrderDetailCallback {

    public static final String INTENT_ORDER = "INTENT_ORDER";
    public static final String INTENT_ORDER_ID = "INTENT_ORDER_ID";

    /**
     * Stays null when the Intent carried a full Order, which is what makes initPresenter skip the
     * network fetch.
     */
    private String mOrderId = null;
    /**
     * Set from the Intent or by onOrderLoad, and read by both click handlers to build the next
     * screen's extras.
     */
    private Order mOrder;

    private IOrderDetailPresenter mOrderDetailPresenter;

    @BindView(R.id.order_state)
    public TextView orderState;

    @BindView(R.id.order_id)
    public TextView orderId;

    @BindView(R.id.express_no)
    public TextView expressNo;

    @BindView(R.id.sender_name_mobile)
    public TextView senderNameMobile;

    @BindView(R.id.sender_address)
    public TextView senderAddress;

    @BindView(R.id.receiver_name_mobile)
    public TextView receiverNameMobile;

    @BindView(R.id.receiver_address)
    public TextView receiverAddress;

    @BindView(R.id.only_receiver_open)
    public CheckBox onlyReceiverOpen;

    @BindView(R.id.open_a)
    public CheckBox openA;

    @BindView(R.id.open_b)
    public CheckBox openB;

    @BindView(R.id.open_c)
    public CheckBox openC;

    @BindView(R.id.page_bottom)
    public RelativeLayout pageBottom;

    @BindView(R.id.go_open_box)
    public TextView goOpenBox;

    @BindView(R.id.order_transfer_info)
    public TextView orderTransferInfo;

    @BindView(R.id.order_detail)
    public LinearLayout mLinearLayout;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("订单详情");
        Intent intent = getIntent();
        // Null when the caller passed only an ID, or nothing at all.
        mOrder = (Order) intent.getSerializableExtra(INTENT_ORDER);
        if (mOrder == null) {
            // Only stores the ID here; the request is sent later in initPresenter, once the
            // presenter exists.
            mOrderId = intent.getStringExtra(INTENT_ORDER_ID);
        } else {
            updateUI();
        }
    }

    @Override
    protected void initPresenter() {
        mOrderDetailPresenter = PresenterManager.getInstance().getOrderDetailPresenter();
        // Registered before the fetch so the result callback has a target.
        mOrderDetailPresenter.registerViewCallback(this);
        // Skips the fetch both when the order came in the Intent and when the ID extra is missing
        // or empty.
        if(StringUtils.isNotEmpty(mOrderId)) {
            mOrderDetailPresenter.getOrder(mOrderId);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        goOpenBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, OrderOpenBoxActivity.class);
                // The next screen gets the whole order plus a BleContent that carries only the box
                // ID and order ID, under BleActivity's key.
                intent.putExtra(INTENT_ORDER, mOrder);
                BleContent bleContent = new BleContent();
                bleContent.setBoxId(mOrder.getBoxId());
                bleContent.setOrderId(mOrder.getOrderId());
                intent.putExtra(BleActivity.INTENT_BLE_CONTENT, bleContent);
                OrderDetailActivity.this.startActivity(intent);
            }
        });

        orderTransferInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, OrderTransportActivity.class);
                intent.putExtra(OrderTransportActivity.INTENT_ORDER_ID, mOrder.getOrderId());
                OrderDetailActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onOrderLoad(Order order) {
        // Replaces any order taken from the Intent and repaints every field.
        this.mOrder = order;
        updateUI();
    }

    @Override
    public void onOrderLoadFail(String err) {
        // Hides the whole detail container rather than showing partial or stale data.
        this.mLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void onUnLogin() {
    }

    private void updateUI() {
        // Guards against being called before any order is known.
        if (mOrder != null) {
            orderState.setText(mOrder.getShowState());
            orderId.setText(mOrder.getOrderId());
            expressNo.setText(mOrder.getExpressNo());
            // Name and mobile are joined with two spaces, e.g. "Li" and "138" give "Li  138".
            String s = mOrder.getSenderName() + "  " + mOrder.getSenderMobile();
            senderNameMobile.setText(s);
            // Province, city, district and street are joined with no separator in between.
            s = mOrder.getSenderProvince() + mOrder.getSenderCity() + mOrder.getSenderDistrict() + mOrder.getSenderDetailAddress();
            senderAddress.setText(s);
            s = mOrder.getConsigneeName() + "  " + mOrder.getConsigneeMobile();
            receiverNameMobile.setText(s);
            s = mOrder.getConsigneeProvince() + mOrder.getConsigneeCity() + mOrder.getConsigneeDistrict() + mOrder.getConsigneeDetailAddress();
            receiverAddress.setText(s);
            onlyReceiverOpen.setChecked(mOrder.isOnlyConsigneeOpen());
            openA.setChecked(mOrder.isOpenA());
            openB.setChecked(mOrder.isOpenB());
            openC.setChecked(mOrder.isOpenC());
            // The LOCKED state reveals the bottom bar with the open-box action, and FINISH reveals
            // it with the transport-info link; these lines only ever set views visible.
            if(StringUtils.equals(mOrder.getState(), OrderState.LOCKED.getCode())) {
                pageBottom.setVisibility(View.VISIBLE);
                goOpenBox.setVisibility(View.VISIBLE);
            }
            if(StringUtils.equals(mOrder.getState(), OrderState.FINISH.getCode())) {
                pageBottom.setVisibility(View.VISIBLE);
                orderTransferInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initPresenter assigned the
        // presenter.
        if (mOrderDetailPresenter != null) {
            mOrderDetailPresenter.unregisterViewCallback(this);
        }
    }
}
