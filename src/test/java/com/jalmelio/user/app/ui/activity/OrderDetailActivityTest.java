/*
 * Checks the order detail screen as reached from the search screen. searchAndOpen types an order
 * id, waits for the search to start the detail, and builds the activity from that intent. A locked
 * order is checked field by field and its open-box button followed. A finished order hides that
 * button and leads to its transport record instead. next pops the next started intent and checks
 * its target.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderDetailActivityTest extends AppTest {

    /** J17 from search: the order's fields; LOCKED offers go open box, FINISH the transport record. */
    @Test
    public void detailShowsOrderAndItsAction() {
        OrderDetailActivity locked = searchAndOpen("24060110000004");
        assertEquals("已关箱", locked.orderState.getText().toString());
        assertEquals("824060100004", locked.expressNo.getText().toString());
        assertEquals("张三  13800000001", locked.senderNameMobile.getText().toString());
        assertEquals("广东省深圳市南山区科技园路1号", locked.senderAddress.getText().toString());
        assertEquals("李四  13800000002", locked.receiverNameMobile.getText().toString());
        assertEquals("上海市上海市浦东新区世纪大道100号", locked.receiverAddress.getText().toString());
        assertTrue(locked.openA.isChecked() && locked.openB.isChecked() && !locked.openC.isChecked());
        assertFalse(locked.onlyReceiverOpen.isChecked());
        // A locked order keeps the transport-record row hidden.
        assertEquals(View.GONE, locked.orderTransferInfo.getVisibility());
        click(locked, R.id.go_open_box);
        // The open-box screen gets both the order and a BleContent naming its box and the same
        // order id.
        Intent open = next(OrderOpenBoxActivity.class);
        assertEquals("24060110000004", ((Order) open.getSerializableExtra("INTENT_ORDER")).getOrderId());
        BleContent ble = (BleContent) open.getSerializableExtra("INTENT_BLE_CONTENT");
        assertEquals("B0004", ble.getBoxId());
        assertEquals("24060110000004", ble.getOrderId());

        OrderDetailActivity finished = searchAndOpen("24060110000007");
        assertEquals("已签收", finished.orderState.getText().toString());
        // For the finished order the open-box button is gone, and the transport row passes the
        // order id on.
        assertEquals(View.GONE, finished.goOpenBox.getVisibility());
        click(finished, R.id.order_transfer_info);
        assertEquals("24060110000007", next(OrderTransportActivity.class).getStringExtra(OrderTransportActivity.INTENT_ORDER_ID));
    }

    private OrderDetailActivity searchAndOpen(String orderId) {
        OrderSearchActivity search = start(OrderSearchActivity.class);
        search.mSearchKeywordEt.setText(orderId);
        click(search, R.id.search_search_btn);
        // The search lookup is asynchronous, so the started intent is peeked, not popped, until it
        // appears; startNext then consumes it.
        waitUntil("detail", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        OrderDetailActivity detail = startNext(OrderDetailActivity.class);
        assertEquals(orderId, detail.orderId.getText().toString());
        return detail;
    }

    private static Intent next(Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
