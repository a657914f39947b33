/*
 * Handles paying for an order and then locking a box that is paired over NFC and Bluetooth. An NFC
 * tap supplies the box's MAC and box ID to the BLE base class. When the base class reports the
 * device, its advertised status decides whether to fetch an auth command, which is sent as soon as
 * the connection comes up. Pressing pay sends a pay-apply request whose result holds a chain of
 * box commands, and handleReceiveData sends each next command only after the box acknowledges the
 * previous one. The chain ends in doPayConfirm, which starts the payment. Payment callbacks and a
 * polling runnable then fetch the lock command, lockCommandLoad stops duplicate requests, and the
 * record-parameter and lock commands run before the server confirms the lock.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.clj.fastble.data.BleDevice;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.alipay.PayResult;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.BatchDataContext;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.request.OrderPayApplyRequest;
import com.jalmelio.user.app.model.result.BoxLockCommandResult;
import com.jalmelio.user.app.model.result.OrderPayApplyResult;
import com.jalmelio.user.app.presenter.IOrderPayPresenter;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;
import com.jalmelio.user.app.ui.custom.MyProgressBar;
import com.jalmelio.user.app.ui.custom.PayTypesDialog;
import com.jalmelio.user.app.utils.DateUtil;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.NfcUtils;
import com.jalmelio.user.app.utils.ScanRecordUtil;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IOrderPayCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 订单支付、订单锁箱
 */
public class OrderPayActivity extends BleActivity implements IOrderPayCallback {
    /**
     * Intent extra key under which the caller passes the order ID; initView reads it into
     * mOrderId, and the presenter requests all use that ID.
     */
    public static final String INTENT_ORDER_ID = "INTENT_ORDER_ID";

    private static final String TAG = "OrderPayActivity";
    /**
     * Message.what value that the Alipay worker thread sets, so mHandler can tell the payment
     * result apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    //控件
    @BindView(R.id.order_id)
    public TextView orderId;
    @BindView(R.id.express_no)
    public TextView expressNo;
    @BindView(R.id.provider_name)
    public TextView providerName;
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
    @BindView(R.id.insured_info)
    public TextView insuredInfo;
    @BindView(R.id.express_fee)
    public TextView expressFee;
    @BindView(R.id.order_price)
    public TextView orderPrice;
    @BindView(R.id.order_pay_btn)
    public TextView orderPayBtn;
    /**
     * These four checkboxes only display the order's open permissions set in onOrderLoad; this
     * class never reads them back into a request.
     */
    @BindView(R.id.only_receiver_open)
    public CheckBox onlyReceiverOpen;
    @BindView(R.id.open_a)
    public CheckBox openA;
    @BindView(R.id.open_b)
    public CheckBox openB;
    @BindView(R.id.open_c)
    public CheckBox openC;

    //mvp
    private IOrderPayPresenter mOrderPayPresenter;

    //订单ID
    private String mOrderId;

    //nfc
    protected NfcAdapter mNfcAdapter = null;
    /**
     * checkNfc runs on every onResume, so this flag keeps the NFC settings screen from opening
     * more than once per activity instance.
     */
    private boolean nfcSettingsOpened = false;
    /**
     * Written in the NFC reader callback and read later by doReadAndWrite, which runs as a task
     * posted to the application handler.
     */
    protected Tag mTag;

    //命令
    private CommandContext pointsCommand;
    /**
     * Each CommandContext keeps a command with its success flag and fail count. The success flag
     * makes handleReceiveData ignore repeated acknowledgements, and the fail count caps resends at
     * Constants.BLE_RETRY_TIMES.
     */
    private CommandContext orderIdCommand;
    private CommandContext expressNoCommand;
    private CommandContext synTimeCommand;
    private CommandContext showOrderLedCommand;
    private CommandContext bleAuthCommand;
    private CommandContext lockBoxCommand;
    /**
     * Dot-matrix data chunks and their send delay, sent with sendBatchData rather than
     * sendCommand; its error list gathers the chunks the box reports as bad so they can be resent.
     */
    private BatchDataContext points;
    private CommandContext recordParamCommand;

    //请求开锁命令次数
    private int getLockCommandTime = 0;
    //开始开锁倒计时时间
    private Date getLockCommandStartTime = null;
    /**
     * Progress of the lock-command request: INIT until a request is made, LOADING once the
     * presenter is asked, SUCCESS when onLockBoxCommandLoad delivers the commands.
     */
    private enum CommandLoadState {
        INIT, LOADING, SUCCESS
    }
    /**
     * doPayConfirm resets this to INIT, and both payment callbacks fetch the lock command only in
     * that state, so at most one callback-driven request is made per payment.
     */
    private CommandLoadState lockCommandLoad = CommandLoadState.INIT;

    //箱子ID
    private String mBoxId = null;

    //进度条
    MyProgressBar myProgressBar;

    //保持蓝牙连接时间
    private int keepBleTime = 0;

