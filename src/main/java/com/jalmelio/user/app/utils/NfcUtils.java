package com.jalmelio.user.app.utils;

import android.nfc.Tag;
import android.nfc.tech.NfcA;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nfc读写工具类
 */
public class NfcUtils {

    private static final String TAG = "NfcUtils";


    /**
     * 读取数据
     */
    public static Map<Integer, String> readData(Tag mTag, int i) {
        // Reads the four pages starting at page i, but decodes only start pages 16, 20, 24, 28,
        // 32, 36 and 40. Other pages are read and then dropped. Any failure, including a reply too
        // short for its substring, is logged. The map is still returned, empty or partial, and
        // never null.
        Map<Integer, String> resultMap = new HashMap<>();
        NfcA na = NfcA.get(mTag);
        try {
            if (na != null) {
                if (!na.isConnected()) {
                    na.connect();
                }
                // Under the NFC Forum Type 2 READ command, the reply is 16 bytes covering pages i
                // to i+3. The cast keeps only the low 8 bits of i.
                byte[] id = na.transceive(new byte[]{(byte) 0x30, (byte) i}); // 0x30: 读取指令
                switch (i) {
                    case 16:
                        String macResult = ByteHexUtils.byte2hex(id);
                        macResult = macResult.substring(0, 12);
                        resultMap.put(i, macResult);
                        break;
                    case 20:
                        String resultId = ByteHexUtils.byte2char(id);
                        resultId = resultId.substring(0, 12);
                        // An all-'0' value counts as unset, so the key is left out rather than
                        // stored.
                        if (!StringUtils.isAll(resultId, '0')) {
                            resultMap.put(i, resultId);
                        }
                        break;
                    case 24:
                        String version = ByteHexUtils.byte2hex(id);
                        version = version.substring(0, 2);
                        resultMap.put(i, version);
                        break;
                    case 28:
                        String boxStatus = ByteHexUtils.byte2hex(id);
                        boxStatus = boxStatus.substring(0, 6);
                        resultMap.put(i, boxStatus);
                        break;
                    case 32:
                        String expressNoLength = ByteHexUtils.byte2hex(id);
                        expressNoLength = expressNoLength.substring(0, 2);
                        resultMap.put(i, expressNoLength);
                        break;
                    case 36:
                        String expressNo = ByteHexUtils.byte2char(id);
                        // 单页读取时长度字节（第32页）不在map中，先读出
                        byte[] lengthPage = na.transceive(new byte[]{(byte) 0x30, (byte) 32});
                        int length = ByteHexUtils.hexToInt(ByteHexUtils.byte2hex(lengthPage).substring(0, 2));
                        if (length > 0) {
                            expressNo = expressNo.substring(0, length);
                            if (!StringUtils.isAll(expressNo, '0')) {
                                resultMap.put(i, expressNo);
                            }
                        }
                        break;
                    case 40:
                        String orderNo = ByteHexUtils.byte2char(id);
                        orderNo = orderNo.substring(0, 14);
                        if (!StringUtils.isAll(orderNo, '0')) {
                            resultMap.put(i, orderNo);
                        }
                        break;
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            LogUtils.e(TAG, "读取NFC数据失败" + e.toString());
        } finally {
            // The connection is closed on every path, so each call connects afresh and the tag is
            // never left connected.
            if (na != null) {
                try {
                    na.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "关闭NFC连接失败" + e.toString());
                }
            }
        }
        return resultMap;
    }

    /**
     * 读取数据
     */
    public static Map<Integer, String> readData(Tag mTag, List<Integer> list) {
        // Reads each listed page over one connection, in list order. The first failure ends the
        // loop, so pages read before it stay in the returned map.
        Map<Integer, String> resultMap = new HashMap<>();
        NfcA na = NfcA.get(mTag);
        try {
            if (na != null) {
                if (!na.isConnected()) {
                    na.connect();
                }
                // Page 32 must come before 36 in the list, because the length used for 36 comes
                // from the map entry already stored for 32.
                for (Integer i : list) {
                    byte[] id = na.transceive(new byte[]{(byte) 0x30, (byte) i.intValue()}); // 0x30: 读取指令
                    switch (i) {
                        case 16:
                            String macResult = ByteHexUtils.byte2hex(id);
                            macResult = macResult.substring(0, 12);
                            resultMap.put(i, macResult);
                            break;
                        case 20:
                            String resultId = ByteHexUtils.byte2char(id);
                            resultId = resultId.substring(0, 12);
                            if (!StringUtils.isAll(resultId, '0')) {
                                resultMap.put(i, resultId);
                            }
                            break;
                        case 24:
                            String version = ByteHexUtils.byte2hex(id);
                            version = version.substring(0, 4);
                            resultMap.put(i, version);
                            break;
                        case 28:
                            String boxStatus = ByteHexUtils.byte2hex(id);
                            boxStatus = boxStatus.substring(0, 6);
                            resultMap.put(i, boxStatus);
                            break;
                        case 32:
                            String expressNoLength = ByteHexUtils.byte2hex(id);
                            expressNoLength = expressNoLength.substring(0, 2);
                            resultMap.put(i, expressNoLength);
                            break;
                        case 36:
                            String expressNo = ByteHexUtils.byte2char(id);
                            int length = ByteHexUtils.hexToInt(resultMap.get(32));
                            if (length > 0) {
                                // substring throws if length is greater than the decoded text,
                                // which ends the whole loop through the catch below.
                                expressNo = expressNo.substring(0, length);
                                if (!StringUtils.isAll(expressNo, '0')) {
                                    resultMap.put(i, expressNo);
                                }
                            }
                            break;
                        case 40:
                            String orderNo = ByteHexUtils.byte2char(id);
                            orderNo = orderNo.substring(0, 14);
                            if (!StringUtils.isAll(orderNo, '0')) {
                                resultMap.put(i, orderNo);
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.e(TAG, "读取NFC数据失败" + e.toString());
        } finally {
            if (na != null) {
                try {
                    na.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "关闭NFC连接失败" + e.toString());
                }
            }
        }
        return resultMap;
    }

    /**
     * 写入开箱指令
     */
    public static int writeData(Tag tag, int page, int[] command) {
        // Returns 0 on success and 1 on failure, the same as the byte overload.
        byte[] cmd_byte = ByteHexUtils.intToByte(command);
        return writeData(tag, page, cmd_byte);
    }

    /**
     * 写入数据
     */
    public static int writeData(Tag mTag, int page, byte[] cmd_byte) {
        // A null tag is reported to the user and counts as failure, without touching NFC.
        if (mTag == null) {
            ToastUtil.showToast("NFC未连接，请开启NFC，并接触NFC设备！");
            return 1;
        }
        int writeResult = 1;
        NfcA na = NfcA.get(mTag);
        if (na != null) {
            try {
                if (!na.isConnected()) {
                    na.connect();
                }
                LogUtils.d(TAG, "待写入的数据长度：" + cmd_byte.length);
                // Each WRITE stores exactly one 4-byte page, so the data is split into pages. For
                // example, 10 bytes give 3 writes to page, page+1 and page+2, and the last write
                // is padded with two zero bytes.
                int number = (int) Math.ceil(cmd_byte.length / 4.0);
                LogUtils.d(TAG, "写入总次数：" + number);
                // 填补为4的整数倍
                byte[] temp = new byte[number * 4];
                System.arraycopy(cmd_byte, 0, temp, 0, cmd_byte.length);
                if (cmd_byte.length < (number * 4)) {
                    for (int i = cmd_byte.length; i < number * 4; i++) {
                        temp[i] = 0x00;
                    }
                }
                // Empty data gives zero writes and still returns 0.
                for (int i = 0; i < number; i++) {
                    // 写入第i次
                    LogUtils.d(TAG, "当前写入次数：" + i);
                    // 0xA2 is the Type 2 WRITE command. (byte)(page + i) wraps past 255, so the
                    // whole page range must fit in one byte.
                    byte[] cmd = new byte[]{(byte) 0xA2, (byte) (page + i), temp[i * 4 + 0], temp[i * 4 + 1],
                            temp[i * 4 + 2], temp[i * 4 + 3]};
                    na.transceive(cmd);
                }
                // This is only reached when every page was written. A failure midway leaves the
                // earlier pages written and returns 1.
                writeResult = 0;
            } catch (Exception e) {
                LogUtils.e(TAG, "读取数据失败" + e);
            } finally {
                if (na != null) {
                    try {
                        na.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return writeResult;
    }
}
