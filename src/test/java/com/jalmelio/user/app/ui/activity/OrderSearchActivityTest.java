/*
 * Types three inputs into the order search and presses search after each: blank text, an unknown
 * id, and a known id padded with spaces. Only the last starts an activity: the detail screen, with
 * the found Order in its intent.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.model.domain.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderSearchActivityTest extends AppTest {

    /** J16: empty input refused; an unknown id shows the not-exist notice; a found order opens its detail. */
    @Test
    public void searchRefusesEmptyTellsUnknownAndOpensDetail() {
        OrderSearchActivity search = start(OrderSearchActivity.class);
        // Spaces alone count as empty input, so a toast asks for an order number and nothing
        // starts.
        search.mSearchKeywordEt.setText("   ");
        click(search, R.id.search_search_btn);
        assertEquals("请输入订单号！", latestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        search.mSearchKeywordEt.setText("24069999999999");
        click(search, R.id.search_search_btn);
        // The unknown id's notice appears only after the asynchronous lookup.
        waitUntil("not-exist notice", () -> search.orderNotExistNotice.getVisibility() == View.VISIBLE);

        // The padded id still finds the order, so the input is trimmed before the lookup.
        search.mSearchKeywordEt.setText(" 24060110000004 ");
        click(search, R.id.search_search_btn);
        // The unknown id's notice is hidden as soon as the new search starts, before its result
        // arrives.
        assertEquals(View.GONE, search.orderNotExistNotice.getVisibility());
        waitUntil("detail", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("24060110000004", ((Order) detail.getSerializableExtra(OrderDetailActivity.INTENT_ORDER)).getOrderId());
    }
}
