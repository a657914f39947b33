package com.jalmelio.user.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this screen back after a payment. The result goes to OrderPayActivity as the
 * "wx.msg.send" broadcast, and the screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id that OrderPayActivity registers, or WeChat's callback is not handled.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(this, "微信支付回调：errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("wx.msg.send");
            intent.putExtra("payResult", resp.errCode == 0 ? Constants.PAY_SUCCESS : Constants.PAY_FAIL);
            sendBroadcast(intent);
        }
        finish();
    }
}
