/*
 * Checks the checksum helper the Bluetooth screens share, and the reply to a corrupted box frame.
 * The first test calls doCRCCheck on known inputs. The second opens the open-box screen against a
 * simulated locked box and feeds it a frame as if received over Bluetooth. It then compares the
 * last frame the box got with an expected reply whose checksum byte comes from the same helper.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;

import com.clj.fastble.SimulatedBox;
import com.jalmelio.user.app.model.domain.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class BleActivityTest extends BoxTest {

    /** Frames end in the low byte of CRC-16/Modbus over the bytes before it. */
    @Test
    public void crcIsModbus() {
        TestBleActivity screen = start(TestBleActivity.class);
        int[] check = {'1', '2', '3', '4', '5', '6', '7', '8', '9'};
        // 123456789 is the standard check input, and its CRC-16/Modbus is 0x4B37, so index 0 holds
        // the high byte and index 1 the low byte.
        assertArrayEquals(new int[]{0x4B, 0x37}, screen.doCRCCheck(check, 9));
        // A length past the end of the array gives the same result as all nine values.
        assertArrayEquals(new int[]{0x4B, 0x37}, screen.doCRCCheck(check, 20));
        // With no bytes counted, the result is the initial value 0xFFFF.
        assertArrayEquals(new int[]{0xFF, 0xFF}, screen.doCRCCheck(check, 0));
        assertArrayEquals(new int[]{0x80, 0x3D}, screen.doCRCCheck(new int[]{0xAA, 0x81, 0x11, 0x0F}, 4));
    }

    /** A box frame spoiled on the way is answered with the CRC-fail frame, which the box takes as valid. */
    @Test
    public void badCrcIsAnsweredWithCrcFail() throws Exception {
        String orderId = "24060110000004";
        SimulatedBox box = lockedBox("13800000002", orderId, "B0004");
        Order order = new Order();
        order.setOrderId(orderId);
        order.setConsigneeMobile("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderOpenBoxActivity.class)
                .putExtra(OrderOpenBoxActivity.INTENT_ORDER, order).putExtra(BleActivity.INTENT_BLE_CONTENT, bleContent(orderId, "B0004"));
        OrderOpenBoxActivity open = start(OrderOpenBoxActivity.class, intent);
        // The box's first received frame comes from the authorisation, so the reply checked below
        // is looked for as the last frame after it.
        waitUntil("box authorised", () -> open.bleConnected && box.getReceived().size() == 1);

        int[] spoiled = {0xAA, 0x01, 0x55, 0x01, 0x14, 0x00};
        // intToByte turns the int values into the byte array that onReceiveData takes, as the
        // Bluetooth layer would deliver it.
        open.onReceiveData(open.intToByte(spoiled));
        idle();
        List<int[]> received = box.getReceived();
        int[] answer = {0xAA, 0x81, 0x55, 0xF0, 0x14, 0};
        // Only index 1, the low byte, is placed last, to match frames that end in a single
        // checksum byte.
        answer[5] = open.doCRCCheck(answer, 5)[1];
        assertArrayEquals(answer, received.get(received.size() - 1));
    }
}
