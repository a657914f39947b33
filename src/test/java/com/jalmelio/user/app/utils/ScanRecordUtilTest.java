package com.jalmelio.user.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanRecordUtilTest {

    /** The box's advert as the screens read it: manufacturer data [verHi, verLo, useState, error] at valueAt(0). */
    @Test
    public void manufacturerDataAsTheScreensReadIt() {
        byte[] advert = Arrays.copyOf(new byte[]{2, 0x01, 0x06, 6, 0x09, 'A', '5', 'B', '0', '0', 7, (byte) 0xFF,
                0x34, 0x12, 1, 2, 0x20, 3}, 31);
        SparseArray<byte[]> data = ScanRecordUtil.parseFromBytes(advert).getManufacturerSpecificData();
        assertEquals(1, data.size());
        assertEquals(0x1234, data.keyAt(0));
        assertArrayEquals(new byte[]{1, 2, 0x20, 3}, data.valueAt(0));
    }

    /** A structure cut short ends the parse; what came before it stays. */
    @Test
    public void truncatedRecordKeepsWhatWasRead() {
        byte[] advert = {5, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x10, 0x11, 9, 0x09, 'A'};
        SparseArray<byte[]> data = ScanRecordUtil.parseFromBytes(advert).getManufacturerSpecificData();
        assertArrayEquals(new byte[]{0x10, 0x11}, data.get(0xFFFF));
        assertEquals(0, ScanRecordUtil.parseFromBytes(null).getManufacturerSpecificData().size());
    }
}
