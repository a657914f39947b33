/*
 * Starts from the home screen's refund scan with two simulated boxes, one advertising error state
 * 3 and one advertising none. The broken box's order is refunded, with that error stored. A second
 * scan from the refund screen is delivered by hand as a scanner result and loads the sound box's
 * order. That order is warned about, refused and left locked.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.clj.fastble.SimulatedBox;
import com.jalmelio.user.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderRefundActivityTest extends BoxTest {

    /**
     * J19: the scanned box advertises an error, so the refund goes to the order shown with that error; the
     * sender then scans another box, which advertises none, and that box's order is not refunded.
     */
    @Test
    public void refundGoesToTheScannedBrokenBox() throws Exception {
        login("13800000001");
        bluetoothOn();
        SimulatedBox.add("B0004", "A4:C1:38:00:00:04", 0x0102, 0x20, 0);
        // The last argument is the error the box advertises; the backend later records this 3 as
        // the order's boxErrorState.
        SimulatedBox.add("B0006", "A4:C1:38:00:00:06", 0x0102, 0x20, 3);
        scanFromHome(startMain(R.id.home), R.string.home_button_refund, "https://box.example/s?b=B0006&o=24060110000006");
        OrderRefundActivity refund = awaitNext(OrderRefundActivity.class);
        int selected = refund.getColor(R.color.colorSelected);
        // The refund button turns the selected colour only once the box's error has been read,
        // which marks that the refund may go ahead.
        waitUntil("box error read", () -> ((ColorDrawable) refund.refundBtn.getBackground()).getColor() == selected);
        click(refund, R.id.order_refund);
        waitUntil("refund applied", () -> "REFUNDING".equals(server.order("24060110000006").state));
        assertEquals(3, (int) server.order("24060110000006").boxErrorState);

        click(refund, R.id.pager_head_scan);
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The scanner's result is handed back by hand, with a SCAN_RESULT link that names the
        // other box and order.
        shadowOf(refund).receiveResult(scanner, 999,
                new Intent().putExtra("SCAN_RESULT", "https://box.example/s?b=B0004&o=24060110000004"));
        waitUntil("other order shown, sound box checked", () -> "24060110000004".equals(refund.orderId.getText().toString())
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该智能箱正常，暂不支持退款",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Pressing refund anyway gives a second, different refusal, and the order stays LOCKED.
        click(refund, R.id.order_refund);
        assertEquals("该智能箱正常，不能申请退款",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("LOCKED", server.order("24060110000004").state);
    }
}