    //判断是否已经收到支付回调通知
    private boolean isPayCallback = false;

    /**
     * 保持蓝牙连接
     */
    private Runnable keepBleRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts seconds in steps of 10, matching the 10000 ms repost below, so keepBleTime
            // roughly tracks the elapsed time since doPayConfirm.
            keepBleTime += 10;
            LogUtils.d(TAG, "保持蓝牙连接，当前等待时间-->" + keepBleTime);
            // Once the count reaches the eighth entry of Constants.PAY_TIME_LIST, the keep-alive
            // stops and the Bluetooth link is dropped, which ends the wait for payment.
            if (keepBleTime >= Constants.PAY_TIME_LIST.get(7)) {
                BaseApplication.getHandler().removeCallbacks(keepBleRunnable);
                disconnect();
                return;
            }
            // The keep-alive command is resent only while the link is up; after a disconnect the
            // runnable removes itself instead of rescheduling.
            if (bleConnected) {
                sendCommand(Constants.KEEP_BLE_CONNECT);
                BaseApplication.getHandler().postDelayed(this, 10000);
            } else {
                BaseApplication.getHandler().removeCallbacks(keepBleRunnable);
            }
        }
    };

    /**
     * 请求开锁命令
     */
    private Runnable getLockCommandRunnable = new Runnable() {
        @Override
        public void run() {
            if (bleConnected) {
                // Ticks every 4 s and adds 4, so the counter holds the seconds since doPayConfirm.
                // For example, after three ticks it is 12, and a request is made only if 12 is
                // listed in PAY_TIME_LIST.
                getLockCommandTime += 4;
                if (!Constants.PAY_TIME_LIST.contains(getLockCommandTime)) {
                    LogUtils.d(TAG, "定时任务获取锁箱命令，当前时间非支付序列时间，不执行:" + getLockCommandTime);
                    BaseApplication.getHandler().postDelayed(this, 4000);
                    return;
                }
                LogUtils.d(TAG, "定时任务获取锁箱命令，当前时间----->" + getLockCommandTime);
                // At or past the eighth list entry the request passes true and the runnable stops
                // reposting itself; earlier matches pass false and keep polling.
                if (getLockCommandTime >= Constants.PAY_TIME_LIST.get(7)) {
                    mOrderPayPresenter.getLockBoxCommand(mOrderId, true);
                } else {
                    mOrderPayPresenter.getLockBoxCommand(mOrderId, false);
                    BaseApplication.getHandler().postDelayed(this, 4000);
                }
                // Set after either kind of request, so a later payment callback sees LOADING and
                // does not request the lock command again.
                lockCommandLoad = CommandLoadState.LOADING;
            } else {
                BaseApplication.getHandler().removeCallbacks(getLockCommandRunnable);
            }
        }
    };

    /**
     * 支付成功之后的回调事件
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Marks that a payment result arrived; onLockBoxCommandError shows its error
                    // toast only after this.
                    isPayCallback = true;
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" leads toward locking; any other status shows
                    // the pay-failed toast, stops polling and closes the progress dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtils.d(TAG, "[锁箱子]收到支付宝回调------>");
                        // canLockTime comes from DateUtil.getDiffSecond applied to the time
                        // doPayConfirm recorded, with an offset of 8.
                        Date canLockTime = DateUtil.getDiffSecond(getLockCommandStartTime, 8);
                        // The callback requests the lock command itself only if polling has not
                        // already requested it and the current time has reached canLockTime;
                        // otherwise the polling runnable keeps that job.
                        if (lockCommandLoad == CommandLoadState.INIT && new Date().compareTo(canLockTime) >= 0) {
                            LogUtils.d(TAG, "[锁箱子]收到支付宝回调，准备请求锁箱命令");
                            mOrderPayPresenter.getLockBoxCommand(mOrderId, true);
                            lockCommandLoad = CommandLoadState.LOADING;
                            // Polling is no longer needed after this request, so the runnable is
                            // removed so that it cannot send a second request.
                            BaseApplication.getHandler().removeCallbacks(getLockCommandRunnable);
                        }
                    } else {
                        ToastUtil.showToast(getString(R.string.pay_failed));
                        BaseApplication.getHandler().removeCallbacks(getLockCommandRunnable);
                        myProgressBar.closeDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void initPresenter() {
        // The presenter is shared through PresenterManager, so the callback registered here must
        // be removed in onDestroy; getOrder uses mOrderId, which initView sets.
        mOrderPayPresenter = PresenterManager.getInstance().getOrderPayPresenter();
        mOrderPayPresenter.registerViewCallback(this);
        mOrderPayPresenter.getOrder(mOrderId);
    }

    @Override
    protected void onBleTargetFind(BleDevice bleDevice) {
        // Reads the first manufacturer-specific data entry from the scan record; bytes 0–1 give
        // the box version, byte 2 the use state and byte 3 the error state.
        ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(bleDevice.getScanRecord());
        byte[] bytes = scanRecordUtil.getManufacturerSpecificData().valueAt(0);
        int[] data = byteToInt(bytes);
        LogUtils.d(TAG, "找到目标蓝牙，状态是：" + printIntArr(data));
        // Big-endian 16-bit value: for example, data[0]=1 and data[1]=2 give 1*256+2 = 258, which
        // is passed with the box ID when asking for the auth command.
        int boxVersion = data[0]*256 + data[1];
        int useState = data[2];
        int errorState = data[3];
        // Only use states 0x10, and 0x11 with error state 0, go on to fetch the auth command. The
        // other listed states show an alert, and unlisted states are ignored.
        switch (useState) {
            case 0x00:
                ToastUtil.showAlert(this, "该箱子暂不可用, 请换一个箱子使用");
                break;
            case 0x10:
                // The box ID comes from the BleContent that doReadAndWrite stored, and it is later
                // sent in the pay-apply request.
                mBoxId = getBleContent().getBoxId();
                mOrderPayPresenter.getBleAuthCommand(mBoxId, boxVersion);
                break;
            case 0x11:
                if (errorState == 0) {
                    mBoxId = getBleContent().getBoxId();
                    mOrderPayPresenter.getBleAuthCommand(mBoxId, boxVersion);
                } else if (errorState == 1) {
                    ToastUtil.showAlert(this, "该箱子已经处于低电量, 请联系跟换电池");
                } else {
                    ToastUtil.showAlert(this, "该箱子已经损坏, 请换一个箱子使用");
                }
                break;
            case 0x20:
            case 0x21:
                ToastUtil.showAlert(this, "该箱子已经被使用, 请换一个箱子使用");
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("订单支付");
        // The order ID is read here, before initPresenter's getOrder call uses it.
        mOrderId = getIntent().getStringExtra(INTENT_ORDER_ID);
        // The receiver registered here listens for the WeChat payment result broadcast and is
        // unregistered in onDestroy.
        registerMessageReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "on resume");
        // Reader mode is active only while the activity is in the foreground; onPause turns it off
        // again.
        enableReaderMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, "on pause");
        disableReaderMode();
    }

    /**
     * Enables NFC reader mode.
     */
    private void enableReaderMode() {
        checkNfc();
        // enableReaderMode exists only from KitKat on, and a device with no NFC adapter skips NFC
        // entirely, which still leaves Bluetooth and QR code as ways to connect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || mNfcAdapter == null) {
            return;
        }
        LogUtils.d(TAG, "Enabling reader mode");
        // The callback only stores the tag and posts doReadAndWrite to the application handler, so
        // the tag I/O runs in a posted task and not inside the reader callback.
        mNfcAdapter.enableReaderMode(this, new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(Tag tag) {
                LogUtils.d(TAG, "onTagDiscovered...");
                mTag = tag;
                BaseApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        doReadAndWrite();
                    }
                });
            }
        }, NfcAdapter.FLAG_READER_NFC_A, null);
    }

    private void checkNfc() {
        // The adapter is looked up again on every resume, so mNfcAdapter also tells
        // disableReaderMode whether reader mode could have been enabled.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            return;
        }
        // 只打开一次NFC设置，用户不开NFC时仍可用蓝牙/二维码
        if (!mNfcAdapter.isEnabled() && !nfcSettingsOpened) {
            // The flag is set before launching settings, so returning from that screen, which
            // triggers onResume again, does not open it a second time.
            nfcSettingsOpened = true;
            Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
            startActivity(intent);
        }
    }

    private void disableReaderMode() {
        LogUtils.d(TAG, "Disabling reader mode");
        // Same API-level and adapter checks as enableReaderMode, so disabling is only attempted
        // where enabling could have happened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mNfcAdapter != null) {
                mNfcAdapter.disableReaderMode(this);
            }
        }
    }

    /**
     * 扫描NFC，获取箱子
     */
    private void doReadAndWrite() {
        int macBlock = Constants.NFC_BLOCK_MAC;  //mac所在块
        int boxIdBlock = Constants.NFC_BLOCK_BOX_ID;  //boxId所在块
        int extraBlock = 0x1C;  //自定义标识所在块
        List<Integer> hexBlocks = Arrays.asList(macBlock, boxIdBlock, extraBlock);
        // Reads the MAC block, the box-ID block and block 0x1C in one pass; the result maps each
        // block number to its string value.
        Map<Integer, String> manageBlock = NfcUtils.readData(mTag, hexBlocks);
        LogUtils.d(TAG, "读取NFC数据成功：" + manageBlock);
        //扫码成功之后，代开蓝牙开关
        int result = NfcUtils.writeData(mTag, Constants.NFC_BLOCK_OPEN_BLE, Constants.NFC_OPEN_BLE_COMMAND.getBytes());
        // A write result of 0 is treated as success; otherwise the user is told to press the box
        // button to turn Bluetooth on by hand, and the MAC and box ID are still used.
        if (result == 0) {
            LogUtils.d(TAG, "开启蓝牙成功");
        } else {
            LogUtils.d(TAG, "开启蓝牙失败");
            ToastUtil.showToast("NFC开启蓝牙失败，请按下锁盒上的按钮，开启蓝牙");
        }
        // If a block read fails, its map entry may be absent, and the BleContent is then built
        // with a null value.
        String boxId = manageBlock.get(boxIdBlock);
        String mac = manageBlock.get(macBlock);
        String extra = manageBlock.get(extraBlock);
        LogUtils.d(TAG, "扫描NFC成功：boxId=" + boxId + "  mac=" + mac);
        //连接蓝牙
        BleContent bleContent = new BleContent();
        bleContent.setMac(mac);
        bleContent.setBoxId(boxId);
        bleContent.setAutoConnect(true);
        // Handing the content to the base class with auto-connect set starts the Bluetooth scan
        // and connect, which leads to onBleTargetFind.
        setBleContent(bleContent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        orderPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying needs a live box link because the pay-apply result is written to the box.
                // Without one, an informational dialog explains the two ways to connect, and its
                // buttons do nothing.
                if (!bleConnected) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(OrderPayActivity.this);
                    confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onConfirmClick() {

                        }
                    });
                    confirmDialog.show();
                    confirmDialog.setMessage("连接方法：1.NFC扫描智能箱；2.按下智能箱开关，然后扫描智能箱二维码");
                    confirmDialog.setTitle("蓝牙未连接");
                    return;
                }
                PayTypesDialog payTypesDialog = new PayTypesDialog(OrderPayActivity.this, R.style.pay_type_dialog);
                payTypesDialog.setOnDialogClickListener(new PayTypesDialog.onDialogClickListener() {
                    @Override
                    public void onConfirmClick(String payType) {
                        OrderPayApplyRequest orderPayApplyRequest = new OrderPayApplyRequest();
                        // The chosen pay type is kept so that doPayConfirm can later choose
                        // between WeChat and Alipay.
                        mPayType = payType;
                        orderPayApplyRequest.setOrderId(mOrderId);
                        orderPayApplyRequest.setBoxId(mBoxId);
                        orderPayApplyRequest.setPayType(payType);
                        // The amount is parsed from the price text that onOrderLoad wrote, so it
                        // depends on the order having loaded first.
                        orderPayApplyRequest.setPayAmount(new BigDecimal(orderPrice.getText().toString()));
                        mOrderPayPresenter.orderPayApply(orderPayApplyRequest);
                    }
                });
                payTypesDialog.show();
            }
        });
    }

    @Override
    protected void handleConnectResult() {
        if (bleConnected) {
            // As soon as the link is up, the auth command fetched in onBleAuthCommandLoad is sent;
            // its reply is handled under COMMAND_AUTH_BOX_EMPTY.
            sendCommand(bleAuthCommand.getCommand());
        }
        // The pay button turns to the selected colour while connected and back to normal on
        // disconnect.
        int color = -1;
        if (bleConnected) {
            color = R.color.colorSelected;
        } else {
            color = R.color.colorNormal;
        }
        if (orderPayBtn != null) {
            orderPayBtn.setBackgroundColor(BaseApplication.getAppContext().getColor(color));
        }
    }

    @Override
    protected void handleSendSuccess(int[] data) {

    }

    @Override
    protected void handleSendFail(int[] data) {

    }

    @Override
    protected void handleReceiveData(int[] data, boolean crc16Correct) {
        // Byte 2 of a reply names the command it answers and byte 3 usually holds the status. Each
        // case drops replies for commands that already succeeded or that fail the CRC check.
        switch (data[2]) {
            case Constants.COMMAND_AUTH_BOX_EMPTY:
                if (bleAuthCommand.isSuccess()) {
                    return;
                }
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:17");
                    return;
                }
                // ALL_SUCCESS marks the auth command done. CRC_FAIL resends until the retry limit,
                // and 0xF3 shows an alert and drops the link.
                if (data[3] == ALL_SUCCESS) {
                    bleAuthCommand.setSuccess(true);
                } else if (data[3] == CRC_FAIL) {
                    bleAuthCommand.setFailTimes(bleAuthCommand.getFailTimes()+1);
                    if (bleAuthCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                        ToastUtil.showToast("蓝牙连接异常，请重试");
                    } else {
                        sendCommand(bleAuthCommand.getCommand());
                    }
                } else if (data[3] == 0xF3) {
                    ToastUtil.showAlert(this, "蓝牙连接授权失败");
                    disconnect();
                }
                break;
            case Constants.COMMAND_ORDER_POINTS:
                if (pointsCommand.isSuccess()) {
                    return;
                }
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:49");
                    return;
                }
                if (data[3] == ALL_SUCCESS) {
                    // The dot-matrix command is the first acknowledged step of the eight that
                    // onOrderPayApplySuccess sized the progress bar for. On success the keep-alive
                    // is cancelled and the batch data follows.
                    pointsCommand.setSuccess(true);
                    myProgressBar.addProgress();
                    BaseApplication.getHandler().removeCallbacks(keepBleRunnable);
                    sendBatchData(points.getData(), points.getDelay());
                } else {
                    // Any status other than ALL_SUCCESS counts as a failure here, not only
                    // CRC_FAIL, and each failure resends the same command until BLE_RETRY_TIMES is
                    // reached.
                    pointsCommand.setFailTimes(pointsCommand.getFailTimes()+1);
                    if (pointsCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                        ToastUtil.showToast("发送屏幕数据失败，可能箱子已经损坏！");
                    } else {
                        sendCommand(pointsCommand.getCommand());
                    }
                }
                break;
            case Constants.COMMAND_ORDER_POINTS_SUCCESS:
                if (points.isSuccess()) {
                    return;
                }
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:50");
                    return;
                }
                // Clears any collected error chunks before marking the batch done, then continues
                // the chain with the order-ID command.
                points.setErrorData(new ArrayList<>());
                points.setSuccess(true);
                myProgressBar.addProgress();
                sendCommand(orderIdCommand.getCommand());
                break;
            case Constants.COMMAND_ORDER_POINTS_FAIL:
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:51");
                    // A corrupted error report is answered through writeCRCFail, and a valid one
                    // through writeCRCSuccess below.
                    writeCRCFail(data);
                    return;
                }
                writeCRCSuccess(data);
                LogUtils.d(TAG, "点阵数据有误，收到的数据是--data1=" + data[1]);
                // The low five bits give the error count (0–31) and bit 5 is the last-report flag.
                // For example, data[1]=0x23 gives count 3 and flag 1.
                int errorCount = (data[1] & 0x1F);
                int isLastOne = ((data[1] >> 5) & 0x0001);
                LogUtils.d(TAG, "点阵数据有误：错误数量:" + errorCount + "是否最后一条：" + isLastOne);
                for (int i = 0; i < errorCount; i++) {
                    // Each error index needs data[3+2i] and data[4+2i]; the check makes sure the
                    // higher index is still inside the array before either is read.
                    if (4 + i * 2 >= data.length) {
                        LogUtils.e(TAG, "错误编号数据长度不足：" + data.length);
                        return;
                    }
                    // Index = low value + 16 × high value. For example, data[3]=5 and data[4]=2
                    // give 37, which picks chunk 37 of the sent data.
                    int errIndex = (data[3+i*2]) + (16 * data[4+i*2]);
                    LogUtils.d(TAG, "错误编号：" + errIndex);
                    // An index outside the sent chunk list ends handling of this report without
                    // resending anything.
                    if (errIndex < 0 || errIndex >= points.getData().size()) {
                        LogUtils.e(TAG, "错误编号超过发送的数据最大编号" + errIndex);
                        return;
                    }
                    points.getErrorData().add(points.getData().get(errIndex));
                }
                // When the flag is 0, the chunks collected so far are resent and the list starts
                // empty again; when it is 1, nothing is resent from this report.
                if (isLastOne == 0) {
                    LogUtils.d(TAG, "准备重发数据：" + points.getErrorData());
                    sendBatchData(points.getErrorData(), points.getDelay());
                    points.setErrorData(new ArrayList<>());
                }
                break;
            case Constants.COMMAND_ORDER_ID:
                if (orderIdCommand.isSuccess()) {
                    return;
                }
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:65");
                    return;
                }
                if (data[3] == ALL_SUCCESS) {
                    // The order-ID acknowledgement counts only after the dot-matrix batch has
                    // succeeded; otherwise it is ignored and the chain does not move on.
                    if (points.isSuccess()) {
                        orderIdCommand.setSuccess(true);
                        myProgressBar.addProgress();
                        sendCommand(expressNoCommand.getCommand());
                    }

                } else {
                    orderIdCommand.setFailTimes(orderIdCommand.getFailTimes()+1);
                    if (orderIdCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                        ToastUtil.showToast("同步订单号失败！");
                    } else {
                        sendCommand(orderIdCommand.getCommand());
                    }
                }
                break;
            case Constants.COMMAND_EXPRESS_NO:
                if (expressNoCommand.isSuccess()) {
                    return;
                }
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:66");
                    return;
                }
                if (data[3] == ALL_SUCCESS) {
                    expressNoCommand.setSuccess(true);
                    myProgressBar.addProgress();
                    sendCommand(synTimeCommand.getCommand());
                } else {
                    expressNoCommand.setFailTimes(expressNoCommand.getFailTimes()+1);
                    if (expressNoCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                        ToastUtil.showToast("同步快递单号失败！");
                    } else {
                        sendCommand(expressNoCommand.getCommand());
                    }
                }
                break;
            case Constants.COMMAND_SYN_TIME:
                if (synTimeCommand.isSuccess()) {
                    return;
                }
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:71");
                    return;
                }
                // Unlike the order-ID and express-number cases, only CRC_FAIL leads to a resend
                // here; any other non-success status is ignored.
                if (data[3] == ALL_SUCCESS) {
                    synTimeCommand.setSuccess(true);
                    myProgressBar.addProgress();
                    sendCommand(showOrderLedCommand.getCommand());
                } else if (data[3] == CRC_FAIL) {
                    synTimeCommand.setFailTimes(synTimeCommand.getFailTimes()+1);
                    if (synTimeCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                        ToastUtil.showToast("同步时间失败");
                    } else {
                        sendCommand(synTimeCommand.getCommand());
                    }
                }
                break;
            case Constants.COMMAND_SHOW_ORDER_LED:
                if (showOrderLedCommand.isSuccess()) {
                    return;
                }
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:69");
                    return;
                }
                if (data[3] == ALL_SUCCESS) {
                    showOrderLedCommand.setSuccess(true);
                    myProgressBar.addProgress();
                    // Showing the order on the box is the last step before payment, so
                    // doPayConfirm now starts the timers and the chosen payment app.
                    doPayConfirm();
                } else if (data[3] == CRC_FAIL) {
                    showOrderLedCommand.setFailTimes(showOrderLedCommand.getFailTimes()+1);
                    if (showOrderLedCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                        ToastUtil.showToast("显示UI出错！");
                    } else {
                        sendCommand(showOrderLedCommand.getCommand());
                    }
                }
                break;
            case Constants.COMMAND_LOCK_BOX:
                if (lockBoxCommand.isSuccess()) {
                    return;
                }
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:67");
                    return;
                }
                if (data[3] == ALL_SUCCESS) {
                    // Locking succeeded, so both timers stop and the server is asked to confirm
                    // the lock; onConfirmLockSuccess then finishes the flow.
                    lockBoxCommand.setSuccess(true);
                    BaseApplication.getHandler().removeCallbacks(keepBleRunnable);
                    BaseApplication.getHandler().removeCallbacks(getLockCommandRunnable);
                    myProgressBar.addProgress();
                    mOrderPayPresenter.submitConfirmLock(mOrderId);
                } else if (data[3] == CRC_FAIL) {
                    // 锁箱指令解析错误
                    lockBoxCommand.setFailTimes(lockBoxCommand.getFailTimes()+1);
                    if (lockBoxCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                        ToastUtil.showToast("关箱指令解析错误！");
                    } else {
                        sendCommand(lockBoxCommand.getCommand());
                    }
                } else if (data[3] == 0xF3) {
                    // 锁箱指令校验错误
                    LogUtils.d(TAG, "关箱指令校验错误，重新尝试！");
                    // On 0xF3 the lock command is not resent as is; a new one is requested from
                    // the presenter, and it comes back through onLockBoxCommandLoad.
                    mOrderPayPresenter.getLockBoxCommand(mOrderId, false);
                }
                break;
            case Constants.COMMAND_USE_RECORD_PARAM:
                if (recordParamCommand.isSuccess()) {
                    return;
                }
                if (!crc16Correct) {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败:83");
                    return;
                }
                if (data[3] == ALL_SUCCESS) {
                    // The record-parameter command always comes before the lock command; only its
                    // success sends lockBoxCommand.
                    recordParamCommand.setSuccess(true);
                    myProgressBar.addProgress();
                    LogUtils.d(TAG, "[锁箱子]发送锁箱命令------>");
                    sendCommand(lockBoxCommand.getCommand());
                } else if (data[3] == CRC_FAIL) {
                    recordParamCommand.setFailTimes(recordParamCommand.getFailTimes()+1);
                    if (recordParamCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                        ToastUtil.showToast("设置记录数据参数指令解析错误！");
                    } else {
                        sendCommand(recordParamCommand.getCommand());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void doPayConfirm() {
        // Clears timers and counters from any earlier attempt before restarting them, so repeated
        // payments start from zero and from state INIT.
        BaseApplication.getHandler().removeCallbacks(keepBleRunnable);
        BaseApplication.getHandler().removeCallbacks(getLockCommandRunnable);
        keepBleTime = 0;
        getLockCommandTime = 0;
        // This start time is the base for canLockTime in both payment callbacks.
        getLockCommandStartTime = new Date();
        isPayCallback = false;
        lockCommandLoad = CommandLoadState.INIT;
        LogUtils.d(TAG, "[锁箱子]开始输入密码时间------>" + getLockCommandStartTime);
        // The keep-alive first fires after 10 s and the lock-command poll after 4 s, matching the
        // steps each runnable adds to its counter.
        BaseApplication.getHandler().postDelayed(keepBleRunnable, 10000);
        BaseApplication.getHandler().postDelayed(getLockCommandRunnable, 4000);
        // A pay type that is neither WeChat nor Alipay starts no payment, although both timers are
        // already running.
        if (StringUtils.equals(mPayType, Constants.PAY_TYPE_WX)) {
            weChatPay();
        } else if (StringUtils.equals(mPayType, Constants.PAY_TYPE_ALI)) {
            doAliPay();
        }
    }

    private String mPayOrderInfo;

    /**
     * 启动支付宝支付
     */
    private void doAliPay() {
        LogUtils.d(TAG, "准备唤起支付宝支付:" + mPayOrderInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                // payV2 runs on the new thread, and its result map goes to mHandler as an
                // SDK_PAY_FLAG message, so result handling happens on mHandler's thread.
                Map<String, String> result = alipay.payV2(mPayOrderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private String mPayType;
    private Map<String, String> mPayApplyResult;

    /**
     * 启动微信支付
     */
    private void weChatPay() {
        LogUtils.d(TAG, "准备唤起微信支付:" + mPayApplyResult);
        String appid = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, appid);
        api.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        // Each request field comes from the third-party map in the pay-apply result; with the
        // standard Map contract, a missing key leaves that field null.
        request.partnerId = mPayApplyResult.get("partnerid");
        request.prepayId= mPayApplyResult.get("prepayid");
        request.packageValue = mPayApplyResult.get("package");
        request.nonceStr= mPayApplyResult.get("noncestr");
        request.timeStamp= mPayApplyResult.get("timestamp");
        request.sign = mPayApplyResult.get("sign");
        // The outcome comes back later as a "wx.msg.send" broadcast to MessageReceiver, not as the
        // return of this call.
        api.sendReq(request);
    }

    @Override
    public void onLockBoxCommandLoad(BoxLockCommandResult boxLockCmd) {
        // Marking SUCCESS stops both payment callbacks from asking again; the record-parameter
        // command is sent first and its acknowledgement sends the lock command.
        lockCommandLoad = CommandLoadState.SUCCESS;
        recordParamCommand = new CommandContext(boxLockCmd.getRecordParamCommand());
        lockBoxCommand = new CommandContext(boxLockCmd.getLockBoxCommand());
        sendCommand(recordParamCommand.getCommand());
    }

    @Override
    public void onOrderPayApplySuccess(OrderPayApplyResult orderPayApplyResult) {
        // Builds every command of the pay chain from the server's answer. Sending pointsCommand
        // starts the chain that handleReceiveData carries on one acknowledgement at a time.
        pointsCommand = new CommandContext(orderPayApplyResult.getPointsCommand());
        points = new BatchDataContext(orderPayApplyResult.getPoints(), orderPayApplyResult.getDelay());
        orderIdCommand = new CommandContext(orderPayApplyResult.getOrderIdCommand());
        expressNoCommand = new CommandContext(orderPayApplyResult.getExpressNoCommand());
        synTimeCommand = new CommandContext(orderPayApplyResult.getSynTimeCommand());
        orderIdCommand = new CommandContext(orderPayApplyResult.getOrderIdCommand());
        showOrderLedCommand = new CommandContext(orderPayApplyResult.getShowLedCommand());
        // The third-party map feeds weChatPay and the order-info string feeds doAliPay; both are
        // read only when doPayConfirm runs.
        mPayApplyResult = orderPayApplyResult.getThirdResult();
        mPayOrderInfo = orderPayApplyResult.getOrderInfo();
        sendCommand(pointsCommand.getCommand());
        // Eight steps each call addProgress once: dot-matrix command, dot-matrix batch, order ID,
        // express number, time sync, LED display, record parameter and lock box.
        int totalProgress = 8;
        myProgressBar = new MyProgressBar(this);
        myProgressBar.initDialog(totalProgress);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {
        ToastUtil.showToast("亲，服务器开小差，请稍后查看");
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onUnLogin() {

    }

    @Override
    public void onOrderLoad(Order order) {
        LogUtils.d(TAG, "加载订单成功：" + order);
        // A null order leaves all fields showing their layout defaults, including the price text
        // that the pay button later parses.
        if (order != null) {
            orderId.setText(order.getOrderId());
            expressNo.setText(order.getExpressNo());
            providerName.setText(order.getProviderName());
            String senderNameMobileText = order.getSenderName() + "  " + order.getSenderMobile();
            senderNameMobile.setText(senderNameMobileText);
            String senderAddressTxt = order.getSenderProvince() + order.getSenderCity()
                    + order.getSenderDistrict() + order.getSenderDetailAddress();
            senderAddress.setText(senderAddressTxt);
            String receiverNameMobileText = order.getConsigneeName() + "  " + order.getConsigneeMobile();
            receiverNameMobile.setText(receiverNameMobileText);
            String receiverAddressTxt = order.getConsigneeProvince() + order.getConsigneeCity()
                    + order.getConsigneeDistrict() + order.getConsigneeDetailAddress();
            receiverAddress.setText(receiverAddressTxt);
            goodsType.setText(order.getGoodsType());
            goodsWeight.setText(order.getGoodsWeight().toString());
            String insureInfo = "";
            // Insured orders show the amount with the fee in parentheses; otherwise a fixed "not
            // insured" label appears.
            if (order.isInsured()) {
                insureInfo = order.getInsuredAmount() + "(费用：￥" + order.getInsuredFee() + ")";
            } else {
                insureInfo = "不保价";
            }
            insuredInfo.setText(insureInfo);
            expressFee.setText(order.getProviderFee().toString());
            onlyReceiverOpen.setChecked(order.isOnlyConsigneeOpen());
            openA.setChecked(order.isOpenA());
            openB.setChecked(order.isOpenB());
            openC.setChecked(order.isOpenC());
            orderPrice.setText(order.getPrice().toString());
        }
    }

    @Override
    public void onBleAuthCommandLoad(CommandContext bleAuthCommand) {
        // The auth command must be stored before connecting, because handleConnectResult sends it
        // as soon as the link is up.
        this.bleAuthCommand = bleAuthCommand;
        // A connection is started only after the server has sent the auth command, so a failed
        // auth fetch goes to onBleAuthCommandError and no connection is made.
        startConnect();
    }

    @Override
    public void onBleAuthCommandError(String msg) {
        ToastUtil.showToast("连接蓝牙失败--" + msg);
    }

    @Override
    public void onLockBoxCommandError(String msg) {
        // Errors from requests made before any payment callback, such as early polling ticks, are
        // not shown; only errors after the callback show a toast.
        if (isPayCallback) {
            ToastUtil.showToast("锁箱子失败--" + msg);
        }
    }

    @Override
    public void onOrderPayApplyFail(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(OrderPayActivity.this);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {
                // Whichever button is pressed, a failed pay apply closes this screen.
                finish();
            }

            @Override
            public void onConfirmClick() {
                finish();
            }
        });
        confirmDialog.show();
        confirmDialog.setMessage(msg);
    }

    @Override
    public void onConfirmLockSuccess() {
        // The box is locked and the server has confirmed it, so the progress dialog closes, the
        // link drops and the result screen replaces this one.
        myProgressBar.closeDialog();
        disconnect();
        Intent intent = new Intent(this, OrderPayResultActivity.class);
        intent.putExtra(OrderPayResultActivity.INTENT_ORDER_ID, mOrderId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfirmLockFail() {

    }

    @Override
    protected void onBleScaned(BleContent bleContent) {}

    //注册广播接收者
    public MessageReceiver mMessageReceiver;
    /**
     * The action string must match the one used by whatever broadcasts the WeChat result, or the
     * lock step is never triggered by payment.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx.msg.send");
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "收到消息通知" + intent);
            // Mirrors mHandler's Alipay branch: success requests the lock command once, if state
            // and timing allow, and anything else cancels polling and closes the progress dialog.
            if(intent.getAction().equals("wx.msg.send")) {
                isPayCallback = true;
                String payResult = intent.getStringExtra("payResult");
                if (StringUtils.equals(payResult, Constants.PAY_SUCCESS)) {
                    LogUtils.d(TAG, "[锁箱子]收到微信支付回调------>");
                    // Same timing rule as the Alipay path: a callback that arrives before
                    // canLockTime leaves the request to the polling runnable.
                    Date canLockTime = DateUtil.getDiffSecond(getLockCommandStartTime, 8);
                    if (lockCommandLoad == CommandLoadState.INIT && new Date().compareTo(canLockTime) >= 0) {
                        LogUtils.d(TAG, "[锁箱子]收到微信支付回调，准备请求锁箱命令");
                        mOrderPayPresenter.getLockBoxCommand(mOrderId, true);
                        lockCommandLoad = CommandLoadState.LOADING;
                        BaseApplication.getHandler().removeCallbacks(getLockCommandRunnable);
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.pay_failed));
                    BaseApplication.getHandler().removeCallbacks(getLockCommandRunnable);
                    myProgressBar.closeDialog();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "on Destroy");
        // Reader mode is turned off again here in case onPause did not run after the last resume.
        disableReaderMode();
        super.onDestroy();
        if (mOrderPayPresenter != null) {
            mOrderPayPresenter.unregisterViewCallback(this);
        }
        if (mMessageReceiver != null) {
            // Unregistering the receiver registered in initView stops it from outliving the
            // activity.
            unregisterReceiver(mMessageReceiver);
        }
        // Removing both runnables from the shared application handler stops them from running
        // after destroy; the fields are then set to null.
        BaseApplication.getHandler().removeCallbacks(keepBleRunnable);
        keepBleRunnable = null;
        BaseApplication.getHandler().removeCallbacks(getLockCommandRunnable);
        getLockCommandRunnable = null;
        if (myProgressBar != null) {
            myProgressBar.closeDialog();
        }
    }

}
