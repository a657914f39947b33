/*
 * Runs the pickup flow for a smart box over Bluetooth. The order comes in through the intent and
 * is shown on screen. When the target box is found, its advertised lock status is checked and the
 * presenter is asked for an auth command, which is sent as soon as the connection comes up.
 * Pressing the button fetches the transfer-data and open commands. Temperature and acceleration
 * packets are collected until the order's compartments are covered, and only then is the open
 * command sent. The box's open result is bundled with the collected data into a confirm-receive
 * request, and the server's answer decides whether a CRC success or a CRC fail is written back and
 * whether the result screen opens.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.clj.fastble.data.BleDevice;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.model.domain.UploadDataContext;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.model.request.ConfirmReceiveRequest;
import com.jalmelio.user.app.model.result.BoxOpenCommandResult;
import com.jalmelio.user.app.model.result.ConfirmReceiveResult;
import com.jalmelio.user.app.presenter.IOrderOpenBoxPresenter;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;
import com.jalmelio.user.app.ui.custom.MyProgressDialog;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.ScanRecordUtil;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IOrderOpenBoxCallback;

public class OrderOpenBoxActivity extends BleActivity implements IOrderOpenBoxCallback {
    /**
     * Intent extra key. Its value must be a Serializable Order, which initView reads.
     */
    public static final String INTENT_ORDER = "INTENT_ORDER";
    private static final String TAG = "OrderOpenBoxActivity";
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
    @BindView(R.id.only_receiver_open)
    public CheckBox onlyReceiverOpen;
    @BindView(R.id.open_a)
    public CheckBox openA;
    @BindView(R.id.open_b)
    public CheckBox openB;
    @BindView(R.id.open_c)
    public CheckBox openC;
    @BindView(R.id.order_open_box)
    public TextView openBoxBtn;
    @BindView(R.id.auth_code_container)
    public RelativeLayout authCodeContainer;
    @BindView(R.id.auth_code)
    public EditText authCodeEt;
    /**
     * A new dialog is created in doWaitOpenResult each time the box acknowledges the open command.
     * It stays null until then, which is why cancelWaitOpenResult checks it.
     */
    MyProgressDialog myProgressDialog;
    private IOrderOpenBoxPresenter mOrderOpenBoxPresenter;
    private Order mOrder;
    /**
     * Set by onBleAuthCommandLoad before startConnect, so handleConnectResult can send it once
     * connected. Its success flag and fail count gate the COMMAND_AUTH_BOX_USE replies.
     */
    private CommandContext bleAuthCommand;
    /**
     * Both contexts are set in onOpenBoxCommandLoad. Their success flags and fail counts are read
     * and updated as replies arrive in handleReceiveData.
     */
    private CommandContext openBoxCommand;
    private CommandContext transferDataCommand;
    /**
     * True only when a logged-in user's mobile differs from the consignee's mobile. The click
     * handler then refuses an empty code.
     */
    private boolean needAuthCode = false;
    private String mAuthCode;
    /**
     * Stays null unless the box sends an abnormal-open upload, and is passed into the confirm
     * request as it stands.
     */
    private int[] abnormalOpenData = null;
    /**
     * Accumulators whose data lists are copied into the confirm request. Temperature and
     * acceleration each gain one entry per CRC-valid packet.
     */
    private UploadDataContext temperatureInfo = new UploadDataContext();
    private UploadDataContext accelerationInfo = new UploadDataContext();
    private UploadDataContext directionalInfo = new UploadDataContext();
    /**
     * Guard so that only the first CRC-valid open result triggers a confirm-receive submission.
     */
    private boolean receivedOpenResult = false;
    /**
     * Kept so onConfirmReceiveSuccess can write a CRC success or fail for this exact packet once
     * the server has judged it.
     */
    private int[] openBoxResult = null;

    /**
     * Timeout task posted by doWaitOpenResult and removed by cancelWaitOpenResult or onDestroy. If
     * it fires, it closes the dialog, disconnects, logs the collected state and alerts the user.
     */
    private Runnable waitOpenResult = new Runnable() {
        @Override
        public void run() {
            myProgressDialog.colseDialog();
            disconnect();
            LogUtils.d(TAG, "开箱超时失败：" + transferDataCommand + "||" + openBoxCommand
                    + "||" + temperatureInfo + "||" + accelerationInfo
                    + "||" + abnormalOpenData + "||" + openBoxResult);
            ToastUtil.showAlert(OrderOpenBoxActivity.this, "开箱超时失败");
        }
    };

    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("开箱取件");
        // With no order extra, none of the fields are filled and needAuthCode stays false.
        mOrder = (Order) getIntent().getSerializableExtra(INTENT_ORDER);
        if (mOrder != null) {
            orderId.setText(mOrder.getOrderId());
            expressNo.setText(mOrder.getExpressNo());
            boxId.setText(mOrder.getBoxId());
            senderNameMobile.setText(mOrder.getSenderName() + "  " + mOrder.getSenderMobile());
            senderAddress.setText(mOrder.getSenderProvince() + mOrder.getSenderCity()
                    + mOrder.getSenderDistrict() + mOrder.getSenderDetailAddress());

            receiverNameMobile.setText(mOrder.getConsigneeName() + "  " + mOrder.getConsigneeMobile());
            receiverAddress.setText(mOrder.getConsigneeProvince()
                    + mOrder.getConsigneeCity()
                    + mOrder.getConsigneeDistrict()
                    + mOrder.getConsigneeDetailAddress());
            onlyReceiverOpen.setChecked(mOrder.isOnlyConsigneeOpen());
            openA.setChecked(mOrder.isOpenA());
            openB.setChecked(mOrder.isOpenB());
            openC.setChecked(mOrder.isOpenC());

            UserInfo userInfo = AppReadCache.getUserInfo();
            if (userInfo != null) {
                // Authorization is needed when the user is not the consignee: the code field is
                // shown and the flag makes the click handler demand a code.
                if (StringUtils.notEquals(userInfo.getMobile(), mOrder.getConsigneeMobile())) {
                    authCodeContainer.setVisibility(View.VISIBLE);
                    needAuthCode = true;
                }
            } else {
                // With no cached user, a login dialog appears instead, and needAuthCode stays
                // false.
                BaseApplication.showLoginDialog(this);
            }
        }
    }

    @Override
    protected void initPresenter() {
        // Registering lets the shared presenter call back into this activity. onDestroy
        // unregisters it.
        mOrderOpenBoxPresenter = PresenterManager.getInstance().getOrderOpenBoxPresenter();
        mOrderOpenBoxPresenter.registerViewCallback(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_open_box;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending timeout so it cannot run against this finished activity.
        BaseApplication.getHandler().removeCallbacks(waitOpenResult);
        if (mOrderOpenBoxPresenter != null) {
            mOrderOpenBoxPresenter.unregisterViewCallback(this);
        }
    }

    @Override
    protected void onBleScaned(BleContent bleContent) {

    }

    @Override
    protected void onBleTargetFind(BleDevice device) {
        // Takes the first manufacturer-specific data entry of the advertisement as ints. Entries 0
        // and 1 form a big-endian sync version, entry 2 is the status and entry 3 is the error
        // code. For example, 1 and 2 give 1*256+2 = 258.
        ScanRecordUtil parsed = ScanRecordUtil.parseFromBytes(device.getScanRecord());
        byte[] bytes = parsed.getManufacturerSpecificData().valueAt(0);
        int[] lockStatus = byteToInt(bytes);
        LogUtils.d(TAG, "找到目标蓝牙，状态是：" + printIntArr(lockStatus));
        int boxSynVersion = lockStatus[0] * 256 + lockStatus[1];
        int boxStatus = lockStatus[2];
        int boxCode = lockStatus[3];
        // Statuses 32 and 33 are usable, 16 and 17 mean an idle box without this order, and 0
        // means unavailable. Any other status does nothing.
        switch (boxStatus) {
            case 32:
            case 33:
                // 可用状态
                switch (boxCode) {
                    case 0:
                        // 正常状态
                        break;
                    case 1:
                        ToastUtil.showAlert(this, "该箱子电量过低,请外接电源后使用");
                        return;
                    case 2:
                    case 3:
                        ToastUtil.showAlert(this, "当前温度过低,可能会开锁失败,请移至温度高于-10℃环境放置30分钟再尝试");
                        return;
                    case 4:

                        break;
                    default:
                        ToastUtil.showAlert(this, "该箱子已经损坏,错误码(" + boxCode + "), 无法正常开箱，" +
                                "请联系服务人员处理");
                        return;
                }

                // The presenter answers through onBleAuthCommandLoad or onBleAuthCommandError.
                mOrderOpenBoxPresenter.getBleAuthCommand(getBleContent().getBoxId(), boxSynVersion, mOrder.getOrderId());
                break;

            case 16:
            case 17:
                ToastUtil.showToast("该箱子空闲，您的订单不在其中！");
                break;

            case 0:
                ToastUtil.showToast("该箱子暂不可用, 请换一个箱子使用");
                break;
        }
    }

    /**
     * Any presenter error closes the screen.
     */
    @Override
    public void onError() {
        finish();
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
        openBoxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bleConnected is the inherited connection flag. It is also cleared when auth
                // retries run out, so the click is refused then too.
                if (!bleConnected) {
                    ToastUtil.showToast("蓝牙未连接，请先连接智能箱蓝牙再操作");
                    return;
                }
                // The code is read even when it is not required, so it may be sent empty.
                mAuthCode = authCodeEt.getText().toString();
                if (needAuthCode && StringUtils.isEmpty(mAuthCode)) {
                    ToastUtil.showToast("当前订单需要授权开箱，请输入授权码");
                    return;
                }

                // The presenter answers through onOpenBoxCommandLoad or onOpenBoxCommandLoadError.
                mOrderOpenBoxPresenter.getOpenBoxCommand(mOrder.getOrderId(), mAuthCode);
            }
        });
    }

    @Override
    public void onBleAuthCommandLoad(CommandContext bleAuthCommandContext) {
        bleAuthCommand = bleAuthCommandContext;
        // The connection starts only after the auth command has arrived, so handleConnectResult
        // always has a command to send.
        startConnect();
    }

    @Override
    public void onBleAuthCommandError(String errorMsg) {
        ToastUtil.showToast("连接蓝牙失败：" + errorMsg);
    }

    @Override
    public void onOpenBoxCommandLoad(BoxOpenCommandResult boxOpenCommandResult) {
        transferDataCommand = new CommandContext(boxOpenCommandResult.getTransferDataCommand());
        openBoxCommand = new CommandContext(boxOpenCommandResult.getOpenBoxCommand());
        // On a low OS version, confirming sends the open command at once, skipping the
        // transfer-data step and its uploads. Cancelling disconnects.
        if (boxOpenCommandResult.isOsLow()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onCancelClick() {
                    disconnect();
                }

                @Override
                public void onConfirmClick() {
                    sendCommand(openBoxCommand.getCommand());
                }
            });
            confirmDialog.show();
            confirmDialog.setMessage("您的手机版本较低，开箱将不会上传运输信息，是否继续开箱");
            confirmDialog.setConfirmText("继续开箱");
        } else {
            // Otherwise the transfer-data command goes first, and the open command follows later
            // from checkDataUploadFinish once the uploads are complete. With no transfer command,
            // the box is opened directly.
            if (transferDataCommand.getCommand() != null) {
                sendCommand(transferDataCommand.getCommand());
            } else {
                sendCommand(openBoxCommand.getCommand());
            }
        }
    }

    @Override
    public void onOpenBoxCommandLoadError(String errorMsg) {
        ToastUtil.showToast("开箱失败：" + errorMsg);
    }

    @Override
    protected void handleConnectResult() {
        // The auth command goes out right after connecting, and its reply arrives as
        // COMMAND_AUTH_BOX_USE in handleReceiveData.
        if (bleConnected) {
            sendCommand(bleAuthCommand.getCommand());
        }
        // The button colour reflects the connection state whether or not it succeeded.
        int openBoxBtnColor = bleConnected ? R.color.colorSelected : R.color.colorNormal;
        if (openBoxBtn != null) {
            openBoxBtn.setBackgroundColor(BaseApplication.getAppContext()
                    .getColor(openBoxBtnColor));
        }
    }

    @Override
    public void onConfirmReceiveSuccess(ConfirmReceiveResult receiveResult) {
        // 处理确认收货接口返回的结果
        LogUtils.d(TAG, "收到确认收货结果：" + receiveResult);
        // commandResult means the server accepted the Bluetooth data, so the stored open-result
        // packet is acknowledged. openResult then decides whether the result screen opens. Without
        // commandResult, that packet gets a CRC fail.
        if (receiveResult.isCommandResult()) {
            // 接口确认蓝牙数据成功
            // 发送蓝牙确认数据
            writeCRCSuccess(this.openBoxResult);
            if (receiveResult.isOpenResult()) {
                // 说明蓝牙以及接口均确认收货成功
                Intent intent = new Intent(this, OrderOpenBoxResultActivity.class);
                intent.putExtra(OrderOpenBoxResultActivity.INTENT_ORDER_ID, mOrder.getOrderId());
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showToast("智能箱开箱失败，确认收件失败");
            }
        } else {
            writeCRCFail(this.openBoxResult);
        }

    }

    @Override
    public void onFastConfirmReceiveSuccess() {

    }

    @Override
    public void onConfirmReceiveFail(String errorMsg) {
        ToastUtil.showToast("确认收件失败：" + errorMsg);
    }

    @Override
    protected void handleReceiveData(int[] data, boolean crcSuccess) {
        // data[2] 为数据类型
        int dataType = data[2];
        // crcSuccess comes from the caller. For command acknowledgements, data[3] holds the
        // status.
        switch (dataType) {
            // A valid record-data reply marks the transfer command done. Any invalid upload packet
            // is answered with writeCRCFail.
            case Constants.COMMAND_READ_RECORD_DATA:
                if (crcSuccess) {
                    // 配置信息上传成功
                    transferDataCommand.setSuccess(true);
                } else {
                    // 配置信息上传失败
                    LogUtils.d(TAG, "收到指令回复，但是校验失败：84");
                    writeCRCFail(data);
                }
                break;
            case Constants.COMMAND_UPLOAD_TEMPERATURE_DATA:
                if (crcSuccess) {
                    // 温度信息上传成功，一条数据
                    temperatureInfo.add(data);
                    checkDataUploadFinish();
                } else {
                    // 温度信息上传失败，一条数据
                    LogUtils.d(TAG, "收到指令回复，但是校验失败：85");
                    writeCRCFail(data);
                }
                break;
            case Constants.COMMAND_UPLOAD_ACCELERATION_DATA:
                if (crcSuccess) {
                    // 加速度信息上传成功，一条数据
                    accelerationInfo.add(data);
                    checkDataUploadFinish();
                } else {
                    // 加速度信息上传失败，一条数据
                    LogUtils.d(TAG, "收到指令回复，但是校验失败：86");
                    writeCRCFail(data);
                }
                break;
            case Constants.COMMAND_OPEN_BOX:
                // Once the open command has been acknowledged, any later acknowledgements are
                // ignored.
                if (openBoxCommand.isSuccess()) {
                    return;
                }
                if (crcSuccess) {
                    int status = data[3];
                    // ALL_SUCCESS starts the five-second wait for the result. CRC_FAIL counts a
                    // retry and resends until the count reaches BLE_RETRY_TIMES; with a limit of
                    // 3, the third CRC_FAIL stops resending. Any other status fails. An invalid
                    // CRC on this reply is only logged.
                    if (status == ALL_SUCCESS) {
                        // 开箱命令执行成功
                        openBoxCommand.setSuccess(true);
                        doWaitOpenResult();
                    } else if (status == CRC_FAIL) {
                        // 接收到重发指令
                        openBoxCommand.setFailTimes(openBoxCommand.getFailTimes() + 1);
                        if (openBoxCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                            ToastUtil.showLongToast("开箱失败");
                        } else {
                            // 重发开箱指令
                            sendCommand(openBoxCommand.getCommand());
                        }
                    } else {
                        ToastUtil.showLongToast("开箱失败");
                    }
                } else {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败：68");
                }
                break;
            case Constants.COMMAND_UPLOAD_OPEN_BOX_RESULT:
                // Only the first valid result counts. The timeout is cancelled before submitting
                // so it cannot disconnect during confirmation. This packet is not acknowledged
                // here; that waits for the server's reply.
                if (receivedOpenResult) {
                    return;
                }
                if (crcSuccess) {
                    receivedOpenResult = true;
                    this.openBoxResult = data;
                    cancelWaitOpenResult();
                    // 收到开箱结果，提交确认收件
                    ConfirmReceiveRequest request = new ConfirmReceiveRequest();
                    // abnormalOpenData is null if the box sent none. The presenter replies through
                    // onConfirmReceiveSuccess or onConfirmReceiveFail.
                    request.setAbnormalOpenData(abnormalOpenData);
                    request.setOpenBoxResult(this.openBoxResult);
                    request.setTemperatureInfo(temperatureInfo.getDataList());
                    request.setAccelerationInfo(accelerationInfo.getDataList());
                    request.setDirectionalInfo(directionalInfo.getDataList());
                    request.setOrderId(mOrder.getOrderId());
                    mOrderOpenBoxPresenter.submitConfirmReceive(request);
                } else {
                    LogUtils.d(TAG, "收到指令，但是校验失败：74");
                    writeCRCFail(data);
                }

                break;
            case Constants.COMMAND_UPLOAD_ABNORMAL_OPEN_DATA:
                if (crcSuccess) {
                    // 异常开箱数据上传完成
                    writeCRCSuccess(data);
                    abnormalOpenData = data;
                    LogUtils.d(TAG, "异常开箱数据上传完成");
                } else {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败：82");
                    writeCRCFail(data);
                }
                break;
            case Constants.COMMAND_AUTH_BOX_USE:
                // Mirrors the open-command handling. Exhausted retries clear bleConnected, and any
                // other status alerts and disconnects.
                if (bleAuthCommand.isSuccess()) {
                    return;
                }
                if (crcSuccess) {
                    int status = data[3];
                    if (status == ALL_SUCCESS) {
                        // 蓝牙授权成功
                        bleAuthCommand.setSuccess(true);
                    } else if (status == CRC_FAIL) {
                        // 接收到重发指令
                        bleAuthCommand.setFailTimes(bleAuthCommand.getFailTimes() + 1);
                        if (bleAuthCommand.getFailTimes() >= Constants.BLE_RETRY_TIMES) {
                            bleConnected = false;
                            ToastUtil.showLongToast("蓝牙连接失败");
                        } else {
                            // 重发授权指令
                            sendCommand(bleAuthCommand.getCommand());
                        }
                    } else {
                        ToastUtil.showAlert(this, "蓝牙连接授权失败");
                        disconnect();
                    }
                } else {
                    LogUtils.d(TAG, "收到指令回复，但是校验失败：33");
                }
                break;
        }
    }

    /**
     * Called after each valid temperature or acceleration packet.
     */
    private void checkDataUploadFinish() {
        if (dataUploadFinish()) {
            sendCommand(openBoxCommand.getCommand());
        }
    }

    /**
     * Compartment A requires temperature data, and B or C requires acceleration data, with each
     * success flag exactly matching its need. For example, A=true, B=false, C=true needs both
     * flags true; an order needing neither compartment needs both flags false.
     */
    private boolean dataUploadFinish() {
        boolean needOpenA = mOrder.isOpenA();
        boolean needOpenB = mOrder.isOpenB();
        boolean needOpenC = mOrder.isOpenC();

        return needOpenA == temperatureInfo.isSuccess() && (needOpenB || needOpenC) == accelerationInfo.isSuccess();
    }

    private void doWaitOpenResult() {
        // 5秒内没有收到开箱结果则视为开箱超时
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.initDialog();
        // The timeout is 5 * 1000 = 5000 ms on the shared application handler.
        BaseApplication.getHandler().postDelayed(waitOpenResult, 5 * 1000);
    }

    private void cancelWaitOpenResult() {
        // The open result can arrive before doWaitOpenResult has run, leaving the dialog null.
        if (myProgressDialog != null) {
            myProgressDialog.colseDialog();
        }
        BaseApplication.getHandler().removeCallbacks(waitOpenResult);
    }

    @Override
    protected void handleSendSuccess(int[] writeData) {

    }

    @Override
    protected void handleSendFail(int[] writeData) {

    }
}
