package com.jalmelio.user.app.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.clj.fastble.SimulatedBox;
import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.BleContent;

import org.robolectric.RuntimeEnvironment;

/** Base of the box screens' tests: a box in range and time for the screens' timers. */
abstract class BoxTest extends AppTest {

    /** Logs in, turns Bluetooth on and puts the order's box in range, locked earlier with the order's key. */
    protected SimulatedBox lockedBox(String mobile, String orderId, String boxId) throws Exception {
        login(mobile);
        bluetoothOn();
        return SimulatedBox.add(boxId, "A4:C1:38:00:00:" + boxId.substring(3), 0x0102, 0x20, 0)
                .lockedWith(server.order(orderId).boxKey);
    }

    /** Home's scan button -> the box's QR (box and order) -> the box screen, once the box is authorised. */
    protected <A extends BleActivity> A scanBox(int button, Class<A> type, SimulatedBox box, String boxId, String orderId) {
        scanFromHome(startMain(R.id.home), button, "https://box.example/s?b=" + boxId + "&o=" + orderId);
        A screen = awaitNext(type);
        waitUntil("box authorised", () -> screen.bleConnected && box.getReceived().size() == 1);
        return screen;
    }

    /** The box (and order) a screen is opened for, as the app hands it on in INTENT_BLE_CONTENT. */
    protected static BleContent bleContent(String orderId, String boxId) {
        BleContent content = new BleContent();
        content.setOrderId(orderId);
        content.setBoxId(boxId);
        return content;
    }

    /** Waits for the app to start the activity (after a network answer), then starts it as the host does. */
    protected <A extends Activity> A awaitNext(Class<A> type) {
        waitUntil(type.getSimpleName(), () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        return startNext(type);
    }
}
