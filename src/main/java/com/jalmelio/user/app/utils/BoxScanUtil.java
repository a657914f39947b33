/*
 * Turns a scanned code into a BleContent. Results shorter than ten characters are taken whole as
 * the box id. Longer ones are read as a URL query string whose short keys fill the box, order,
 * express and provider fields.
 */
package com.jalmelio.user.app.utils;

import com.jalmelio.user.app.model.domain.BleContent;

import java.util.HashMap;
import java.util.Map;

/**
 * 箱子扫码获取箱子id工具类
 */

public class BoxScanUtil {

    private static final String TAG = "ScanBoxUtil";

    public static BleContent getScanResult(String result) {
        LogUtils.d(TAG, "扫码结果:" + result);
        BleContent info = new BleContent();
        // For example, "A12345" becomes the box id as it is.
        if (result.length() < 10) {
            info.setBoxId(result);
        } else {
            // A long result with no "?" returns an empty BleContent.
            int index = result.indexOf("?");
            if (index != -1) {
                String content = result.substring(index + 1);
                String[] arr = content.split("&");
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < arr.length; i++) {
                    // Only the first two parts are kept, so "k=a=b" maps k to "a". A repeated key
                    // keeps its last value.
                    String[] kv = (arr[i]).split("=");
                    // 跳过没有值的参数
                    if (kv.length < 2) {
                        continue;
                    }
                    map.put(kv[0], kv[1]);
                }
                // "b" takes priority and "boxId" is only a fallback, so "...?b=77&o=9" gives box
                // 77 and order 9.
                info.setBoxId(map.get("b"));
                if (StringUtils.isEmpty(info.getBoxId())) {
                    info.setBoxId(map.get("boxId"));
                }
                info.setOrderId(map.get("o"));
                info.setExpressNo(map.get("e"));
                info.setProviderId(map.get("p"));
            }
        }
        return info;
    }
}
