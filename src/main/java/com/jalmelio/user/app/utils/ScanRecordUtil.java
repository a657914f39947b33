package com.jalmelio.user.app.utils;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * 解析BLE广播数据
 * The record is a run of AD structures [length][type][data]; a length of 0 ends it. Manufacturer
 * data (type 0xFF) is keyed by its little-endian company id.
 */
public class ScanRecordUtil {

    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final SparseArray<byte[]> mManufacturerSpecificData = new SparseArray<>();

    private ScanRecordUtil() {
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return mManufacturerSpecificData;
    }

    /**
     * A truncated structure ends the parse; what was read before it is kept.
     */
    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        ScanRecordUtil result = new ScanRecordUtil();
        if (scanRecord == null) {
            return result;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xff;
            if (length == 0 || pos + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos] & 0xff;
            if (type == DATA_TYPE_MANUFACTURER_SPECIFIC_DATA && length >= 3) {
                int companyId = ((scanRecord[pos + 2] & 0xff) << 8) | (scanRecord[pos + 1] & 0xff);
                result.mManufacturerSpecificData.put(companyId,
                        Arrays.copyOfRange(scanRecord, pos + 3, pos + length));
            }
            pos += length;
        }
        return result;
    }
}
