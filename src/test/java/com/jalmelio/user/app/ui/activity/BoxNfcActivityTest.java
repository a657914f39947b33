/*
 * Tests the NFC screen reached from Home's fast-open button, using BoxTag objects that carry each
 * box's data and keep what the app writes to the tag's blocks. For a tag of the logged-in user's
 * locked box, the open command is written and the order is finished on the server. Tags for a free
 * box and a broken box only bring a toast and leave the open block untouched.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.shadows.BoxTag;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BoxNfcActivityTest extends AppTest {

    /** J14: the receiver taps the box's tag on Home's NFC screen: the open command goes to the tag, receipt is confirmed. */
    @Test
    public void tagOpensTheBoxAndConfirmsReceipt() throws Exception {
        login("13800000002");
        BoxNfcActivity activity = openFromHome();
        // The tag carries order id 24060110000004, which the server must show as FINISH after the
        // tap.
        BoxTag box = new BoxTag("A4:C1:38:00:00:04", "B0004", 0x0102, 0x21, 0x00, "824060100004", "24060110000004");
        tapTag(activity, box);
        waitUntil("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("确认收货成功",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("FINISH", server.order("24060110000004").state);
        // Reads three bytes of the open-box block. Masking with 0xff is needed for 0xAA, which is
        // negative as a Java byte, while 0x44 compares as it is.
        byte[] command = box.bytes(Constants.NFC_BLOCK_OPEN_BOX, 3);
        assertEquals(0xAA, command[0] & 0xff);
        assertEquals(0x44, command[2]);
    }

    /** J14: a free box and a broken one say so, and nothing is opened. */
    @Test
    public void freeAndBrokenBoxesSaySo() {
        BoxNfcActivity activity = openFromHome();
        tapTag(activity, new BoxTag("A4:C1:38:00:00:01", "B0001", 0x0102, 0x10, 0x00, "", "00000000000000"));
        assertEquals("该箱子空闲中，您的订单不在其中", latestToast());
        BoxTag broken = new BoxTag("A4:C1:38:00:00:06", "B0006", 0x0102, 0x21, 0x04, "824060100006", "24060110000006");
        tapTag(activity, broken);
        assertEquals("该箱子已经损坏, 无法正常开锁，请联系服务人员处理", latestToast());
        // A zero first byte in the open block shows no command was written to the broken box.
        assertEquals(0, broken.bytes(Constants.NFC_BLOCK_OPEN_BOX, 1)[0]);
    }

    private BoxNfcActivity openFromHome() {
        // NFC is switched on before Home starts, so the fast-open button leads to the NFC screen.
        nfcOn();
        MainActivity main = startMain(R.id.home);
        clickHomeAction(main, R.string.home_button_fast_open);
        return startNext(BoxNfcActivity.class);
    }
}
