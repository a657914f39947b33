package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.clj.fastble.SimulatedBox;
import com.github.mikephil.charting.data.DataSet;
import com.jalmelio.user.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class OrderOpenBoxActivityTest extends BoxTest {

    /**
     * J13 and J18: the consignee scans a locked box at home; auth frame, open command after the box uploads
     * what it logged on the way (a cold spell, a bump, a forced lid), confirmReceive, the open result; its
     * transport record then charts those readings.
     */
    @Test
    public void consigneeOpensBoxAndSeesTransport() throws Exception {
        String order = "24060110000004";
        SimulatedBox box = lockedBox("13800000002", order, "B0004");
        box.setSensors(-5, 35);
        box.forceOpen();

        OrderOpenBoxActivity open = scanBox(R.string.home_button_scan_box, OrderOpenBoxActivity.class, box, "B0004", order);
        assertEquals(0x21, box.getReceived().get(0)[2]);
        click(open, R.id.order_open_box);
        waitUntil("receipt confirmed", open::isFinishing);

        assertEquals("FINISH", server.order(order).state);
        assertNotNull(server.order(order).abnormalOpenData);
        assertEquals(0x10, box.getUseState());
        OrderOpenBoxResultActivity result = startNext(OrderOpenBoxResultActivity.class);
        click(result, R.id.go_order_transport);
        OrderTransportActivity transport = startNext(OrderTransportActivity.class);
        waitUntil("transport record", () -> transport.mLineChart.getData() != null);
        DataSet<?> temperatures = transport.mLineChart.getData().getDataSetByIndex(0);
        assertEquals(2, temperatures.getEntryCount());
        float cold = temperatures.getEntryForIndex(1).getY();
        assertEquals("-5.0°C", temperatures.getValueFormatter().getFormattedValue(cold));
        DataSet<?> accelerations = transport.mBarChart.getData().getDataSetByIndex(0);
        assertEquals(3.5f, accelerations.getEntryForIndex(1).getY(), 0.001f);
        assertEquals(order, transport.orderId.getText().toString());
    }

    /** The user leaves while the box's open result is awaited: no timeout alert follows on the closed screen. */
    @Test
    public void leavingDuringTheOpenWaitEndsIt() throws Exception {
        String order = "24060110000006";
        SimulatedBox box = lockedBox("13800000003", order, "B0006");
        OrderOpenBoxActivity open = scanBox(R.string.home_button_scan_box, OrderOpenBoxActivity.class, box, "B0006", order);
        open.findViewById(R.id.order_open_box).performClick();
        // the main thread's tasks one at a time, until the box has taken the open command and the wait begins
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (open.myProgressDialog == null && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        assertNotNull(open.myProgressDialog);
        controller(open).pause().stop().destroy();
        looper.idleFor(Duration.ofSeconds(6));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
