/*
 * Opens the offline open-box screen straight from an intent that carries a hand-built Order, with
 * no server or box involved. It then checks that each shown field comes from that order.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.model.domain.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderOfflineOpenBoxActivityTest extends AppTest {

    /** J27: the offline screen, started by intent, shows the order it is given. */
    @Test
    public void showsTheGivenOrder() {
        Order order = new Order();
        order.setOrderId("24060110000005");
        order.setExpressNo("824060100005");
        order.setBoxId("B0005");
        order.setConsigneeName("张三");
        order.setConsigneeMobile("13800000001");
        order.setOpenA(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderOfflineOpenBoxActivity.class)
                .putExtra(OrderOfflineOpenBoxActivity.INTENT_ORDER, order);
        OrderOfflineOpenBoxActivity offline = start(OrderOfflineOpenBoxActivity.class, intent);
        assertEquals("24060110000005", offline.orderId.getText().toString());
        assertEquals("824060100005", offline.expressNo.getText().toString());
        assertEquals("B0005", offline.boxId.getText().toString());
        assertEquals("张三  13800000001", offline.receiverNameMobile.getText().toString());
        // No weight was set on the order, so the weight field stays blank rather than showing a
        // number.
        assertEquals("", offline.goodsWeight.getText().toString());
        // Only option A was set on the order, and its box shows ticked.
        assertEquals(true, offline.openA.isChecked());
    }
}
