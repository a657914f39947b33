/*
 * Opens the pay result screen for a paid order and follows its three ways on: the lock
 * confirmation, a new order form, and home. The backend must record the confirmation as a lock.
 * The home intent is checked against the manifest so that going home reuses MainActivity.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderPayResultActivityTest extends AppTest {

    /** J9: a paid order offers the lock confirmation, which locks it; create another; back to the one home. */
    @Test
    public void confirmsLockAndLeads() throws Exception {
        String order = "24060110000003";
        login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayResultActivity.class)
                .putExtra(OrderPayResultActivity.INTENT_ORDER_ID, order);
        OrderPayResultActivity result = start(OrderPayResultActivity.class, intent);
        // The confirm-lock button shows only once the paid order has loaded.
        waitUntil("paid order shown", () -> result.confirmLock.getVisibility() == View.VISIBLE);

        click(result, R.id.confirm_lock);
        // The button hides once the lock is confirmed, and by then the backend holds the order as
        // LOCKED.
        waitUntil("lock confirmed", () -> result.confirmLock.getVisibility() == View.GONE);
        assertEquals("LOCKED", server.order(order).state);

        click(result, R.id.go_create_order);
        startNext(OrderCreateActivity.class);
        click(result, R.id.back_home);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent alone does not say how MainActivity launches, so its manifest entry is read;
        // singleTask keeps a single home.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(home.getComponent(), 0);
        assertEquals(MainActivity.class.getName(), info.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }
}
