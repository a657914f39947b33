/*
 * Offline box-opening screen. It shows the order passed in the Intent and colours its open button
 * to match the Bluetooth connection state reported by BleActivity. The scan and target-find
 * callbacks ignore their input in offline mode, and the data and send callbacks are empty. The
 * button click checks the inherited bleConnected flag and, when it is false, shows a toast asking
 * the user to connect to the smart box first.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.clj.fastble.data.BleDevice;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.utils.ToastUtil;

/**
 * 手机开箱（离线）
 */
public class OrderOfflineOpenBoxActivity extends BleActivity {

    /**
     * Same key string as OrderDetailActivity.INTENT_ORDER, so an Intent built for one screen also
     * fills the other.
     */
    public static final String INTENT_ORDER = "INTENT_ORDER";

    private final static String TAG = "OrderOfflineOpenBoxActivity";

    /**
     * Comes only from the Intent; there is no presenter to fetch it.
     */
    private Order mOrder;

    @BindView(R.id.order_id)
    public TextView orderId;

    @BindView(R.id.express_no)
    public TextView expressNo;

    @BindView(R.id.box_id)
    public TextView boxId;

    @BindView(R.id.sender_name_mobile)
    public TextView senderNameMobile;

    @BindView(R.id.sender_address)
    public TextView senderAddress;

    @BindView(R.id.receiver_name_mobile)
    public TextView receiverNameMobile;

    @BindView(R.id.receiver_address)
    public TextView receiverAddress;

    @BindView(R.id.goods_type)
    public TextView goodsType;

    @BindView(R.id.goods_weight)
    public TextView goodsWeight;

    @BindView(R.id.only_receiver_open)
    public RadioButton onlyReceiverOpen;

    @BindView(R.id.open_a)
    public CheckBox openA;

    @BindView(R.id.open_b)
    public CheckBox openB;

    @BindView(R.id.open_c)
    public CheckBox openC;

    @BindView(R.id.order_open_box)
    public TextView openBoxBtn;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("离线开箱取件");
        Intent intent = getIntent();
         // When the extra is absent, every view keeps its layout default.
         mOrder = (Order) intent.getSerializableExtra(INTENT_ORDER);
         if(mOrder != null) {
             orderId.setText(mOrder.getOrderId());
             expressNo.setText(mOrder.getExpressNo());
             boxId.setText(mOrder.getBoxId());
             // Name and mobile are joined with two spaces, and the address parts are joined with
             // no separator, as on the detail screen.
             String s = mOrder.getSenderName() + "  " + mOrder.getSenderMobile();
             senderNameMobile.setText(s);
             s = mOrder.getSenderProvince() + mOrder.getSenderCity() + mOrder.getSenderDistrict() + mOrder.getSenderDetailAddress();
             senderAddress.setText(s);
             s = mOrder.getConsigneeName() + "  " + mOrder.getConsigneeMobile();
             receiverNameMobile.setText(s);
             s = mOrder.getConsigneeProvince() + mOrder.getConsigneeCity() + mOrder.getConsigneeDistrict() + mOrder.getConsigneeDetailAddress();
             receiverAddress.setText(s);
             goodsType.setText(mOrder.getGoodsType());
             // A null weight is shown as empty text instead of calling toString on null.
             String goodsWeightValue = mOrder.getGoodsWeight() == null ? "" : mOrder.getGoodsWeight().toString();
             goodsWeight.setText(goodsWeightValue);
             // Here this view is a RadioButton, unlike the CheckBox used on the detail screen.
             onlyReceiverOpen.setChecked(mOrder.isOnlyConsigneeOpen());
             openA.setChecked(mOrder.isOpenA());
             openB.setChecked(mOrder.isOpenB());
             openC.setChecked(mOrder.isOpenC());
         }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        openBoxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is kept by BleActivity; this screen only reads it.
                if(!bleConnected) {
                    ToastUtil.showToast("蓝牙未连接，请先连接智能箱蓝牙再操作");
                    return;
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_offline_open_box;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBleScaned(BleContent bleContent) {
        //todo 离线不做处理
    }

    @Override
    protected void onBleTargetFind(BleDevice bleDevice) {
        //todo 离线不做处理
    }

    /**
     * Called on connection changes; the selected colour means connected and the normal colour
     * means disconnected.
     */
    @Override
    protected void handleConnectResult() {
        int colorId;
        if(bleConnected) {
            colorId = R.color.colorSelected;
        } else {
            colorId = R.color.colorNormal;
        }
        // Guards against the callback arriving while the button field is not bound.
        if(openBoxBtn != null) {
            // Context.getColor(int) exists from API level 23 onward.
            openBoxBtn.setBackgroundColor(BaseApplication.getAppContext().getColor(colorId));
        }
    }

    @Override
    protected void handleReceiveData(int[] bleReceiveData, boolean result) {
    }

    @Override
    protected void handleSendSuccess(int[] sendData) {
    }

    @Override
    protected void handleSendFail(int[] sendData) {
    }

}
