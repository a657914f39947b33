/*
 * Finds a box's Bluetooth LE peripheral, connects to it, turns on notifications and exchanges
 * framed int arrays whose last element is a CRC byte; subclasses supply the UI reactions. A target
 * arrives from the launching intent, from a QR scan result or from setBleContent, and each path
 * runs setBleConfig, then a permission request, then up to two scans in startScan. A matching
 * advertisement stores mBleDevice and calls onBleTargetFind; startConnect, which needs that stored
 * device, leads on success to service discovery and startBleNotify, whose result goes through
 * onConnectResult to handleConnectResult. Incoming notifications are CRC-checked in onReceiveData
 * before handleReceiveData sees them, and outgoing frames need bleConnected to be true.
 */
package com.jalmelio.user.app.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.ble.UuidUtils;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;
import com.jalmelio.user.app.utils.BoxScanUtil;
import com.jalmelio.user.app.utils.ByteHexUtils;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.MyTimeTask;
import com.jalmelio.user.app.utils.StringUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Subclasses implement the abstract hooks; the shared state is bleConnected, mBleContent,
 * mBleDevice and the batch timer mMyTimeTask, all touched from both UI code and library callbacks.
 */
public abstract class BleActivity extends HeadActivity {
    private static final String TAG = "BleActivity";
    /**
     * 校验成功
     */
    protected static final int ALL_SUCCESS = 0x0f;
    /**
     * crc校验失败
     */
    protected static final int CRC_FAIL = 0xf0;
    /**
     * 校验失败
     */
    protected static final int CHECK_FAIL = 0xf3;

    /**
     * Set only by onConnectResult; sendCommand and sendBigBag refuse to write while it is false.
     */
    protected boolean bleConnected = false;
    /**
     * 扫码连接蓝牙的bean
     * 点击了蓝牙之前需要把这里填满
     */
    private BleContent mBleContent;
    private BleManager mBleManager;
    /**
     * Set only when a scanned advertisement matches the target; connect, notify, write and
     * disconnect all use it, so startConnect must not run before a match.
     */
    private BleDevice mBleDevice;
    private RxPermissions rxPermissions;
    public static final String INTENT_BLE_CONTENT = "INTENT_BLE_CONTENT";
    /**
     * Request code for the QR scanner; onActivityResult acts only on results carrying this code.
     */
    public static final int REQUEST_CODE_SCAN = 9999;
    private MyTimeTask mMyTimeTask;
    public LinearLayout bleContainer;
    public ImageView scanBle;
    public RadioButton bleConnectRadio;

