/*
 * Covers the sender's temporary open of a box already locked for an order. One test scans from
 * home, opens and relocks, and repeats until the fourth open is refused. Another starts from the
 * order id alone, and a third checks how the open button depends on payment time and open count.
 * lockedBox and scanBox come from BoxTest; assertLimit builds an Order by hand and starts the
 * screen with it.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.clj.fastble.SimulatedBox;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SenderOpenBoxActivityTest extends BoxTest {

    /** J15: within an hour of payment the sender opens the locked box and locks it again; the 4th open is refused. */
    @Test
    public void senderOpensAndLocksTheBox() throws Exception {
        String order = "24060110000004";
        SimulatedBox box = lockedBox("13800000001", order, "B0004");
        SenderOpenBoxActivity sender = scanBox(R.string.home_button_sender_open, SenderOpenBoxActivity.class, box, "B0004", order);

        click(sender, R.id.sender_open_box);
        // The box reports use state 0x10 once opened and 0x20 once locked again.
        waitUntil("box open", () -> box.getUseState() == 0x10);
        click(sender, R.id.sender_lock_box);
        waitUntil("box locked", () -> box.getUseState() == 0x20);
        // The backend's senderOpenTimes counts opens 2 and 3. opened copies the loop counter
        // because the lambda needs an effectively final value.
        for (int times = 2; times <= 3; times++) {
            click(sender, R.id.sender_open_box);
            int opened = times;
            waitUntil("open " + times, () -> server.order(order).senderOpenTimes == opened);
        }
        click(sender, R.id.sender_open_box);
        // The backend refuses the fourth open, and the screen shows that failure as a toast.
        waitUntil("refused", () -> latestToast().equals("临时开箱失败：临时开箱次数已用完"));
    }

    /** Opened with the order id alone: the box, found before the order has loaded, is authorised for that order. */
    @Test
    public void openedByOrderIdAuthorisesTheBox() throws Exception {
        String order = "24060110000004";
        SimulatedBox box = lockedBox("13800000001", order, "B0004");
        // Only the order id and a BleContent are given, so the box can be found before the order
        // has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SenderOpenBoxActivity.class)
                .putExtra(SenderOpenBoxActivity.INTENT_ORDER_ID, order).putExtra(BleActivity.INTENT_BLE_CONTENT, bleContent(order, "B0004"));
        SenderOpenBoxActivity sender = start(SenderOpenBoxActivity.class, intent);
        // Exactly one frame, the authorisation, reaches the box before the order shows.
        waitUntil("box authorised", () -> sender.bleConnected && box.getReceived().size() == 1);
        waitUntil("order shown", () -> order.equals(sender.orderId.getText().toString()));
    }

    /** The open button shows only under 3 opens and within an hour of payment; otherwise the limit. */
    @Test
    public void openIsLimitedByTimeAndCount() {
        // 59 minutes with 2 opens allows opening; 61 minutes is past the hour even with no opens;
        // 3 opens use up the limit.
        assertLimit(59, 2, "支付后1小时内可临时开箱，最多3次");
        assertLimit(61, 0, "已超过支付后1小时，不能临时开箱");
        assertLimit(10, 3, "临时开箱已达3次");
    }

    private void assertLimit(int paidMinutesAgo, int openTimes, String limit) {
        Order order = new Order();
        order.setOrderId("24060110000004");
        order.setGoodsWeight(1);
        order.setSenderOpenTimes(openTimes);
        // The pay time is written in yyyyMMddHHmmss form, with minutes turned to milliseconds in
        // long arithmetic.
        order.setPayTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - paidMinutesAgo * 60000L)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SenderOpenBoxActivity.class)
                .putExtra(SenderOpenBoxActivity.INTENT_ORDER, order);
        SenderOpenBoxActivity sender = start(SenderOpenBoxActivity.class, intent);
        assertEquals(limit, sender.senderOpenLimited.getText().toString());
        // Both limits must hold for the button to show. For example, 59 minutes with 2 opens gives
        // VISIBLE, and 10 minutes with 3 opens gives GONE.
        int shown = openTimes < 3 && paidMinutesAgo < 60 ? View.VISIBLE : View.GONE;
        assertEquals(shown, sender.senderOpenBox.getVisibility());
    }
}
