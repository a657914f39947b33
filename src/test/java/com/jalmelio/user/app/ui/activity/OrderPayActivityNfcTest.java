/*
 * Runs the pay screen with NFC on, using the BoxTag shadow as the box's tag. One test taps the tag
 * and reads back the block the screen wrote. The other turns the adapter off before the screen
 * opens, then checks that the NFC settings screen is launched once and not again after a pause and
 * resume.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.shadows.BoxTag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderPayActivityNfcTest extends AppTest {

    /** J14's tag on the pay screen: tapping it wakes the box's BLE ("BLUE" on the open-BLE page). */
    @Test
    public void tagWakesTheBoxBle() throws Exception {
        login("13800000001");
        nfcOn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra(OrderPayActivity.INTENT_ORDER_ID, "24060110000002");
        OrderPayActivity activity = start(OrderPayActivity.class, intent);
        // The tag stands for box B0002 of the order being paid; its other arguments are passed as
        // they stand.
        BoxTag box = new BoxTag("A4:C1:38:00:00:02", "B0002", 0x0102, 0x10, 0x00, "", "00000000000000");
        tapTag(activity, box);
        // The four bytes read from the open-BLE block must equal the open-BLE command, which shows
        // the tap wrote that command to the tag.
        assertArrayEquals(Constants.NFC_OPEN_BLE_COMMAND.getBytes(), box.bytes(Constants.NFC_BLOCK_OPEN_BLE, 4));
    }

    /** NFC switched off: its settings open once; back without turning it on, the pay screen stays for Bluetooth and QR. */
    @Test
    public void nfcSettingsOpenOnce() throws Exception {
        login("13800000001");
        nfcOn();
        Application app = RuntimeEnvironment.getApplication();
        // nfcOn sets the adapter up, and it is then switched off so the screen finds NFC present
        // but disabled.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        Intent intent = new Intent(app, OrderPayActivity.class)
                .putExtra(OrderPayActivity.INTENT_ORDER_ID, "24060110000002");
        OrderPayActivity activity = start(OrderPayActivity.class, intent);
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Pausing and resuming stands for coming back from settings with NFC still off; no second
        // settings intent may follow.
        controller(activity).pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