    /**
     * Head views exist only when the layout has the BLE container; otherwise scanBle and
     * bleConnectRadio stay null, which is why initEvent and onConnectResult check them.
     */
    @Override
    protected void initView() {
        super.initView();
        rxPermissions = new RxPermissions(this);
        bleContainer = findViewById(R.id.pager_head_ble_container);
        if (bleContainer != null){
            bleContainer.setVisibility(View.VISIBLE);
            scanBle = findViewById(R.id.pager_head_scan);
            bleConnectRadio = findViewById(R.id.pager_head_ble_state);

        }
        // The manager is set up here for the whole activity: one reconnect attempt with a 5000 ms
        // interval and a 5000 ms operation timeout.
        mBleManager = BleManager.getInstance();
        mBleManager.init(getApplication());
        mBleManager
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setOperateTimeout(5000);
        if (!mBleManager.isSupportBle()) {
            ToastUtil.showToast("您的手机版本过低，无法使用低功耗蓝牙！");
            finish();
        }
        // Auto-connect starts only when the intent's content asks for it and carries a non-empty
        // box id; a MAC-only target from the intent does not start scanning here.
        mBleContent = (BleContent) getIntent().getSerializableExtra(INTENT_BLE_CONTENT);
        //启动自动扫描连接的话
        if (null != mBleContent && mBleContent.isAutoConnect() && StringUtils.isNotEmpty(mBleContent.getBoxId())) {
            setBleConfig();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        if (scanBle != null) {
            scanBle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked before opening the scanner so the user isn't sent to scan a code
                    // that could not be used.
                    if (!BleManager.getInstance().isBlueEnable()) {
                        LogUtils.d(TAG, "蓝牙未开启");
                        ToastUtil.showToast("请打开手机蓝牙！");
                        return;
                    }
                    Intent intent = new Intent(BaseApplication.getAppContext(), ScanQrCodeActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG,"离开页面，断开蓝牙");
        if (mMyTimeTask != null) {
            mMyTimeTask.stop();
        }
        if (null != mBleManager) {
            mBleManager.destroy();
        }
        mBleManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            // The scanned text sits under "SCAN_RESULT".
            if (resultCode == ScanQrCodeActivity.RESULT_CODE_SCAN) {
                // The scanned text is parsed into a new target, the subclass sees it through
                // onBleScaned, and only then does scanning start.
                Bundle bundle = data.getExtras();
                String scanContent = bundle.getString("SCAN_RESULT");
                //解析scan结果
                mBleContent = BoxScanUtil.getScanResult(scanContent);
                onBleScaned(mBleContent);
                setBleConfig();
            }
        }
    }

    /**
     * 根据扫描到的结果设置连接配置,并扫描连接蓝牙设备
     */
    private void setBleConfig() {
        // Every entry point into scanning comes through here, so a null target or Bluetooth being
        // off stops the whole chain.
        if (null == mBleContent) {
            return;
        }
        LogUtils.d(TAG,"开始扫描目标设备:" + mBleContent);
        if (!BleManager.getInstance().isBlueEnable()) {
            LogUtils.d(TAG, "蓝牙未开启");
            ToastUtil.showToast("请打开手机蓝牙！");
            return;
        }

        //服务UUID集合，未用于扫描规则
        UUID[] serviceUuids = new UUID[]{UUID.fromString(UuidUtils.uuid16To128(Constants.BLE_MAIN_UUID))};
        BleScanRuleConfig scanRuleConfig;
        // The box id takes precedence over the MAC; the same order is repeated in onLeScan, so a
        // target with both is matched by name only.
        if (StringUtils.isNotEmpty(mBleContent.getBoxId())) {
            scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceName(true, mBleContent.getBoxId())
                    .setScanTimeOut(5000)
                    .build();
        } else if(StringUtils.isNotEmpty(mBleContent.getMac())){
            scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceMac(mBleContent.getMac())
                    .setScanTimeOut(5000)
                    .build();
        }else{
            LogUtils.d(TAG,"没有配置目标蓝牙，不操作");
            return ;
        }
        // The rule must be installed before scanning because the scan callbacks below rely on the
        // library having applied it.
        mBleManager.initScanRule(scanRuleConfig);
        scanBleDevice();
    }

    /**
     * 检查权限，加载扫描设备
     */
    private void scanBleDevice() {
        rxPermissions
                .request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    // A denied permission ends the chain silently; no failure reaches
                    // onConnectResult.
                    if (granted) {
                        scanBle();
                    }
                });
    }

    /**
     * 从第一次开始扫描ble设备
     */
    private void scanBle() {
        // Always restarts the attempt counter at 1, which is how the dialog's retry gets two fresh
        // scans.
        startScan(1);
    }

    /**
     * 开启扫描，一般只允许扫描两次
     *
     * @param times 当前扫描的次数
     */
    private void startScan(int times) {
        if (mBleManager == null) {
            return;
        }
        // After two empty scans the user is asked to press the box switch; confirming restarts at
        // attempt 1 and cancelling does nothing.
        if (times > 2) {
            ConfirmDialog confirmDialog = new ConfirmDialog(BleActivity.this);
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onConfirmClick() {
                    scanBle();
                }
            });
            confirmDialog.show();
            confirmDialog.setConfirmText("重试一次");
            confirmDialog.setMessage("没有搜索到对应的智能箱蓝牙，请按下智能箱开关后重试");
            return;
        }
        LogUtils.d(TAG,"开始扫描附近蓝牙，当前扫描次数：" + times);
        mBleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.d(TAG,"开始扫码");
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                // Advertisements without a name can't carry a box id, so they are skipped.
                if(StringUtils.isEmpty(bleDevice.getName())){
                    return ;
                }
                // Names are read as a letter A or a, then one hex digit giving the id length, then
                // the id itself.
                if(bleDevice.getName().startsWith("A") || bleDevice.getName().startsWith("a")){
                    String name = bleDevice.getName();
                    // Guards the second character before converting it, so a name like "A" or "Az"
                    // is skipped rather than causing an exception.
                    if (name.length() < 2 || Character.digit(name.charAt(1), 16) < 0) {
                        return;
                    }
                    int idLength = ByteHexUtils.hexToInt(name.substring(1,2));
                    // Requires the name to hold the whole id; for example, if the length digit
                    // converts to 3, the name "A3K12Q" needs at least 5 characters and yields
                    // "K12".
                    if (idLength < 0 || name.length() < 2 + idLength) {
                        return;
                    }
                    String deviceName = name.substring(2,2+idLength);
                    LogUtils.d(TAG,"发现设备-->"+deviceName);
                    // mBleContent is non-null here because setBleConfig returns early for a null
                    // target.
                    if(StringUtils.isNotEmpty(mBleContent.getBoxId())){
                        if(StringUtils.equals(mBleContent.getBoxId(),deviceName)){
                            // Scanning is cancelled before handing over the device, so no further
                            // matches are reported for this attempt.
                            if (mBleManager != null) {
                                mBleManager.cancelScan();
                            }
                            mBleDevice = bleDevice;
                            LogUtils.d(TAG, "发现设备-->scanRecord:" + HexUtil.formatHexString(bleDevice.getScanRecord()));
                            onBleTargetFind(bleDevice);
                        }
                    }else if(StringUtils.isNotEmpty(mBleContent.getMac())){
                        if(StringUtils.equals(mBleContent.getMac(),bleDevice.getMac())){
                            if (mBleManager != null) {
                                mBleManager.cancelScan();
                            }
                            mBleDevice = bleDevice;
                            LogUtils.d(TAG, "发现设备-->scanRecord:" + HexUtil.formatHexString(bleDevice.getScanRecord()));
                            onBleTargetFind(bleDevice);
                        }
                    }
                }

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtils.d(TAG, "找到设备-->" + bleDevice.toString());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.d(TAG, "扫描完成-->" + scanResultList.toString());
                // Retry happens only for an empty result; a scan that saw devices but matched none
                // neither retries nor reports failure.
                if (0 == scanResultList.size()) {
                    onConnectResult(false);
                    // Each empty scan raises the counter, so the third call shows the retry dialog
                    // instead of scanning.
                    startScan(times + 1);
                }
            }
        });
    }

    /**
     * 连接扫描到的目标蓝牙设备
     */
    protected void startConnect() {
        // Only success leads on to service lookup; failure and any later disconnect both reset the
        // connected state.
        mBleManager.connect(mBleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogUtils.d(TAG, "开始蓝牙连接");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.d(TAG, "连接蓝牙失败" + exception);
                onConnectResult(false);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.d(TAG, "连接蓝牙成功");
                //连接成功后，进行寻找服务和特征
                findServiceAndCharacteristic(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                LogUtils.d(TAG, "蓝牙连接断开，是否主动断开--->" + isActiveDisConnected);
                onConnectResult(false);
            }
        });
    }

    /**
     * 这一步获取完服务和特征码，之后打开notify
     *
     * @param bleDevice
     */
    private void findServiceAndCharacteristic(BleDevice bleDevice) {
        // The flag records whether the notify characteristic was found anywhere, since connection
        // alone is not reported as success.
        boolean findCharacteristic = false;
        BluetoothGatt bluetoothGatt = mBleManager.getBluetoothGatt(bleDevice);
        List<BluetoothGattService> serviceList = bluetoothGatt.getServices();
        for (BluetoothGattService service : serviceList) {
            UUID serviceUuid = service.getUuid();
            // UUID.toString gives lowercase 36-character text, so the constants must be written
            // the same way for these string comparisons to match.
            if (StringUtils.equals(serviceUuid.toString(), Constants.BLE_SERVICE_UUID)) {
                LogUtils.d(TAG, "找到service：" + serviceUuid.toString());
                List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristicList) {
                    UUID characteristicUuid = characteristic.getUuid();
                    LogUtils.d(TAG, "找到characteristic：" + characteristicUuid.toString());
                    if (StringUtils.equals(characteristicUuid.toString(), Constants.BLE_CHARACTERISTIC_NOTIFY_UUID)) {
                        LogUtils.i(TAG, "找到通信特征码，准备通信");
                        //不设置MTU，直接进行ble的notify操作
                        findCharacteristic = true;
                        startBleNotify();
                    }
                }
            }
        }
        // Connected but unusable devices are reported the same way as failed connections.
        if (!findCharacteristic) {
            LogUtils.e(this, "连接BLE成功，但是没有找到通信特征码，无法进行通信");
            onConnectResult(false);
        }
    }

    /**
     * 获取到服务和特征码之后，设置设备的MTU
     */
    private void setMtu() {
        BleManager.getInstance().setMtu(mBleDevice, 144, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                LogUtils.e(this, "设置MTU失败");
            }

            @Override
            public void onMtuChanged(int mtu) {
                LogUtils.i(this, "设置MTU成功");
            }
        });
    }

    /**
     * 打开蓝牙的notify
     * */
    private void startBleNotify() {
        // Success is reported only after notifications are enabled, so bleConnected becomes true
        // once replies can actually be received.
        BleManager.getInstance().notify(mBleDevice, Constants.BLE_SERVICE_UUID, Constants.BLE_CHARACTERISTIC_NOTIFY_UUID, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                LogUtils.d(TAG, "打开通知成功");
                onConnectResult(true);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                LogUtils.d(TAG, "打开通知失败:" + exception);
                onConnectResult(false);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                onReceiveData(data);
            }
        });
    }

    protected void disconnect(){
        // The state is cleared at once without waiting for the library; its disconnect callback in
        // startConnect may then report false a second time.
        BleManager.getInstance().disconnect(mBleDevice);
        onConnectResult(false);
    }
    /**
     * 处理连接结果
     **/
    private void onConnectResult(boolean connected) {
        // Single place that updates the flag, the head radio button and the subclass, so these
        // three never disagree after a call.
        bleConnected = connected;
        // Only layouts with the head BLE container have the radio.
        if (bleConnectRadio != null) {
            bleConnectRadio.setChecked(connected);
        }
        handleConnectResult();
    }

    /**
     * 收到发送的数据,先进行校验，然后交个具体业务处理
     */
    protected void onReceiveData(byte[] originData) {
        // Empty or null notifications are dropped before indexing the last element.
        if (originData == null || originData.length == 0) {
            return;
        }
        LogUtils.d(TAG, "收到ble发送的数据：" + HexUtil.formatHexString(originData,true));
        int[] data = byteToInt(originData);
        // The last element of each frame is the received CRC byte; all elements before it are
        // checked.
        int crcOld = data[data.length - 1];
        // Only the low byte of the 16-bit CRC is compared; a one-element frame is checked over
        // zero elements, giving 0xFFFF, so it passes only if that byte is 0xFF.
        int crc = doCRCCheck(data, (data.length - 1))[1];
        LogUtils.d(TAG, "返回数据crc校验=" + crc + "---原始crc=" + crcOld);
        // The frame is passed on even when the CRC mismatches; the subclass decides whether to
        // reply with writeCRCFail.
        handleReceiveData(data, crcOld == crc);
    }

    /**
     * crc校验不通过，回复crc校验失败
     *
     * @param oldData 原始数据
     */
    protected void writeCRCFail(int[] oldData) {
        // The incoming frame is copied so the caller's array is not altered; it must have at least
        // four elements or the index writes below throw.
        int[] data = new int[oldData.length];
        System.arraycopy(oldData, 0, data, 0, oldData.length);
        // Index 1 is set to 0x81 and index 3 to the status, then the trailing CRC byte is
        // recomputed over everything before it.
        data[1] = 0x81;
        data[3] = CRC_FAIL;
        data[data.length - 1] = doCRCCheck(data, (data.length - 1))[1];
        sendCommand(data);
    }

    /**
     * 数组检验成功，回复校验成功
     *
     * @param oldData 原始数据
     */
    protected void writeCRCSuccess(int[] oldData) {
        // Same reply layout as writeCRCFail, with ALL_SUCCESS at index 3 instead.
        int[] data = new int[oldData.length];
        System.arraycopy(oldData, 0, data, 0, oldData.length);
        data[1] = 0x81;
        data[3] = ALL_SUCCESS;
        data[data.length - 1] = doCRCCheck(data, (data.length - 1))[1];
        sendCommand(data);
    }

    /**
     * 对数据进行CRC校验，返回CRC码
     *
     * @param data 输入的数据
     * @param n    参与校验的数据长度，超过data长度时按data长度计算
     * @return 0.高位值，1.低位值
     */
    protected int[] doCRCCheck(int[] data, int n) {
        // Computes the Modbus-style CRC-16 with start value 0xFFFF and the reflected polynomial
        // 0xA001 over the first n elements.
        int crc = 0xffff;
        int count = 0;
        int len;
        // n is clamped to the array length, so passing a larger count checks the whole array; n of
        // 0 leaves the start value and returns {0xFF, 0xFF}.
        if (n < data.length) {
            len = n;
        } else {
            len = data.length;
        }
        while (count < len) {
            // Each element is XORed into the low byte, so elements are expected to be 0 to 255, as
            // byteToInt produces.
            crc = crc ^ data[count];
            for (int j = 0; j < 8; j++) {
                // One right shift per bit; when the shifted-out bit was 1 the polynomial is XORed
                // in.
                if ((crc & 0x0001) != 0) {
                    crc = (crc >> 1) ^ 0xa001;
                } else {
                    crc = crc >> 1;
                }
            }
            count++;
        }

        // Callers use index 1 of the result, the low byte, as the frame's check byte.
        return intToHex16(crc);
    }

    /**
     * Splits the low 16 bits into high and low bytes; for example 0x1234 gives {0x12, 0x34}, and
     * higher bits are discarded.
     */
    public int[] intToHex16(int number) {
        int[] data = new int[2];
        int a = (number & 0xff00) >> 8;
        int b = (number & 0xff);
        data[0] = a;
        data[1] = b;
        return data;
    }

    /**
     * 发送配置数据int
     */
    protected void sendCommand(int[] command) {
        // Frames are logged before the connection check, so refused sends still appear in the log.
        LogUtils.d(this,"准备发送数据：" + intArrayToStr(command));
        if (!bleConnected) {
            ToastUtil.showToast("蓝牙未连接，无法发送数据");
            return;
        }
        // Each element is cut to its low 8 bits, so values above 255 are sent truncated.
        byte[] data = intToByte(command);
        mBleManager.write(mBleDevice, Constants.BLE_SERVICE_UUID
                , Constants.BLE_CHARACTERISTIC_WRITE_UUID
                , data, new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d(TAG, "发送数据成功：justWrite-->" + HexUtil.formatHexString(justWrite));
                        // The library reports progress as current of total; the subclass hears of
                        // success only on the final piece.
                        if (current == total)
                            handleSendSuccess(command);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.d(TAG, "发送数据失败:" + intArrayToStr(command) + "错误码：" + exception);
                        handleSendFail(command);
                    }
                });
    }

    /**
     * Frames are sent one per timer run, spaced by timeDelay, rather than all at once.
     */
    protected void sendBatchData(List<int[]> batchData, long timeDelay) {
        LogUtils.d(TAG,"批量写数据开始，延时："+timeDelay);
        long startTime = System.currentTimeMillis();
        // A batch still running is stopped first, because both batches would share the single
        // mMyTimeTask and its index.
        if (mMyTimeTask != null) {
            mMyTimeTask.stop();
        }
        mMyTimeTask = new MyTimeTask(timeDelay, new TimerTask() {
            @Override
            public void run() {
                //批量写数据
                if (mMyTimeTask.getIndex() >= batchData.size()) {
                    mMyTimeTask.stop();
                    LogUtils.d(TAG,"批量写数据结束，耗时："+(System.currentTimeMillis()-startTime)+"ms");
                } else {
                    // The current frame is sent before the index is advanced, so index 0 goes
                    // first and each entry is sent once.
                    sendBigBag(batchData);
                    mMyTimeTask.setIndex(mMyTimeTask.getIndex() + 1);
                }
            }
        });
        mMyTimeTask.start();
    }

    /**
     * 发送大包
     *
     * @param batchData 大包的数据
     */
    private void sendBigBag(List<int[]> batchData) {
        // Reads the frame at the timer's current index, so it must only run from the batch task.
        int command[] = batchData.get(mMyTimeTask.getIndex());
        LogUtils.d(this,"批量写数据，当前序号："+ mMyTimeTask.getIndex() + "数据为："+intArrayToStr(command));
        if (!bleConnected) {
            ToastUtil.showToast("蓝牙未连接，无法发送数据");
            return;
        }
        byte[] data = intToByte(command);

        // Passes false for the library's split flag, so each batch frame goes out as one write.
        mBleManager.write(mBleDevice, Constants.BLE_SERVICE_UUID
                , Constants.BLE_CHARACTERISTIC_WRITE_UUID
                , data, false, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d(TAG, "批量写数据，一条数据成功：justWrite-->" + HexUtil.formatHexString(justWrite));
                        if (current == total)
                            handleSendSuccess(command);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.d(TAG, "批量写数据，一条数据失败:" + intArrayToStr(command) + "错误码：" + exception);
                        handleSendFail(command);
                    }
                });
    }

    /**
     * int[] 转换成byte[]
     */
    protected byte[] intToByte(int[] res) {
        byte[] byteData = new byte[res.length];
        for (int i = 0; i < res.length; i++) {
            // Uses the single-value overload below, which keeps only the low 8 bits of each
            // element.
            byteData[i] = intToByte(res[i]);
        }
        return byteData;
    }

    /**
     * Turns signed bytes into 0 to 255 values, the range doCRCCheck and the subclasses work with.
     */
    protected int[] byteToInt(byte[] res) {
        int[] intData = new int[res.length];
        for (int i = 0; i < res.length; i++) {
            intData[i] = byteToInt(res[i]);
        }
        return intData;
    }

    /**
     * byte 与 int 的相互转换
     *
     * @return integer
     */
    private int byteToInt(byte b) {
        // Masking removes sign extension: byte -1 becomes 255.
        return b & 0xFF;
    }

    private byte intToByte(int x) {
        // Keeps the low 8 bits: 0x1AB becomes 0xAB, and 255 becomes byte -1.
        return (byte) (x & 0xFF);
    }


    /**
     * Builds hex text for logs; for example {1, 0x1f} gives "[1,1f]".
     */
    protected String intArrayToStr(int[] command){
        StringBuilder str = new StringBuilder("[");
        for (int i=0;i<command.length;i++){
            str.append(Integer.toHexString(command[i]));
            str.append(",");
        }
        String a = str.toString();
        // Drops the trailing comma; with an empty array it drops the opening bracket instead and
        // the result is "]".
        a = a.substring(0,a.length()-1);
        return a+"]";
    }

    public BleContent getBleContent(){
        return mBleContent;
    }

    /**
     * Setting a target starts scanning at once, through the same checks as the other entry points.
     */
    public void setBleContent(BleContent bleContent){
        mBleContent = bleContent;
        //开始扫描连接蓝牙
        setBleConfig();
    }
    /**
     * 处理扫码结果
     */
    protected abstract void onBleScaned(BleContent mBleContent);

    /**
     * 处理蓝牙连接的逻辑
     */
    protected abstract void handleConnectResult();

    /**
     * app接受到蓝牙发送的消息,
     *
     * @param dataBytes          收到的蓝牙发送的数据
     * @param receiveCRCIsRight 校验码是否正确
     */
    protected abstract void handleReceiveData(int[] dataBytes, boolean receiveCRCIsRight);

    /**
     * App发送蓝牙数据成功
     *
     * @param bleSendData 发送成功的数据
     */
    protected abstract void handleSendSuccess(int[] bleSendData);

    /**
     * app发送蓝牙数据失败
     *
     * @param bleFailData 发送失败的数据
     */
    protected abstract void handleSendFail(int[] bleFailData);
    /**
     * Called from the scan callback after the scan is cancelled and mBleDevice is stored, so
     * startConnect can be called from here.
     */
    protected abstract void onBleTargetFind(BleDevice bleDevice);

    /**
     * Gives decimal text for each element; for example 0x81 becomes "129".
     */
    protected List<String> printIntArr(int[] res) {
        List<String> list = new ArrayList<>();
        for (int re : res) {
            list.add(re + "");
        }
        return list;
    }
}
