/*
 * Drives the order form through Robolectric against the test backend from AppTest. One test fills
 * every field, follows submit to the pay screen and checks the stored order; one walks submit
 * through each refusal in turn; one feeds a hand-built config to onConfLoad and checks the running
 * price; one opens the form with the server stopped. Addresses are typed through
 * AddressEditActivity by typeAddress. The sender is also picked from AddressActivity, whose result
 * has to be handed back to the form by hand.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.result.OrderConfResult;
import com.jalmelio.user.server.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderCreateActivityTest extends AppTest {

    /** J6: conf and default sender load, receiver typed, sender picked, options priced, submit -> pay screen. */
    @Test
    public void createsAnOrderAndOpensThePayScreen() throws Exception {
        login("13800000001");
        OrderCreateActivity create = start(OrderCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderCreateActivity.class).putExtra(OrderCreateActivity.INTENT_BOX_ID, "B0001"));
        // The config price and the login's default sender both arrive asynchronously, so the form
        // is polled until both show; 15.00 is the price before anything else is chosen.
        waitUntil("conf and default sender", () -> "15.00".equals(text(create.orderPrice)) && "张三".equals(text(create.sendName)));
        assertEquals(5, create.goodsType.getAdapter().getCount());
        create.goodsType.setSelection(2);
        // One step up the amount; the stored order later has goodsWeight 2, so the amount starts
        // at 1.
        click(create, R.id.amount_increase);
        create.orderOpenB.setChecked(true);
        create.orderOnlyConsigneeOpen.setChecked(true);
        // The goods type, the extra amount, option B and consignee-only together take the price
        // from 15.00 to 19.00.
        assertEquals("19.00", text(create.orderPrice));

        typeAddress(create, R.id.order_receive_address, "填写收件人地址", "李四", "13800000002");
        assertEquals("李四", text(create.receiveName));

        click(create, R.id.send_address_manager);
        AddressActivity picker = startNext(AddressActivity.class);
        waitUntil("addresses", () -> picker.findViewById(R.id.address_list) != null
                && ((RecyclerView) picker.findViewById(R.id.address_list)).getChildCount() == 2);
        ((RecyclerView) picker.findViewById(R.id.address_list)).getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not route a finished activity's result back to its caller, so the
        // picker's result code and intent are delivered to the form explicitly. The looper is then
        // idled so the form shows the picked address.
        shadowOf(create).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The second entry in the picker's list becomes the sender, and the stored senderCity
        // below comes from it.
        assertEquals("广东省广州市天河区体育西路8号", text(create.sendDetail));

        create.orderInsured.setChecked(true);
        create.insuredAmount.setText("500");
        create.orderAgreeProtocol.setChecked(true);
        click(create, R.id.order_submit);
        waitUntil("pay screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("B0001", ((BleContent) pay.getSerializableExtra("INTENT_BLE_CONTENT")).getBoxId());
        assertTrue(create.isFinishing());
        // The pay intent's order id is looked up on the test backend to check what submit actually
        // sent.
        Backend.Order order = server.order(pay.getStringExtra("INTENT_ORDER_ID"));
        assertEquals("APPLY", order.state);
        assertEquals("广州市", order.senderCity);
        assertEquals("李四", order.consigneeName);
        assertEquals("生鲜食品", order.goodsType);
        assertEquals(2, (int) order.goodsWeight);
        // Option A was never ticked in this test yet is stored true, so the form starts with A
        // ticked; C stays off.
        assertTrue(order.openA && order.openB && !order.openC && order.onlyConsigneeOpen);
        assertEquals(500, order.insuredAmount);
    }

    /** J6: each missing or wrong field is refused with its message; without agreement submit does nothing. */
    @Test
    public void refusesMissingFields() throws Exception {
        login("13800000003");
        OrderCreateActivity create = start(OrderCreateActivity.class);
        waitUntil("conf", () -> "15.00".equals(text(create.orderPrice)));
        click(create, R.id.order_submit);
        // With the agreement unticked, submit shows neither a dialog nor a toast.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null && latestToast().equals("null"));

        create.orderAgreeProtocol.setChecked(true);
        click(create, R.id.order_submit);
        assertEquals("请填写寄件人信息", latestToast());

        // This sender's mobile differs from the logged-in one, so it passes the empty check but is
        // refused by an alert dialog rather than a toast.
        typeAddress(create, R.id.order_send_address, "填写寄件人地址", "李四", "13800000002");
        click(create, R.id.order_submit);
        assertEquals("寄件人手机号非当前登录手机号，请修改！！！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Retyping the sender with the login's own mobile clears that refusal, and submit moves on
        // to the receiver check.
        typeAddress(create, R.id.order_send_address, "填写寄件人地址", "王五", "13800000003");
        click(create, R.id.order_submit);
        assertEquals("请填写收件人信息", latestToast());

        typeAddress(create, R.id.order_receive_address, "填写收件人地址", "张三", "13800000001");
        create.orderInsured.setChecked(true);
        click(create, R.id.order_submit);
        // Insured ticked with no amount typed is the last refusal, and the form still has not
        // finished.
        assertEquals("请填写保价金额", latestToast());
        assertFalse(create.isFinishing());
    }

    /** The price sum: package price plus each checked option, rounded HALF_DOWN to 2 places. */
    @Test
    public void priceIsPackagePlusCheckedOptions() {
        OrderCreateActivity create = start(OrderCreateActivity.class);
        waitUntil("conf", () -> "15.00".equals(text(create.orderPrice)));
        // A is unticked before the load, yet the expected 11.10 is 10.00 plus A's 1.10, so after
        // onConfLoad option A counts as ticked.
        create.orderOpenA.setChecked(false);
        OrderConfResult conf = new OrderConfResult();
        conf.setPackagePrice(new BigDecimal("10.00"));
        conf.setOpenAPrice(new BigDecimal("1.10"));
        conf.setOpenBPrice(new BigDecimal("2.20"));
        conf.setOpenCPrice(new BigDecimal("4.40"));
        conf.setOnlyConsigneeOpenPrice(new BigDecimal("0.005"));
        conf.setGoodsTypes(new ArrayList<>());
        create.onConfLoad(conf);
        assertEquals("11.10", text(create.orderPrice));
        // Each step toggles one option; 0.005 rounds HALF_DOWN (x.xx5 -> x.xx).
        CheckBox[] boxes = {create.orderOpenB, create.orderOpenC, create.orderOnlyConsigneeOpen, create.orderOpenA,
                create.orderOpenB, create.orderOpenC, create.orderOnlyConsigneeOpen};
        boolean[] checked = {true, true, true, false, false, false, false};
        String[] totals = {"13.30", "17.70", "17.70", "16.60", "14.40", "10.00", "10.00"};
        // Trace: +B 2.20 gives 13.30; +C 4.40 gives 17.70; +0.005 gives 17.705, shown 17.70; -A
        // gives 16.605, shown 16.60; -B gives 14.405, shown 14.40; -C gives 10.005, shown 10.00;
        // dropping the 0.005 leaves 10.00.
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setChecked(checked[i]);
            assertEquals("step " + i, totals[i], text(create.orderPrice));
        }
    }

    /** With no order config (the server out of reach when the form opened), ticking an option leaves the price as it is. */
    @Test
    public void optionTickedWithoutTheConfKeepsThePrice() throws Exception {
        // The server is stopped before the form opens, so the config request fails; the finally
        // restarts it for the tests that follow.
        server.stop();
        try {
            OrderCreateActivity create = start(OrderCreateActivity.class);
            String price = text(create.orderPrice);
            create.orderOnlyConsigneeOpen.setChecked(true);
            assertEquals(price, text(create.orderPrice));
        } finally {
            startServer();
        }
    }

    /** Types an address through AddressEditActivity opened with a 填写 action (not saved to the address book). */
    private void typeAddress(OrderCreateActivity create, int row, String action, String name, String mobile) {
        click(create, row);
        AddressEditActivity edit = startNext(AddressEditActivity.class);
        // The editor's title must name the action for the row it was opened from, and its save
        // container must be shown.
        assertEquals(action, text(edit.headTitle));
        assertEquals(View.VISIBLE, edit.addressSaveContainer.getVisibility());
        edit.addressName.setText(name);
        edit.addressMobile.setText(mobile);
        edit.addressProvince.setText("上海市");
        edit.addressCity.setText("上海市");
        edit.addressDistrict.setText("浦东新区");
        edit.addressDetail.setText("世纪大道100号");
        // Submit must finish the editor with the six fields typed above; every call uses the same
        // address apart from name and mobile.
        click(edit, R.id.address_edit_submit);
        assertTrue(edit.isFinishing());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
