/*
 * A Bluetooth debug screen built on BleActivity. When the parent reports the target device, it
 * connects at once, and each connection result recolours the send button. The send button turns
 * the typed text into bytes and passes them, converted by byteToInt, to sendCommand. Packets that
 * were sent and packets that were received are appended as text to two views. A failed packet is
 * sent again.
 */
package com.jalmelio.user.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.clj.fastble.data.BleDevice;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.utils.LogUtils;

public class TestBleActivity extends BleActivity {

    private static final String TAG = "TestBleActivity";

    @BindView(R.id.test_send_data)
    public EditText sendData;
    @BindView(R.id.test_send_success_data)
    public TextView sendSuccessData;
    @BindView(R.id.test_receive_data)
    public TextView receiveData;
    @BindView(R.id.write_btn)
    public TextView sendDataBtn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_ble;
    }
    @Override
    protected void initView() {
        super.initView();
        headTitle.setText("蓝牙调试");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        sendDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dataTemp = sendData.getText().toString();
                // getBytes() encodes with the platform default charset, so each typed character
                // becomes one or more bytes. byteToInt turns them into the int array that
                // sendCommand takes.
                sendCommand(byteToInt(dataTemp.getBytes()));
            }
        });
    }

    @Override
    protected void onBleScaned(BleContent bleContent) {

    }

    @Override
    protected void onBleTargetFind(BleDevice bleDevice) {
        // The connection starts as soon as the target is reported, with no user action;
        // onBleScaned ignores every other scan result.
        startConnect();
    }

    @Override
    protected void handleConnectResult() {
        // Picks a colour resource from bleConnected, which BleActivity updates before it calls
        // this callback.
        int openBoxBtnColor;
        if (bleConnected) {
            openBoxBtnColor = R.color.colorSelected;
        } else {
            openBoxBtnColor = R.color.colorNormal;
        }
        // The button colour reflects bleConnected at the moment this callback runs; the button is
        // unbound when the disconnect of onDestroy reports here.
        if (sendDataBtn != null) {
            sendDataBtn.setBackgroundColor(BaseApplication.getAppContext().getColor(openBoxBtnColor));
        }
    }

    @Override
    protected void handleReceiveData(int[] data, boolean result) {
        // Each packet is appended, so the text grows with every receive. The result flag is not
        // used here.
        receiveData.setText(receiveData.getText() + intArrayToStr(data));
    }

    @Override
    protected void handleSendSuccess(int[] data) {
        // Confirmed packets accumulate in the same way, which lets a sent packet be compared with
        // the reply shown in receiveData.
        sendSuccessData.setText(sendSuccessData.getText() + intArrayToStr(data));
    }

    @Override
    protected void handleSendFail(int[] data) {
        LogUtils.d(this, "该数据发送失败，重新发送");
        // Each failure report triggers one more send of the same int array, with no count kept
        // between attempts.
        sendCommand(data);
    }
}
