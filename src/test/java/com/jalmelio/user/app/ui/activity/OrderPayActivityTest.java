package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.clj.fastble.SimulatedBox;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.BleContent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderPayActivityTest extends BoxTest {

    /**
     * J8: the order loads, the box is found and authorised, the payApply frames go to it in order (a point
     * frame garbled on the way is listed by the box and sent again), Alipay pays, the lock poll locks the box
     * and boxLock/confirm opens the pay result.
     */
    @Test
    public void paidOrderLocksTheBox() throws Exception {
        String order = "24060110000001";
        SimulatedBox box = SimulatedBox.add("B0001", "A4:C1:38:00:00:01", 0x0102, 0x10, 0);
        OrderPayActivity pay = startPay(order, "B0001", box);
        waitUntil("order shown", () -> "12.00".equals(pay.orderPrice.getText().toString()));

        box.garbleWrites(3);
        PayTask.setNextResultStatus("9000");
        click(pay, R.id.order_pay_btn);
        Dialog payTypes = ShadowDialog.getLatestDialog();
        payTypes.findViewById(R.id.tv_zhifubao).performClick();
        idle();
        payTypes.findViewById(R.id.btn_confirm).performClick();
        waitUntil("pay applied", () -> "PAYING".equals(server.order(order).state));
        server.markPaid(order);
        advanceUntil("lock confirmed", pay::isFinishing);

        assertEquals("LOCKED", server.order(order).state);
        assertEquals(0x20, box.getUseState());
        List<Integer> commands = new ArrayList<>();
        List<Integer> points = new ArrayList<>();
        for (int[] f : box.getReceived()) {
            if (f[2] == 0x32) {
                points.add(f[3]);
            } else if (f[0] == 0xAA && f[1] != 0x81) {
                commands.add(f[2]);
            }
        }
        assertEquals(Arrays.asList(0x11, 0x31, 0x41, 0x42, 0x47, 0x45, 0x53, 0x43), commands);
        assertEquals(Arrays.asList(0, 1, 2, 3, 1), points);
        startNext(OrderPayResultActivity.class);
    }

    /** J8 unpaid: WeChat is not on the phone, so nothing pays; the lock poll's last call closes the order, and its box is not locked. */
    @Test
    public void unpaidOrderIsClosedByThePoll() throws Exception {
        String order = "24060110000002";
        SimulatedBox box = SimulatedBox.add("B0002", "A4:C1:38:00:00:02", 0x0102, 0x10, 0);
        OrderPayActivity pay = startPay(order, "B0002", box);
        click(pay, R.id.order_pay_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        advanceUntil("order closed", () -> "CLOSE".equals(server.order(order).state));
        // the refusal reaches the app, and the box is left as it was
        runFor(1000);
        assertEquals("FREE", server.box("B0002").state);
        assertEquals(0x10, box.getUseState());
    }

    /** The sender's pay screen for a new order in the box (as the order form opens it), connected to the box. */
    private OrderPayActivity startPay(String order, String boxId, SimulatedBox box) throws Exception {
        login("13800000001");
        bluetoothOn();
        BleContent content = new BleContent();
        content.setBoxId(boxId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra(OrderPayActivity.INTENT_ORDER_ID, order).putExtra(BleActivity.INTENT_BLE_CONTENT, content);
        OrderPayActivity pay = start(OrderPayActivity.class, intent);
        waitUntil("box authorised", () -> pay.bleConnected && box.getReceived().size() == 1);
        return pay;
    }
}
