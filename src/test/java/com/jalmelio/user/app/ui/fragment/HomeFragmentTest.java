/*
 * Exercises the Home tab of MainActivity: the banner carousel with its dots, cache and taps, the
 * seven action buttons and where each one leads, and how a scanned code is routed by session and
 * by the order it names. next and waitForNext take started activities from the application's
 * shadow queue in order. scan replays the scanner's result to MainActivity. One test stops the
 * shared backend server and restarts it on the same host, so later tests still find it.
 */
package com.jalmelio.user.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.model.domain.BleContent;
import com.jalmelio.user.app.model.domain.H5Page;
import com.jalmelio.user.app.model.domain.Order;
import com.jalmelio.user.app.ui.activity.BoxNfcActivity;
import com.jalmelio.user.app.ui.activity.H5Activity;
import com.jalmelio.user.app.ui.activity.OrderCreateActivity;
import com.jalmelio.user.app.ui.activity.OrderOpenBoxActivity;
import com.jalmelio.user.app.ui.activity.OrderSearchActivity;
import com.jalmelio.user.app.ui.activity.ScanQrCodeActivity;
import com.jalmelio.user.app.ui.activity.SenderOpenBoxActivity;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;
import com.jalmelio.user.server.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.time.Duration;

public class HomeFragmentTest extends AppTest {

    /** J3: banners load (and are cached), loop with their dots, and a tap opens the banner's H5 page. */
    @Test
    public void bannersLoadLoopAndOpenTheirPage() throws Exception {
        HomeFragment home = home(start(MainActivity.class));
        // Two dots, one per banner, show that the banner list has been shown.
        waitUntil("banners", () -> home.looperPointContainer.getChildCount() == 2);
        // The cache is filled too; the offline start at the end relies on it.
        assertEquals(2, AppReadCache.getHomeResource().getBannerList().size());

        // Banner 1 shows first with its dot; a tap opens its link.
        int first = home.looperPager.getCurrentItem();
        assertDot(home, 0, R.drawable.shape_indicator_point_selected);
        currentPage(home).performClick();
        H5Page page = (H5Page) next(H5Activity.class).getSerializableExtra("INTENT_H5_CONTENT");
        assertEquals("智能箱寄件 安全送达", page.getTitle());
        assertEquals(Constants.SERVER_HOST + "/static/banner1.png", page.getUrl());
        // 3 s later banner 2 and its dot; it has no link, so a tap opens nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // Checked against the index kept above rather than a fixed value. 3500 ms covers one 3 s
        // step but not two.
        assertEquals(first + 1, home.looperPager.getCurrentItem());
        assertDot(home, 0, R.drawable.shape_indicator_point_normal);
        assertDot(home, 1, R.drawable.shape_indicator_point_selected);
        currentPage(home).performClick();
        // Null means the tap on a banner without a link started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Offline, a new start shows the cached banners.
        String host = URI.create(System.getProperty("server.host")).getHost();
        // The host was read from server.host before the stop, so the server can come back on that
        // host at port 80.
        server.stop();
        try {
            // With the server down, this new MainActivity can get its banners only from the cache
            // written above.
            HomeFragment offline = home(start(MainActivity.class));
            assertEquals(2, offline.looperPointContainer.getChildCount());
        } finally {
            // Restarted in finally so a failed assertion still leaves a running server, seeded
            // from the same stub file, for later tests.
            server = BackendServer.start(host, 80, new File("stubs/server/seed.json"));
        }
    }

