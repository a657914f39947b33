/*
 * Opens a box for the user's order when its NFC tag is touched. While the activity is in the
 * foreground, the adapter runs in reader mode for NFC-A tags: it is enabled in onResume and
 * disabled in onPause. Each discovered tag is saved in mTag and handled by doReadAndWrite, posted
 * through the application handler. That method reads the tag blocks and decides from two state
 * bytes whether to proceed. If it proceeds, a worker thread fetches an open command, writes it
 * back to the tag and submits a fast receive confirmation. The presenter callbacks
 * onFastConfirmReceiveSuccess and onConfirmReceiveFail show the outcome in a dialog.
 */
package com.jalmelio.user.app.ui.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.provider.Settings;

import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.PresenterManager;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.CommandContext;
import com.jalmelio.user.app.model.result.BoxOpenCommandResult;
import com.jalmelio.user.app.model.result.ConfirmReceiveResult;
import com.jalmelio.user.app.presenter.IOrderOpenBoxPresenter;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;
import com.jalmelio.user.app.utils.LogUtils;
import com.jalmelio.user.app.utils.NfcUtils;
import com.jalmelio.user.app.utils.ToastUtil;
import com.jalmelio.user.app.view.IOrderOpenBoxCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BoxNfcActivity extends HeadActivity implements IOrderOpenBoxCallback {

    private static final String TAG = "BoxNfcActivity";
    private IOrderOpenBoxPresenter mOrderOpenBoxPresenter;
    /**
     * Fetched again on every resume by checkNfc; null on a device without NFC, which skips reader
     * mode.
     */
    protected NfcAdapter mNfcAdapter = null;
    /**
     * Most recently discovered tag. Each discovery overwrites it, so doReadAndWrite and its worker
     * thread use whichever tag was seen last.
     */
    protected Tag mTag;


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "on resume");
        enableReaderMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        disableReaderMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrderOpenBoxPresenter != null) {
            mOrderOpenBoxPresenter.unregisterViewCallback(this);
        }
    }

    /**
     * Leaves the adapter null when the device has no NFC, and opens the system NFC settings when
     * NFC is switched off. Because this runs on every resume, returning from the settings screen
     * checks again.
     */
    private void checkNfc() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            // 设备没有NFC功能
            return;
        }
        if (!mNfcAdapter.isEnabled()) {
            // 没有打开NFC, 跳转到系统设置界面打开nfc
            Intent setNfc = new Intent(Settings.ACTION_NFC_SETTINGS);
            startActivity(setNfc);
        }
    }


    private void enableReaderMode() {
        checkNfc();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mNfcAdapter != null) {
            LogUtils.d(TAG, "Enabling reader mode");
            // onTagDiscovered does not run on the main thread, so it only stores the tag and posts
            // the handling to the application handler.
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
    }

    private void doReadAndWrite() {
        //读取NFC数据
        Integer tagOrderIdBlock = Constants.NFC_BLOCK_ORDER_ID;
        Integer tagBoxIdBlock = Constants.NFC_BLOCK_BOX_ID;
        Integer tagBoxStateBlock = Constants.NFC_BLOCK_BOX_STATE;
        Integer tagBluetoothNameBlock = 24;
        // All four blocks are read in one pass; the returned map is keyed by block number.
        List<Integer> blockList = Arrays.asList(tagOrderIdBlock, tagBoxIdBlock, tagBoxStateBlock, tagBluetoothNameBlock);
        Map<Integer, String> orderInfoMap = NfcUtils.readData(mTag, blockList);
        LogUtils.d(TAG, "读取NFC数据成功：" + orderInfoMap);
        String tagBoxId = orderInfoMap.get(tagBoxIdBlock);
        String bleName = orderInfoMap.get(tagBluetoothNameBlock);
        //购物袋订单号
        String orderId = orderInfoMap.get(tagOrderIdBlock);
        String boxStateHex = orderInfoMap.get(tagBoxStateBlock);
        // The state block comes back as hex text: its first two characters give the primary state
        // and the next two a secondary state. For example, "0000…" gives state 0x00 and state2
        // 0x00, which goes on to open the box. "1000…" gives 0x10, the idle case, and "0001…"
        // gives state2 0x01, the low-battery toast.
        int state = Integer.parseInt(boxStateHex.substring(0, 2), 16);
        int state2 = Integer.parseInt(boxStateHex.substring(2, 4), 16);
        LogUtils.d(TAG, "state:" + state + "state2:" + state2);
        //空闲中
        if (state == 0x10 || state == 0x11) {
            ToastUtil.showToast("该箱子空闲中，您的订单不在其中");
            return;
        }
        // Any other primary state that is not idle returns without a message.
        if (state != 0x00 && state != 0x20 && state != 0x21) {
            return;
        }

        if (state2 == 0x00) {
            // The command fetch is a synchronous network call, so it runs on a new thread. orderId
            // is captured from the tag read above.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //获取开箱指令
                    BaseResponse<BoxOpenCommandResult> response = mOrderOpenBoxPresenter.getOpenBoxCommandSyn(orderId, null);
                    LogUtils.d(TAG, "获取开箱指令结果:" + response);
                    if (response.isSuccess() && response.getResult() != null) {
                        BoxOpenCommandResult result = response.getResult();
                        int error = NfcUtils.writeData(mTag, Constants.NFC_BLOCK_OPEN_BOX, result.getOpenBoxCommand());
                        // A write result of 0 means the command reached the tag, and only then is
                        // the receive confirmation submitted. Any other result asks the user to
                        // keep the phone on the tag.
                        if (error == 0) {
                            mOrderOpenBoxPresenter.submitFastConfirmReceive(orderId);
                        } else {
                            LogUtils.d(TAG, "开箱失败:写入开箱指令失败");
                            ToastUtil.showToast("开箱失败！请保持NFC接触");
                        }
                    } else {
                        LogUtils.d(TAG, "开箱失败:" + response);
                        ToastUtil.showLongToast("开箱失败:" + response.getErrorMsg());
                    }
                }
            }).start();
            return;
        }
        if (state2 == 0x01) {
            /*
             * 电量低。
             */
            ToastUtil.showToast("该箱子电量过低,请外接电源后使用");
            return;
        }
        if (state2 == 0x02 || state2 == 0x03) {
            /*
             * 温度低。
             */
            ToastUtil.showToast("当前温度过低,可能会开锁失败,请移至温度高于-10℃环境放置30分钟再尝试");
            return;
        }
        // Any secondary state other than 0x00 to 0x03 is reported as a damaged box.
        ToastUtil.showToast("该箱子已经损坏, 无法正常开锁，请联系服务人员处理");
    }


    /**
     * Uses the same API-level and null checks as enableReaderMode, so pausing on a device without
     * NFC does nothing.
     */
    private void disableReaderMode() {
        LogUtils.d(TAG, "Disabling reader mode");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mNfcAdapter != null)
                mNfcAdapter.disableReaderMode(this);
        }
    }


    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("NFC快速开箱");
    }

    @Override
    protected void initPresenter() {
        // The callback registered here is removed in onDestroy.
        mOrderOpenBoxPresenter = PresenterManager.getInstance().getOrderOpenBoxPresenter();
        mOrderOpenBoxPresenter.registerViewCallback(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_box_nfc;
    }

    /**
     * The other callbacks required by IOrderOpenBoxCallback are left empty. Only the two
     * receive-confirmation outcomes produce output on this screen.
     */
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
    public void onConfirmReceiveSuccess(ConfirmReceiveResult receiveResult) {

    }

    @Override
    public void onFastConfirmReceiveSuccess() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // Both listeners are empty, so neither button starts any further action here.
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {

            }
        });
        confirmDialog.show();
        confirmDialog.setMessage("确认收货成功");
    }

    @Override
    public void onConfirmReceiveFail(String errorMsg) {
        // Shows the presenter's error text after a fixed failure prefix, again with listeners that
        // start no further action.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {

            }
        });
        confirmDialog.show();
        confirmDialog.setMessage("确认收货失败：" + errorMsg);
    }

    @Override
    public void onUnLogin() {

    }

    @Override
    public void onBleAuthCommandLoad(CommandContext commandContext) {

    }

    @Override
    public void onBleAuthCommandError(String errorMsg) {

    }

    @Override
    public void onOpenBoxCommandLoad(BoxOpenCommandResult boxOpenCommandResult) {

    }

    @Override
    public void onOpenBoxCommandLoadError(String errorMsg) {

    }
}
