/*
 * Tests the order lists under the send and receive tabs of MainActivity: login gating, a page per
 * state, row actions and paging. createOrder makes orders directly through the app's Api. drag
 * then refreshes or extends the list by sending touch events to the refresh layout. tab switches
 * the bottom navigation and returns the fragment shown. page looks up a pager child fragment by
 * its tag. waitForRows waits until rows are both in the adapter and laid out, so row can reach
 * their views.
 */
package com.jalmelio.user.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.Address;
import com.jalmelio.user.app.model.request.CreateOrderRequest;
import com.jalmelio.user.app.ui.activity.LoginActivity;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OrderPagerFragmentTest extends AppTest {

    /** J10 not logged in: each page shows the not-logged-in view, whose button opens LoginActivity. */
    @Test
    public void notLoggedInPageGoesToLogin() {
        // Page 0 of the send tab, reached without logging in.
        OrderPagerFragment page = page(tab(start(MainActivity.class), R.id.send), 0);
        View goLogin = page.getView().findViewById(R.id.go_login_btn);
        assertTrue(goLogin.isShown());
        goLogin.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J10: 我寄的 and 我收的 tabs, a page per state, the last page, refresh, empty. */
    @Test
    public void sendAndReceiveTabsListOrdersPerState() throws Exception {
        String session = login("13800000001").getSessionId();
        MainActivity main = start(MainActivity.class);
        Fragment send = tab(main, R.id.send);
        TabLayout tabs = send.getView().findViewById(R.id.send_order_indicator);
        assertEquals("全部 待支付 待关箱 已关闭", titles(tabs));
        OrderPagerFragment all = page(send, 0);
        // Seven rows are fewer than a page of ten, so pulling up for more finds none.
        waitForRows(all, 7);
        drag(all, -400);
        assertEquals("没有更多了", latestToast());

        tabs.getTabAt(1).select();
        OrderPagerFragment waitPay = page(send, 1);
        // -1 accepts whatever count is shown. The count is kept as unpaid so the new order can be
        // counted.
        int unpaid = waitForRows(waitPay, -1);
        assertEquals(View.VISIBLE, row(waitPay, 0).findViewById(R.id.item_order_go_pay).getVisibility());
        // Created under this user's session with 13800000002 as sender. The pull down refreshes
        // the list, and the order appears as one more row.
        createOrder(session, "13800000002");
        drag(waitPay, 400);
        waitForRows(waitPay, unpaid + 1);

        Fragment receive = tab(main, R.id.receive);
        TabLayout receiveTabs = receive.getView().findViewById(R.id.receive_order_indicator);
        assertEquals("待签收 已签收", titles(receiveTabs));
        OrderPagerFragment waitReceive = page(receive, 0);
        waitForRows(waitReceive, 1);
        // The receive list shows order 24060110000005 with its open-box action visible.
        assertEquals("订单号：24060110000005", text(row(waitReceive, 0), R.id.item_order_id));
        assertEquals(View.VISIBLE, row(waitReceive, 0).findViewById(R.id.item_order_open_box).getVisibility());
        receiveTabs.getTabAt(1).select();
        OrderPagerFragment received = page(receive, 1);
        // The state views follow the content in base_container: loading, error, empty (暂无数据), not logged in.
        waitUntil("empty", () -> ((ViewGroup) received.getView().findViewById(R.id.base_container)).getChildAt(3).isShown());
    }

    /** J11 from a receive row (code sent) and J12 from a send row (closed after confirm, list reloaded). */
    @Test
    public void rowActionsSendCodeAndCloseOrder() throws Exception {
        login("13800000001");
        MainActivity main = start(MainActivity.class);
        OrderPagerFragment waitReceive = page(tab(main, R.id.receive), 0);
        waitForRows(waitReceive, 1);
        row(waitReceive, 0).findViewById(R.id.item_order_auth_code).performClick();
        waitUntil("code sent", () -> "授权码已发送".equals(latestToast()));
        // The server recorded a code for that order, so the tap reached it.
        assertNotNull(server.lastOpenBoxCode("24060110000005"));

        Fragment send = tab(main, R.id.send);
        ((TabLayout) send.getView().findViewById(R.id.send_order_indicator)).getTabAt(1).select();
        OrderPagerFragment waitPay = page(send, 1);
        int unpaid = waitForRows(waitPay, -1);
        // The id is cut from the row text by dropping the label prefix, so the order can be looked
        // up on the server afterwards.
        String orderId = text(row(waitPay, 0), R.id.item_order_id).substring("订单号：".length());
        row(waitPay, 0).findViewById(R.id.item_order_close).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认取消订单？", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Only the confirm tap sends the close; the toast and the row count are checked after it.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        waitUntil("closed", () -> "订单关闭成功".equals(latestToast()));
        // The closed order leaves the 待支付 page after the reload, one row fewer.
        waitForRows(waitPay, unpaid - 1);
        assertEquals("CLOSE", server.order(orderId).state);
    }

    /** Paging: 10 a page; load more asks curPage + 1 and appends; at nextPage == curPage no request; refresh is page 1. */
    @Test
    public void pagesFollowCurPageAndNextPage() throws Exception {
        String session = login("13800000003").getSessionId();
        // Twelve orders make a full first page of 10 and a second page of 2.
        for (int i = 0; i < 12; i++) {
            createOrder(session, "13800000003");
        }
        OrderPagerFragment all = page(tab(start(MainActivity.class), R.id.send), 0);
        waitForRows(all, 10);
        drag(all, -400);
        waitForRows(all, 12);
        assertEquals("null", latestToast());
        // The second page is now the last, so another pull up is refused and the count stays at
        // 12.
        drag(all, -400);
        assertEquals("没有更多了", latestToast());
        assertEquals(12, all.mContentList.getAdapter().getItemCount());
        // Pulling down from the top reloads page 1 only, back to 10 rows.
        drag(all, 400);
        waitForRows(all, 10);
    }

    /**
     * Selecting a bottom navigation item swaps the fragment shown. idle lets that transaction run,
     * and then the first visible fragment is returned.
     */
    private static Fragment tab(MainActivity main, int item) {
        main.mNavigationView.setSelectedItemId(item);
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static OrderPagerFragment page(Fragment tab, int position) {
        // A tab that is not a SendFragment is taken to be the receive tab.
        int pager = tab instanceof SendFragment ? R.id.send_order_pager : R.id.receive_order_pager;
        idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so a page
        // is found without the adapter. It returns null if that page has not been created.
        return (OrderPagerFragment) tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
    }

    private static String titles(TabLayout tabs) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles are joined with single spaces, for example 待签收 and 已签收 become "待签收 已签收".
            s.append(i > 0 ? " " : "").append(tabs.getTabAt(i).getText());
        }
        return s.toString();
    }

    /** Waits until the list shows count rows (any count when -1) and returns the count. */
    private static int waitForRows(OrderPagerFragment page, int count) {
        // The condition needs the list shown and not empty, at the wanted count, and every item
        // laid out as a child. A list with no items never meets it.
        RecyclerView list = page.mContentList;
        waitUntil(count + " rows", () -> list.isShown() && list.getAdapter().getItemCount() > 0
                && (count < 0 || list.getAdapter().getItemCount() == count) && list.getChildCount() == list.getAdapter().getItemCount());
        return list.getAdapter().getItemCount();
    }

    private static View row(OrderPagerFragment page, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would throw here. waitForRows is called first to avoid that.
        return page.mContentList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A pull on the list: down at its top refreshes, up at its end (scrolled there first) loads more. */
    private static void drag(OrderPagerFragment page, int dy) {
        if (dy < 0) {
            // A load-more pull starts at the end, so the view is scrolled far past any content
            // height and clamped there; a refresh starts at the top.
            page.mNestedScrollView.scrollTo(0, Integer.MAX_VALUE / 2);
        } else {
            page.mNestedScrollView.scrollTo(0, 0);
        }
        View layout = page.twinklingRefreshLayout;
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of dy, 10 ms apart: for dy = -400 the finger goes to y - 40, y - 80
        // and so on down to y - 400.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // Lifts at the full offset 120 ms after the down, after the last move at 100 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** An order the user created on another phone. */
    private static void createOrder(String session, String senderMobile) throws Exception {
        CreateOrderRequest request = new CreateOrderRequest();
        request.setSessionId(session);
        request.setSender(address("寄件人", senderMobile));
        request.setConsignee(address("收件人", "13800000009"));
        request.setAgreeProtocol(true);
        request.setGoodsType("01");
        request.setGoodsWeight(1);
        request.setProviderId("000000");
        // Runs synchronously outside any screen, so the list shows the order only after a reload.
        RetrofitManager.getInstance().getRetrofit().create(Api.class).createOrder(request).execute();
    }

    /**
     * The test addresses share one location and differ only by name and mobile.
     */
    private static Address address(String name, String mobile) {
        Address address = new Address();
        address.setName(name);
        address.setMobile(mobile);
        address.setProvince("上海市");
        address.setCity("上海市");
        address.setDistrict("浦东新区");
        address.setDetailAddress("世纪大道100号");
        return address;
    }
}
