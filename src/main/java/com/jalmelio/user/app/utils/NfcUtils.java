/*
 * Reads and writes pages of an NFC-A tag: two readData overloads send the Type 2 READ command and
 * decode selected pages into a map keyed by page number. Two writeData overloads split a byte
 * payload into four-byte WRITE commands. Every method connects the NfcA handle if needed and
 * closes it in finally, so each call is one complete session and callers need no setup. Read
 * failures give an empty or partial map. Writes report 0 for success and 1 for any failure,
 * including a null tag, which also shows a toast.
 */
package com.jalmelio.user.app.utils;

import android.nfc.Tag;
import android.nfc.tech.NfcA;

import com.jalmelio.user.app.conf.Constants;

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
    public static Map<Integer, String> readData(Tag tag, int page) {
        // Reads the four pages starting at page, but decodes only start pages 16, 20, 24, 28,
        // 32, 36 and 40. Other pages are read and then dropped. Any failure, including a reply too
        // short for its substring, is logged. The map is still returned, empty or partial, and
        // never null.
        Map<Integer, String> resultMap = new HashMap<>();
        // NfcA.get returns null when the tag does not support NFC-A; then nothing is read and the
        // empty map is returned.
        NfcA na = NfcA.get(tag);
        try {
            if (na != null) {
                // Connecting only when not already connected lets a caller pass a tag whose
                // connection is already open; finally still closes it.
                if (!na.isConnected()) {
                    na.connect();
                }
                // Under the NFC Forum Type 2 READ command, the reply is 16 bytes covering page to
                // page+3. The cast keeps only the low 8 bits of page.
                byte[] data = na.transceive(new byte[]{(byte) 0x30, (byte) page}); // 0x30: 读取指令
                switch (page) {
                    case Constants.NFC_BLOCK_MAC:
                        String macResult = ByteHexUtils.byte2hex(data);
                        macResult = macResult.substring(0, 12);
                        resultMap.put(page, macResult);
                        break;
                    case Constants.NFC_BLOCK_BOX_ID:
                        String resultId = ByteHexUtils.byte2char(data);
                        resultId = resultId.substring(0, 12);
                        // A value made entirely of '0' characters is treated as unset and left out
                        // of the map, so callers see a missing key rather than zeros.
                        if (!StringUtils.isAll(resultId, '0')) {
                            resultMap.put(page, resultId);
                        }
                        break;
                    case Constants.NFC_BLOCK_BOX_VERSION:
                        String version = ByteHexUtils.byte2hex(data);
                        // Keeps 2 hex characters here, while the list overload keeps 4 for the
                        // same page, so the two overloads can return different text for it.
                        version = version.substring(0, 2);
                        resultMap.put(page, version);
                        break;
                    case Constants.NFC_BLOCK_BOX_STATE:
                        String boxStatus = ByteHexUtils.byte2hex(data);
                        boxStatus = boxStatus.substring(0, 6);
                        resultMap.put(page, boxStatus);
                        break;
                    case Constants.NFC_BLOCK_EXPRESS_NO_LENGTH:
                        String expressNoLength = ByteHexUtils.byte2hex(data);
                        expressNoLength = expressNoLength.substring(0, 2);
                        resultMap.put(page, expressNoLength);
                        break;
                    case Constants.NFC_BLOCK_EXPRESS_NO:
                        String expressNo = ByteHexUtils.byte2char(data);
                        // 单页读取时长度字节（第32页）不在map中，先读出
                        byte[] lengthPage = na.transceive(new byte[]{(byte) 0x30, (byte) Constants.NFC_BLOCK_EXPRESS_NO_LENGTH});
                        // Only the first two hex characters of the length page count; if they give
                        // 12, characters 0 to 11 of the decoded reply are kept.
                        int length = ByteHexUtils.hexToInt(ByteHexUtils.byte2hex(lengthPage).substring(0, 2));
                        // A length of zero or less leaves the key out, as does a number made only
                        // of '0' characters.
                        if (length > 0) {
                            expressNo = expressNo.substring(0, length);
                            if (!StringUtils.isAll(expressNo, '0')) {
                                resultMap.put(page, expressNo);
                            }
                        }
                        break;
                    case Constants.NFC_BLOCK_ORDER_ID:
                        String orderNo = ByteHexUtils.byte2char(data);
                        orderNo = orderNo.substring(0, 14);
                        if (!StringUtils.isAll(orderNo, '0')) {
                            resultMap.put(page, orderNo);
                        }
                        break;
                    default:
                        break;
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
     * 读取数据
     */
    public static Map<Integer, String> readData(Tag tag, List<Integer> list) {
        Map<Integer, String> resultMap = new HashMap<>();
        NfcA na = NfcA.get(tag);
        try {
            if (na != null) {
                if (!na.isConnected()) {
                    na.connect();
                }
                // Pages are read in list order on one connection, one transceive each; a repeated
                // page is read again and a later kept value overwrites the earlier one.
                for (Integer page : list) {
                    // A null element throws here when unboxed and ends the read like any other
                    // failure.
                    byte[] data = na.transceive(new byte[]{(byte) 0x30, (byte) page.intValue()}); // 0x30: 读取指令
                    switch (page) {
                        case Constants.NFC_BLOCK_MAC:
                            String macResult = ByteHexUtils.byte2hex(data);
                            macResult = macResult.substring(0, 12);
                            resultMap.put(page, macResult);
                            break;
                        case Constants.NFC_BLOCK_BOX_ID:
                            String resultId = ByteHexUtils.byte2char(data);
                            resultId = resultId.substring(0, 12);
                            if (!StringUtils.isAll(resultId, '0')) {
                                resultMap.put(page, resultId);
                            }
                            break;
                        case Constants.NFC_BLOCK_BOX_VERSION:
                            String version = ByteHexUtils.byte2hex(data);
                            version = version.substring(0, 4);
                            resultMap.put(page, version);
                            break;
                        case Constants.NFC_BLOCK_BOX_STATE:
                            String boxStatus = ByteHexUtils.byte2hex(data);
                            boxStatus = boxStatus.substring(0, 6);
                            resultMap.put(page, boxStatus);
                            break;
                        case Constants.NFC_BLOCK_EXPRESS_NO_LENGTH:
                            String expressNoLength = ByteHexUtils.byte2hex(data);
                            expressNoLength = expressNoLength.substring(0, 2);
                            resultMap.put(page, expressNoLength);
                            break;
                        case Constants.NFC_BLOCK_EXPRESS_NO:
                            String expressNo = ByteHexUtils.byte2char(data);
                            // Unlike the single-page overload, the length comes from the map, so
                            // the length page must come earlier in the list than the express
                            // number page; the order [length page, express page] finds it, the
                            // reverse order finds no entry.
                            int length = ByteHexUtils.hexToInt(resultMap.get(Constants.NFC_BLOCK_EXPRESS_NO_LENGTH));
                            if (length > 0) {
                                expressNo = expressNo.substring(0, length);
                                if (!StringUtils.isAll(expressNo, '0')) {
                                    resultMap.put(page, expressNo);
                                }
                            }
                            break;
                        case Constants.NFC_BLOCK_ORDER_ID:
                            String orderNo = ByteHexUtils.byte2char(data);
                            orderNo = orderNo.substring(0, 14);
                            if (!StringUtils.isAll(orderNo, '0')) {
                                resultMap.put(page, orderNo);
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        } catch (Exception e) {
            // A failure on one page stops the loop; pages decoded before it stay in the map and
            // later pages are not read.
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
        // Converts the int command to bytes with ByteHexUtils.intToByte and writes it through the
        // byte overload, returning its 0 or 1 result unchanged.
        byte[] cmd_byte = ByteHexUtils.intToByte(command);
        return writeData(tag, page, cmd_byte);
    }

    /**
     * 写入数据
     */
    public static int writeData(Tag tag, int page, byte[] cmd_byte) {
        // A null tag is reported to the user by toast and counts as failure without touching NFC.
        if (tag == null) {
            ToastUtil.showToast("NFC未连接，请开启NFC，并接触NFC设备！");
            return 1;
        }
        // Stays 1 unless every write goes through; it is also 1 when NfcA.get returns null.
        int writeResult = 1;
        NfcA na = NfcA.get(tag);
        if (na != null) {
            try {
                if (!na.isConnected()) {
                    na.connect();
                }
                LogUtils.d(TAG, "待写入的数据长度：" + cmd_byte.length);
                // Each Type 2 WRITE (0xA2) stores exactly 4 bytes in one page, so the payload
                // takes ceil(length / 4) writes; 10 bytes gives 3 writes to page, page+1 and
                // page+2, the last carrying 2 data bytes and 2 zero bytes. An empty array gives 0
                // writes and still returns 0.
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
                for (int i = 0; i < number; i++) {
                    // 写入第i次
                    LogUtils.d(TAG, "当前写入次数：" + i);
                    // Page numbers rise by one from the start page; the cast keeps only the low 8
                    // bits of page + i.
                    byte[] cmd = new byte[]{(byte) 0xA2, (byte) (page + i), temp[i * 4 + 0], temp[i * 4 + 1],
                            temp[i * 4 + 2], temp[i * 4 + 3]};
                    na.transceive(cmd);
                }
                // Reached only after all writes; an exception from any transceive leaves the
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