    /** J4: the action list in order, each button routing as HomeFragment.onItemClick says. */
    @Test
    public void actionButtonsRoute() throws Exception {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = home(main);
        // texts and opens are parallel arrays: item i of the action list must show texts[i] and
        // start opens[i]. Four buttons, at 1, 4, 5 and 6, open the scanner.
        int[] texts = {R.string.home_button_create_order, R.string.home_button_scan_box, R.string.home_button_fast_open,
                R.string.home_button_search_order, R.string.home_button_refund, R.string.home_button_repair,
                R.string.home_button_sender_open};
        Class<?>[] opens = {OrderCreateActivity.class, ScanQrCodeActivity.class, BoxNfcActivity.class,
                OrderSearchActivity.class, ScanQrCodeActivity.class, ScanQrCodeActivity.class, ScanQrCodeActivity.class};
        // The list must hold exactly seven items, so a button added or removed fails here before
        // the loop runs.
        assertEquals(texts.length, home.mActionList.getAdapter().getItemCount());
        for (int i = 0; i < texts.length; i++) {
            View item = homeAction(home, i);
            assertEquals(main.getString(texts[i]), ((TextView) item.findViewById(R.id.action_text)).getText().toString());
            assertTrue(((ImageView) item.findViewById(R.id.action_icon)).getDrawable() != null);
            item.performClick();
            // Lets the work posted by the click start the activity before the queue is checked.
            idle();
            Intent started = next(opens[i]);
            if (opens[i] == ScanQrCodeActivity.class) {
                // Backed out of the scanner: the host delivers a cancel.
                shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
            }
        }
        // The sender-open scan of a box with an order opens SenderOpenBoxActivity with that order.
        login("13800000001");
        // Index 6 is the sender-open button, the last entry in texts.
        homeAction(home, 6).performClick();
        // The QR is a box URL whose b and o parameters name the box and the order.
        scan(main, Constants.SERVER_HOST + "/box?b=B0003&o=24060110000003");
        // The start follows work the scan sets off, so the queue is watched until an intent
        // appears rather than checked at once.
        Intent open = waitForNext(SenderOpenBoxActivity.class);
        assertEquals("24060110000003", ((Order) open.getSerializableExtra("INTENT_ORDER")).getOrderId());
    }

    /** J5 and the scan routing: without a session the login dialog; a free box -> create order; an order -> open box. */
    @Test
    public void scanRoutesByOrderAndSession() throws Exception {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = home(main);
        homeAction(home, 1).performClick();
        // Logged out, a bare box id leads to the login dialog instead of any screen.
        scan(main, "B0001");
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录已失效", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.dismiss();

        login("13800000002");
        homeAction(home, 1).performClick();
        // A code that is not a URL is taken whole as the box id with no order (see
        // BoxScanUtilTest), so this scan leads to order creation for B0001.
        scan(main, "B0001");
        assertEquals("B0001", next(OrderCreateActivity.class).getStringExtra(OrderCreateActivity.INTENT_BOX_ID));

        homeAction(home, 1).performClick();
        scan(main, Constants.SERVER_HOST + "/box?b=B0004&o=24060110000004");
        Intent open = waitForNext(OrderOpenBoxActivity.class);
        Order order = (Order) open.getSerializableExtra("INTENT_ORDER");
        BleContent ble = (BleContent) open.getSerializableExtra("INTENT_BLE_CONTENT");
        assertEquals("24060110000004", order.getOrderId());
        // The order's consignee is the logged-in user.
        assertEquals("13800000002", order.getConsigneeMobile());
        // The BleContent carries the box and order from the scanned URL.
        assertEquals("24060110000004", ble.getOrderId());
        assertEquals("B0004", ble.getBoxId());
    }

    /**
     * Returns the banner page whose left edge equals the pager's scroll offset, which is the page
     * in view. computeScroll first moves the smooth scroll on, so getScrollX reflects the current
     * item. For example, with 1080 px pages and scrollX 2160, the child at left 2160 is returned.
     */
    private static View currentPage(HomeFragment home) {
        // A drawn frame: the pager's smooth scroll to the current page settles.
        home.looperPager.computeScroll();
        for (int i = 0; i < home.looperPager.getChildCount(); i++) {
            View page = home.looperPager.getChildAt(i);
            if (page.getLeft() == home.looperPager.getScrollX()) {
                return page;
            }
        }
        // Reached when no child lines up exactly, for example in the middle of a scroll.
        throw new AssertionError("no current banner page");
    }

    /**
     * Checks a dot by the drawable resource its background was created from, using the resource id
     * the shadow recorded. A drawable object cannot be compared directly with a resource id.
     */
    private static void assertDot(HomeFragment home, int index, int drawable) {
        View dot = home.looperPointContainer.getChildAt(index);
        assertEquals(drawable, shadowOf(dot.getBackground()).getCreatedFromResId());
    }

    /** Takes the scanner the app started and delivers its result as the host does. */
    private static void scan(MainActivity main, String qr) {
        // Takes the scanner's intent off the queue. Its result comes back with result code 999 as
        // passed and the text under SCAN_RESULT, and idle runs the routing that follows.
        Intent scanner = next(ScanQrCodeActivity.class);
        shadowOf(main).receiveResult(scanner, 999, new Intent().putExtra("SCAN_RESULT", qr));
        idle();
    }

    private static Intent next(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing class names, with null for an empty queue, makes a missing start an assertion
        // failure rather than a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static Intent waitForNext(Class<?> type) {
        // peekNextStartedActivity leaves the queue as it is while waiting, so next can still take
        // and check the same intent.
        waitUntil(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }
}
