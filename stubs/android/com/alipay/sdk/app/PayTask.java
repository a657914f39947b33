// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service: every payment answers
// unpaid ("6001", cancelled) unless a test has set the next result with setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the status the next payV2 answers (e.g. "9000" paid); used once. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : "6001";
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "处理成功"
                : "6001".equals(status) ? "用户中途取消" : "支付失败");
        return result;
    }
}
