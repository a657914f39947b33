/*
 * Checks the BLE debug screen against a SimulatedBox from start to finish. The box is registered
 * before the activity starts, and the intent's BleContent names only the box id. The test waits
 * for bleConnected before it types and writes, because a write needs the connection.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.clj.fastble.SimulatedBox;
import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.BleContent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TestBleActivityTest extends AppTest {

    /** J26: the debug screen connects to the box, sends the typed text and shows it and the box's answer. */
    @Test
    public void sendsTypedTextAndShowsBothFrames() {
        bluetoothOn();
        // Registered under the same box id that the BleContent below carries; the other arguments
        // are passed as they stand.
        SimulatedBox box = SimulatedBox.add("B0001", "A4:C1:38:00:00:01", 0x0102, 0x10, 0);
        BleContent content = new BleContent();
        content.setBoxId("B0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestBleActivity.class)
                .putExtra(BleActivity.INTENT_BLE_CONTENT, content);
        TestBleActivity debug = start(TestBleActivity.class, intent);
        waitUntil("connected", () -> debug.bleConnected);

        debug.sendData.setText("hi");
        click(debug, R.id.write_btn);
        waitUntil("answer shown", () -> debug.receiveData.getText().length() > 0);
        // The sent frame is the typed text as hex bytes: 'h' is 0x68 and 'i' is 0x69.
        assertEquals("[68,69]", debug.sendSuccessData.getText().toString());
        assertEquals("[aa,81,0,f0,71]", debug.receiveData.getText().toString());
        // A single tap must have reached the box as exactly one write.
        assertEquals(1, box.getReceived().size());
    }
}
