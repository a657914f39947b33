/*
 * Shows one delivery order to its sender and lets them open or lock the smart box over Bluetooth
 * within set limits. The order arrives either whole in the intent or as an id that the presenter
 * loads, and both paths end in updateUI, which decides whether the open button is offered. When
 * the base activity finds the target box, its advertised state decides whether to request an auth
 * command. Once that command arrives the activity connects and sends it, and the replies come back
 * through handleReceiveData. The open and lock buttons each fetch a command from the presenter and
 * send it over the existing connection.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.clj.fastble.data.BleDevice;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.request.CommandRequest;
import com.jalmelio.user.app.presenter.ISenderOpenBoxPresenter;
import com.jalmelio.user.app.utils.DateUtil;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.ScanRecordUtil;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.ISenderOpenBoxCallback;

import java.text.ParseException;
import java.util.Date;

public class SenderOpenBoxActivity extends BleActivity implements ISenderOpenBoxCallback {

    private static final String TAG = "SenderOpenBoxActivity";

    /**
     * Extra keys: a caller passes either a serialized Order under INTENT_ORDER or just its id
     * under INTENT_ORDER_ID, and the Order wins when both are present.
     */
    public static final String INTENT_ORDER_ID = "INTENT_ORDER_ID";
    public static final String INTENT_ORDER = "INTENT_ORDER";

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
    @BindView(R.id.sender_open_limited)
    public TextView senderOpenLimited;
    @BindView(R.id.sender_open_box)
    public TextView senderOpenBox;
    @BindView(R.id.sender_lock_box)
    public TextView senderLockBox;


    private ISenderOpenBoxPresenter mSenderOpenBoxPresenter;
    private String mOrderId;
    private Order mOrder;
    // 箱子是否处于已使用状态
    private boolean boxUsed;
    /**
     * Commands last fetched from the presenter. Each carries its own success flag and fail count,
     * which handleReceiveData updates to stop or retry resending. They stay null until the
     * matching load callback runs.
     */
    private CommandContext bleAuthCommand;
    private CommandContext openBoxCommand;
    private CommandContext lockBoxCommand;

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("寄件人临时开/关箱");

        // When the intent carries no Order, mOrderId is kept so initPresenter can load it, and the
        // views are filled later by onOrderLoad.
        Intent intent = getIntent();
        mOrder = (Order)intent.getSerializableExtra(INTENT_ORDER);
        if (mOrder == null) {
            mOrderId = intent.getStringExtra(INTENT_ORDER_ID);
        } else {
            updateUI();
        }
    }

    @Override
    protected void initPresenter() {
        mSenderOpenBoxPresenter = PresenterManager.getInstance().getSenderOpenBoxPresenter();
        mSenderOpenBoxPresenter.registerViewCallback(this);
        // Relies on initView having already read the intent. With a whole Order, mOrderId stays
        // null and nothing is fetched.
        if (StringUtils.isNotEmpty(mOrderId)) {
            mSenderOpenBoxPresenter.getOrder(mOrderId);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        senderOpenBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bleConnected is set by the base activity and may be cleared by handleReceiveData
                // after repeated auth failures. Without a connection no command is requested.
                if (!bleConnected) {
                    ToastUtil.showToast("蓝牙未连接，请先连接智能箱蓝牙再操作");
                    return;
                }
                // The command comes back asynchronously in onSenderOpenBoxCommandLoad or
                // onSenderOpenBoxCommandError.
                mSenderOpenBoxPresenter.getSenderOpenBoxCommand(orderId());
            }
        });

        senderLockBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bleConnected) {
                    ToastUtil.showToast("蓝牙未连接，请先连接智能箱蓝牙再操作");
                    return;
                }
                // The answer arrives in onLockBoxCommandLoad or onLockBoxCommandError.
                mSenderOpenBoxPresenter.getLockBoxCommand(orderId());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sender_open_box;
    }

    /**
     * The order's id, also while an order started by id alone is still loading.
     */
    private String orderId() {
        return mOrder != null ? mOrder.getOrderId() : mOrderId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is only set once initPresenter has run.
        if (mSenderOpenBoxPresenter != null) {
            mSenderOpenBoxPresenter.unregisterViewCallback(this);
        }
    }

    @Override
    protected void onBleScaned(BleContent bleContent) {

    }

    @Override
    protected void onBleTargetFind(BleDevice bleDevice) {
        // Reads the first manufacturer-specific record of the advertisement and turns its bytes
        // into ints with byteToInt. Only the first four entries are used below.
        ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(bleDevice.getScanRecord());
        byte[] manufacturerData =  scanRecordUtil.getManufacturerSpecificData().valueAt(0);
        int[] state = byteToInt(manufacturerData);

        LogUtils.d(TAG, "找到目标蓝牙，状态是：" + printIntArr(state));

        // The sync version is a big-endian 16-bit value built from the first two entries, e.g.
        // 0x01 and 0x02 give 1*256+2 = 258. Entry 2 is the work status and entry 3 is the
        // condition code checked for a used box.
        int boxSynVersion = state[0] * 256 + state[1];
        int boxWorkSteepStatus = state[2];
        int boxWorkSteepEle = state[3];

        // Status values not listed here take no action and leave boxUsed unchanged.
        switch (boxWorkSteepStatus) {
            case 0x10:// 箱子处于未使用状态
            case 0x11:
                boxUsed = false;
                // 箱子未使用 连接蓝牙开箱
                CommandRequest commandRequest = new CommandRequest();
                // orderId() falls back to the intent id, so the request can be built even before
                // the order has loaded.
                commandRequest.setOrderId(orderId());
                commandRequest.setBoxId(getBleContent().getBoxId());
                commandRequest.setBoxSynVersion(boxSynVersion);
                mSenderOpenBoxPresenter.getBleAuthCommand(commandRequest);

                break;
            case 0x20:// 箱子处于已使用状态
            case 0x21:
                boxUsed = true;
                // 检查箱子状态
                switch (boxWorkSteepEle) {
                    // Only condition 0x00 lets a used box go on to the same auth request. Every
                    // other code just shows a message, and no connection is attempted.
                    case 0x00:
                        CommandRequest commandRequest2 = new CommandRequest();
                        commandRequest2.setOrderId(orderId());
                        commandRequest2.setBoxId(getBleContent().getBoxId());
                        commandRequest2.setBoxSynVersion(boxSynVersion);
                        mSenderOpenBoxPresenter.getBleAuthCommand(commandRequest2);
                        break;
                    case 0x01:
                        ToastUtil.showToast("该箱子电量过低,请外接电源后使用");
                        break;
                    case 0x02:
                    case 0x03:
                        ToastUtil.showToast("当前温度过低,可能会开锁失败,请移至温度高于-10℃环境放置30分钟再尝试");
                        break;
                    default:
                        ToastUtil.showToast("该箱子已经损坏, 无法正常开锁，请联系服务人员处理");
                        break;
                }
                break;
            case 0x00:// 箱子暂不可用
                ToastUtil.showToast("该箱子暂不可用, 请换一个箱子使用");
                break;
        }

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onUnLogin() {

    }

    /**
     * Fills every view from mOrder, which must be non-null, and then decides whether the sender
     * may still open the box. The button is hidden once the open count reaches
     * Constants.SENDER_CAN_OPEN_NUM or once the pay-time deadline has passed.
     */
    public void updateUI() {
        orderId.setText(mOrder.getOrderId());
        expressNo.setText(mOrder.getExpressNo());
        boxId.setText(mOrder.getBoxId());
        // 寄件人信息
        String senderNameMobileText = mOrder.getSenderName() + "  " + mOrder.getSenderMobile();
        senderNameMobile.setText(senderNameMobileText);
        String senderAddressText = mOrder.getSenderProvince() + mOrder.getSenderCity()
                + mOrder.getSenderDistrict() + mOrder.getSenderDetailAddress();
        senderAddress.setText(senderAddressText);
        // 收件人信息
        String receiverNameMobileText = mOrder.getConsigneeName()
                + "  " + mOrder.getConsigneeMobile();
        receiverNameMobile.setText(receiverNameMobileText);
        String receiverAddressText = mOrder.getConsigneeProvince()
                + mOrder.getConsigneeCity()
                + mOrder.getConsigneeDistrict()
                + mOrder.getConsigneeDetailAddress();
        receiverAddress.setText(receiverAddressText);
        // 货物信息
        goodsType.setText(mOrder.getGoodsType());
        goodsWeight.setText(mOrder.getGoodsWeight().toString());
        onlyReceiverOpen.setChecked(mOrder.isOnlyConsigneeOpen());
        openA.setChecked(mOrder.isOpenA());
        openB.setChecked(mOrder.isOpenB());
        openC.setChecked(mOrder.isOpenC());
        // 限制
        if (mOrder.getSenderOpenTimes() >= Constants.SENDER_CAN_OPEN_NUM) {
            senderOpenLimited.setText(getString(R.string.sender_open_above_num));
            senderOpenBox.setVisibility(View.GONE);
        } else {
            try {
                // The pay time must be in yyyyMMddHHmmss form. The deadline is what
                // DateUtil.getDiffSecond computes from it with 3600 seconds, and reaching or
                // passing it hides the button.
                Date diffDate = DateUtil.getDiffSecond(DateUtil.strToDate(mOrder.getPayTime(), "yyyyMMddHHmmss"), 3600L);
                Date nowTime = new Date();
                if (nowTime.compareTo(diffDate) >= 0) {
                    senderOpenLimited.setText(getString(R.string.sender_open_above_time));
                    senderOpenBox.setVisibility(View.GONE);
                    return;
                }
            } catch (ParseException e) {
                // An unparsable pay time is only logged, and control falls through to show the
                // button.
                LogUtils.e(TAG, "日期转换错误");
            }
            // Reached only when neither limit applies, so a button hidden by an earlier order
            // state becomes visible again.
            senderOpenBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOrderLoad(Order order) {
        // Replaces any order from the intent with the presenter's copy before redrawing.
        mOrder = order;
        updateUI();
    }

    @Override
    public void onOrderLoadFail(String err) {

    }

    @Override
    public void onSenderOpenBoxCommandLoad(CommandContext commandContext) {
        // Stored before sending so handleReceiveData can match the reply and resend the same bytes
        // when the box reports a CRC failure.
        openBoxCommand = commandContext;
        sendCommand(commandContext.getCommand());
    }

    @Override
    public void onSenderOpenBoxCommandError(String errorMsg) {
        ToastUtil.showLongToast("临时开箱失败：" + errorMsg);
    }

    @Override
    public void onLockBoxCommandLoad(CommandContext commandContext) {
        lockBoxCommand = commandContext;
        sendCommand(commandContext.getCommand());
    }

    @Override
    public void onLockBoxCommandError(String errorMsg) {
        ToastUtil.showLongToast("临时锁箱失败：" + errorMsg);
    }

    @Override
    public void onBleAuthCommandLoad(CommandContext commandContext) {
        // Must be stored before connecting, because handleConnectResult sends it as soon as the
        // connection is reported.
        bleAuthCommand = commandContext;
        startConnect();
    }

    @Override
    public void onBleAuthCommandError(String errorMsg) {
        ToastUtil.showToast("连接蓝牙失败：" + errorMsg);
    }

    @Override
    protected void handleConnectResult() {
        // Auth is the only command sent automatically after connecting. The open and lock commands
        // wait for a button press.
        if (bleConnected) {
            sendCommand(bleAuthCommand.getCommand());
        }
        int colorId = bleConnected ? R.color.colorSelected : R.color.colorNormal;
        // The views are unbound when the disconnect of onDestroy reports here.
        if (senderOpenBox == null) {
            return;
        }
        // Tints the open button for a used box and the lock button otherwise, using the selected
        // colour while connected.
        if (boxUsed) {
            senderOpenBox.setBackgroundColor(BaseApplication.getAppContext().getColor(colorId));
        } else {
            senderLockBox.setBackgroundColor(BaseApplication.getAppContext().getColor(colorId));
        }
    }

    @Override
    protected void handleReceiveData(int[] command, boolean crcCorrect) {
        // command[2] holds the command code and command[3] the result the box reported. Codes with
        // no case here are ignored.
        switch (command[2]) {
            case Constants.COMMAND_AUTH_BOX_USE:
                {
                    // Once the command is marked successful, repeated replies for it are ignored.
                    if (bleAuthCommand.isSuccess()) {
                        return;
                    }
                    // A reply whose own checksum is bad is dropped without counting as a failure.
                    if (!crcCorrect) {
                        LogUtils.d(TAG, "收到指令回复，但是校验失败：33");
                        return;
                    }
                    // Results other than ALL_SUCCESS and CRC_FAIL leave the auth command pending
                    // with no message.
                    if (command[3] == ALL_SUCCESS) {
                        bleAuthCommand.setSuccess(true);
                    } else if (command[3] == CRC_FAIL) {
                        // A CRC_FAIL result counts as one failure and resends the same command.
                        // For example, if BLE_RETRY_TIMES is 3, the command is sent three times in
                        // all before the connection is treated as lost.
                        bleAuthCommand.setFailTimes(bleAuthCommand.getFailTimes() + 1);
                        if (bleAuthCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                            // Clearing bleConnected makes the open and lock buttons refuse to act
                            // until a new connection is reported.
                            bleConnected = false;
                            ToastUtil.showLongToast("蓝牙连接失败");
                        } else {
                            sendCommand(bleAuthCommand.getCommand());
                        }
                    }
                }
                break;
            case Constants.COMMAND_OPEN_BOX:
                {
                    if (openBoxCommand.isSuccess()) {
                        return;
                    }
                    if (!crcCorrect) {
                        LogUtils.d(TAG, "收到指令回复，但是校验失败：68");
                        return;
                    }
                    // Unlike auth, any other result for the open command is shown as a failure.
                    // Reaching the retry limit here only shows a message and keeps the connection.
                    if (command[3] == ALL_SUCCESS) {
                        openBoxCommand.setSuccess(true);
                    } else if (command[3] == CRC_FAIL) {
                        openBoxCommand.setFailTimes(openBoxCommand.getFailTimes() + 1);
                        if (openBoxCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                            ToastUtil.showLongToast("开箱失败");
                        } else {
                            sendCommand(openBoxCommand.getCommand());
                        }
                    } else {
                        ToastUtil.showLongToast("开箱失败");
                    }
                }
                break;
        }
    }

    @Override
    protected void handleSendSuccess(int[] command) {

    }

    @Override
    protected void handleSendFail(int[] command) {

    }
}
