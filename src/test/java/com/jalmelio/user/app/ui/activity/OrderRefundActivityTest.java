package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.clj.fastble.SimulatedBox;
import com.jalmelio.user.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderRefundActivityTest extends BoxTest {

    /**
     * J19: the scanned box advertises no error, so no refund; the sender scans another box, whose advert
     * carries an error, and the refund goes to the order now shown.
     */
    @Test
    public void refundGoesToTheScannedBrokenBox() throws Exception {
        login("13800000001");
        bluetoothOn();
        SimulatedBox.add("B0004", "A4:C1:38:00:00:04", 0x0102, 0x20, 0);
        SimulatedBox.add("B0006", "A4:C1:38:00:00:06", 0x0102, 0x20, 3);
        scanFromHome(startMain(R.id.home), R.string.home_button_refund, "https://box.example/s?b=B0004&o=24060110000004");
        OrderRefundActivity refund = awaitNext(OrderRefundActivity.class);
        waitUntil("box checked", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该智能箱正常，暂不支持退款",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(refund, R.id.pager_head_scan);
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(refund).receiveResult(scanner, 999,
                new Intent().putExtra("SCAN_RESULT", "https://box.example/s?b=B0006&o=24060110000006"));
        waitUntil("other order shown", () -> "24060110000006".equals(refund.orderId.getText().toString()));
        click(refund, R.id.order_refund);
        waitUntil("refund applied", () -> "REFUNDING".equals(server.order("24060110000006").state));
        assertEquals(3, (int) server.order("24060110000006").boxErrorState);
        assertEquals("LOCKED", server.order("24060110000004").state);
    }
}
