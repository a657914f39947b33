/*
 * Shows one order's details and sends a refund application only after a nearby box's Bluetooth
 * advertisement reports a nonzero error state. The order arrives either as a serialized extra,
 * which is shown at once through updateUI, or only as an id. In both cases initPresenter asks the
 * shared presenter to load that id, and the result is drawn again in onOrderLoad. Scan callbacks
 * drive the refund state: onBleScaned reloads the order whose id the advertisement carries, and
 * onBleTargetFind sets findBoxBle, canRefund and boxErrorState. The refund button's click handler
 * reads those three fields to decide whether to send an OrderRefundApplyRequest or show a hint.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.clj.fastble.data.BleDevice;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.enums.OrderState;
import com.jalmelio.user.app.model.request.OrderRefundApplyRequest;
import com.jalmelio.user.app.presenter.IOrderRefundPresenter;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.ScanRecordUtil;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IOrderRefundCallback;

public class OrderRefundActivity extends BleActivity implements IOrderRefundCallback {
    private static final String TAG = "OrderRefundActivity";

    @BindView(R.id.order_state)
    public TextView orderState;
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
    public CheckBox onlyReceiverOpen;
    @BindView(R.id.open_a)
    public CheckBox openA;
    @BindView(R.id.open_b)
    public CheckBox openB;
    @BindView(R.id.open_c)
    public CheckBox openC;
    @BindView(R.id.order_price)
    public TextView orderPrice;
    @BindView(R.id.page_bottom)
    public RelativeLayout pageBottom;
    @BindView(R.id.order_refund)
    public TextView refundBtn;
    /**
     * Starts as the intent's order id and is replaced by every onOrderLoad, so the refund request
     * always uses the most recently loaded order's id.
     */
    private String mOrderId;

    public static final String INTENT_ORDER = "INTENT_ORDER";
    public static final String INTENT_ORDER_ID = "INTENT_ORDER_ID";

    private Order mOrder;

    private IOrderRefundPresenter mOrderRefundPresenter;
    /**
     * Becomes true once onBleTargetFind has run for this screen and is never reset, so the click
     * handler can tell "box found but healthy" apart from "no box seen yet".
     */
    private boolean findBoxBle = false;
    private boolean canRefund = false;
    /**
     * 0 means the box reported no error; otherwise it holds the fourth advertisement value and is
     * sent unchanged as the refund request's boxErrorState.
     */
    private int boxErrorState = 0;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("申请退款");
        Intent intent = getIntent();
        mOrder = (Order) intent.getSerializableExtra(INTENT_ORDER);
        // When no Order object was passed, only the id is kept and the views stay empty until
        // onOrderLoad fills them.
        if (mOrder == null) {
            mOrderId = intent.getStringExtra(INTENT_ORDER_ID);
        } else {
            mOrderId = mOrder.getOrderId();
            updateUI();
        }
    }

    @Override
    protected void initPresenter() {
        mOrderRefundPresenter = PresenterManager.getInstance().getOrderRefundPresenter();
        mOrderRefundPresenter.registerViewCallback(this);
        // Uses mOrderId, so it relies on initView having set it; if it has not, null is passed to
        // getOrder.
        mOrderRefundPresenter.getOrder(mOrderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_refund;
    }

    @Override
    protected void onDestroy() {
        // The presenter comes from a shared PresenterManager instance and can outlive this screen,
        // so the callback is dropped here to stop it calling into a destroyed activity.
        super.onDestroy();
        if (mOrderRefundPresenter != null) {
            mOrderRefundPresenter.unregisterViewCallback(this);
        }

    }

    /**
     * Connection and data-transfer callbacks do nothing on this screen; only the scan results
     * further down are used.
     */
    @Override
    protected void handleConnectResult() {

    }

    @Override
    protected void handleReceiveData(int[] data, boolean result) {

    }

    @Override
    protected void handleSendSuccess(int[] data) {

    }

    @Override
    protected void handleSendFail(int[] data) {

    }

    @Override
    protected void onBleScaned(BleContent bleContent) {
         // An advertisement with an order id starts a reload of that order, which replaces
         // mOrderId and the shown details when onOrderLoad returns.
         if (StringUtils.isNotEmpty(bleContent.getOrderId())) {
             mOrderRefundPresenter.getOrder(bleContent.getOrderId());
         }
    }

    // 扫描到目标蓝牙后，校验是否有异常，有的话，就开启退款按钮
    @Override
    protected void onBleTargetFind(BleDevice bleDevice) {
        findBoxBle = true;
        ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(bleDevice.getScanRecord());
        // Takes the first manufacturer-specific entry of the scan record as the status payload.
        byte[] scanResult = scanRecordUtil.getManufacturerSpecificData().valueAt(0);
        // 前两个字节为版本号，第三个字节为工作模式，第四个字节为异常状态
        int[] bleMessage = byteToInt(scanResult);
        LogUtils.d(TAG, "找到目标蓝牙，状态是：" + printIntArr(bleMessage));
        // The first two values form the version with the first value as the high part, e.g. values
        // 1 and 2 give 1 * 256 + 2 = 258.
        int version = bleMessage[0] * 256 + bleMessage[1];
        int mode = bleMessage[2];
        int state = bleMessage[3];
        // State 0 means a normal box; the refund is disabled and boxErrorState is cleared even if
        // an earlier scan had set them.
        if (state == 0) {
            LogUtils.d(TAG, "该箱子状态正常！");
            ToastUtil.showAlert(this, "该智能箱正常，暂不支持退款");
            canRefund = false;
            boxErrorState = 0;
        } else {
            LogUtils.d(TAG, "该箱子有报错");
            // Any nonzero state enables the refund and keeps that state for the request; the
            // button is also recoloured as a visible cue.
            canRefund = true;
            boxErrorState = state;
            refundBtn.setBackgroundColor(BaseApplication.getAppContext().getColor(R.color.colorSelected));
        }
    }

    /**
     * The generic loading, error, empty and login callbacks have no handling on this screen.
     */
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
    protected void initEvent() {
        super.initEvent();
        refundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three branches depend on the scan flags. An error box sends the request, and
                // its result comes back through onRefundApplySuccess or onRefundApplyFail. A
                // healthy box that was found gets a refusal. If no box was seen, the user is asked
                // to press the box button and turn on Bluetooth.
                if (canRefund) {
                    OrderRefundApplyRequest request = new OrderRefundApplyRequest();
                    request.setOrderId(mOrderId);
                    request.setBoxErrorState(boxErrorState);
                    mOrderRefundPresenter.orderRefundApply(request);
                }  else if (findBoxBle) {
                    ToastUtil.showAlert(OrderRefundActivity.this, "该智能箱正常，不能申请退款");
                } else {
                    ToastUtil.showAlert(OrderRefundActivity.this,"请按下智能箱按钮，并打开手机蓝牙，再操作");
                }
            }
        });
    }

    /**
     * Fills the views from mOrder. Price and weight must be non-null because toString is called on
     * them.
     */
    public void updateUI() {
        orderState.setText(mOrder.getShowState());
        orderId.setText(mOrder.getOrderId());
        expressNo.setText(mOrder.getExpressNo());
        boxId.setText(mOrder.getBoxId());
        orderPrice.setText(mOrder.getPrice().toString());
        // Name and mobile are joined with two spaces. The address parts below are joined with no
        // separator, so province, city, district and detail run together as one string.
        String senderNameMobile = mOrder.getSenderName() + "  " +
                mOrder.getSenderMobile();
        this.senderNameMobile.setText(senderNameMobile);
        String senderAddress = mOrder.getSenderProvince()
                + mOrder.getSenderCity()
                + mOrder.getSenderDistrict()
                + mOrder.getSenderDetailAddress();
        this.senderAddress.setText(senderAddress);
        String receiverNameMobile = mOrder.getConsigneeName() + "  " +
                mOrder.getConsigneeMobile();
        this.receiverNameMobile.setText(receiverNameMobile);
        String receiverAddress = mOrder.getConsigneeProvince()
                + mOrder.getConsigneeCity()
                + mOrder.getConsigneeDistrict()
                + mOrder.getConsigneeDetailAddress();
        this.receiverAddress.setText(receiverAddress);
        goodsType.setText(mOrder.getGoodsType());
        goodsWeight.setText(mOrder.getGoodsWeight().toString());
        onlyReceiverOpen.setChecked(mOrder.isOnlyConsigneeOpen());
        openA.setChecked(mOrder.isOpenA());
        openB.setChecked(mOrder.isOpenB());
        openC.setChecked(mOrder.isOpenC());
        // The bottom bar is made visible only for PAID or LOCKED orders; for other states its
        // visibility is left as it was.
        if (StringUtils.equals(mOrder.getState(),OrderState.PAID.getCode())
                || StringUtils.equals(mOrder.getState(),OrderState.LOCKED.getCode())) {
            pageBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOrderLoad(Order order) {
        LogUtils.d(TAG, "加载订单成功：" + order);
        // Keeps the loaded id for the refund request, but mOrder itself is not replaced. The rest
        // repeats updateUI on the passed order.
        mOrderId = order.getOrderId();
        orderState.setText(order.getShowState());
        orderId.setText(order.getOrderId());
        expressNo.setText(order.getExpressNo());
        boxId.setText(order.getBoxId());
        orderPrice.setText(order.getPrice().toString());
        String senderNameMobile = order.getSenderName() + "  " +
                order.getSenderMobile();
        this.senderNameMobile.setText(senderNameMobile);
        String senderAddress = order.getSenderProvince()
                + order.getSenderCity()
                + order.getSenderDistrict()
                + order.getSenderDetailAddress();
        this.senderAddress.setText(senderAddress);
        String receiverNameMobile = order.getConsigneeName() + "  " +
                order.getConsigneeMobile();
        this.receiverNameMobile.setText(receiverNameMobile);
        String receiverAddress = order.getConsigneeProvince()
                + order.getConsigneeCity()
                + order.getConsigneeDistrict()
                + order.getConsigneeDetailAddress();
        this.receiverAddress.setText(receiverAddress);
        goodsType.setText(order.getGoodsType());
        goodsWeight.setText(order.getGoodsWeight().toString());
        onlyReceiverOpen.setChecked(order.isOnlyConsigneeOpen());
        openA.setChecked(order.isOpenA());
        openB.setChecked(order.isOpenB());
        openC.setChecked(order.isOpenC());
        if (StringUtils.equals(order.getState(),OrderState.PAID.getCode())
                || StringUtils.equals(order.getState(),OrderState.LOCKED.getCode())) {
            pageBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefundApplySuccess() {
        ConfirmDialog cd = new ConfirmDialog(OrderRefundActivity.this);
        // Both dialog buttons close this screen, so a successful application always ends the
        // refund flow.
        cd.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {

            @Override
            public void onCancelClick() {
                finish();
            }

            @Override
            public void onConfirmClick() {
                finish();
            }
        });
        cd.show();
        // The texts are set after show(), on the already displayed dialog.
        cd.setConfirmText("退款成功");
        cd.setMessage("申请退款成功，退款将在一段时间后到账，请注意查看");
    }

    @Override
    public void onRefundApplyFail(String errorMsg) {
        // The presenter's error message is appended directly after the fixed failure prefix.
        ToastUtil.showAlert(OrderRefundActivity.this, "退款申请失败！" + errorMsg);
    }
}
