/*
 * Expands a 16-bit Bluetooth UUID into its full 128-bit string under the Bluetooth Base UUID.
 */
package com.jalmelio.user.app.ble;

/**
 * 蓝牙UUID工具
 */
public class UuidUtils {

    /**
     * 16位UUID转为128位，例如 "fff0" -> "0000fff0-0000-1000-8000-00805f9b34fb"
     */
    public static String uuid16To128(String uuid16) {
        return "0000" + uuid16.toLowerCase() + "-0000-1000-8000-00805f9b34fb";
    }
}
