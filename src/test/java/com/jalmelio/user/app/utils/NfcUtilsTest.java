/*
 * Checks NfcUtils.readData and writeData on a BoxTag built from a MAC, a box id, version and state
 * values, an express number and an order id. Pages are read by number, either as a list or one at
 * a time, and data is written from a page onward. JUnit makes a new instance for each test, so
 * every test gets a fresh box and the write test changes no other test's tag.
 */
package com.jalmelio.user.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalmelio.user.shadows.BoxTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/** The tag pages of a box as NfcUtils reads and writes them (the tag: BoxTag through the NfcA shadow). */
@RunWith(RobolectricTestRunner.class)
public class NfcUtilsTest {

    /**
     * Each test method gets its own tag with these contents.
     */
    private final BoxTag box = new BoxTag("A4:C1:38:00:00:04", "B0004", 0x0102, 0x21, 0x00, "824060100004", "24060110000004");

    @Test
    public void readsMacVersionStateAndOrderId() {
        Map<Integer, String> pages = NfcUtils.readData(box.getTag(), Arrays.asList(16, 24, 28, 40));
        // The MAC comes back as hex without colons.
        assertEquals("A4C138000004", pages.get(16));
        assertEquals("0102", pages.get(24));
        assertEquals("210000", pages.get(28));
        assertEquals("24060110000004", pages.get(40));
        assertEquals("24060110000004", NfcUtils.readData(box.getTag(), 40).get(40));
    }

    @Test
    public void expressNumberIsAsLongAsItsLengthByteSays() {
        Map<Integer, String> pages = NfcUtils.readData(box.getTag(), Arrays.asList(32, 36));
        // 0C is 12, the length of the express number 824060100004 read from page 36.
        assertEquals("0C", pages.get(32));
        assertEquals("824060100004", pages.get(36));
        // the same pages read one at a time
        assertEquals("0C", NfcUtils.readData(box.getTag(), 32).get(32));
        assertEquals("824060100004", NfcUtils.readData(box.getTag(), 36).get(36));
    }

    @Test
    public void writeFillsWholePagesWithZeros() {
        // Returns 0 for a successful write. Five bytes round up to two 4-byte pages, so bytes 5–7
        // become 0. The third page still holds the order id's characters, here '0000'.
        assertEquals(0, NfcUtils.writeData(box.getTag(), 40, new int[]{0xAA, 0x01, 0x44, 0x07, 0x99}));
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x01, 0x44, 0x07, (byte) 0x99, 0, 0, 0, '0', '0', '0', '0'},
                box.bytes(40, 12));
        // A null tag gives 1 instead of throwing.
        assertEquals(1, NfcUtils.writeData(null, 40, "BLUE".getBytes()));
    }
}
