/*
 * Unit-tests BoxScanUtil.getScanResult on both kinds of input. Text that is not a URL becomes the
 * box id as a whole. A URL's query parameters fill the BleContent.
 */
package com.jalmelio.user.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalmelio.user.app.model.domain.BleContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxScanUtilTest {

    @Test
    public void shortResultIsTheBoxId() {
        BleContent content = BoxScanUtil.getScanResult("B0001");
        assertEquals("B0001", content.getBoxId());
        // No order id is set for a bare code.
        assertNull(content.getOrderId());
    }

    @Test
    public void qrUrlGivesBoxOrderExpressAndProvider() {
        BleContent content = BoxScanUtil.getScanResult("https://x.example/q?b=B0004&o=24060110000004&e=SF100&p=000000&x=");
        assertEquals("B0004", content.getBoxId());
        assertEquals("24060110000004", content.getOrderId());
        assertEquals("SF100", content.getExpressNo());
        assertEquals("000000", content.getProviderId());
        // The long boxId parameter is read as well as the short b. The empty x parameter at the
        // end does not disturb the parse.
        assertEquals("B0002", BoxScanUtil.getScanResult("https://x.example/q?boxId=B0002").getBoxId());
    }
}
