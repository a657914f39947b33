/*
 * Starts MainActivity from the launcher intent and checks that Home is the only visible fragment.
 * It then steps through the bottom navigation and after each selection checks that exactly the
 * expected fragment class is visible and every other added fragment is hidden. The tour ends on a
 * second visit to send, and afterwards the fragment manager must hold four fragments, which shows
 * that a revisited tab is shown again rather than added a second time.
 */
package com.jalmelio.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jalmelio.user.app.ui.fragment.HomeFragment;
import com.jalmelio.user.app.ui.fragment.MyFragment;
import com.jalmelio.user.app.ui.fragment.ReceiveFragment;
import com.jalmelio.user.app.ui.fragment.SendFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MainActivityTest extends AppTest {

    /** J0: the launcher shows Home; the bottom navigation adds each tab once, then shows and hides it. */
    @Test
    public void launcherShowsHomeAndSwitchesTabs() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = start(MainActivity.class, launch);
        assertVisible(activity, HomeFragment.class);

        // Paired by position with shown: each item id with the fragment class it should reveal.
        int[] items = {R.id.send, R.id.receive, R.id.my, R.id.home, R.id.send};
        Class<?>[] shown = {SendFragment.class, ReceiveFragment.class, MyFragment.class, HomeFragment.class, SendFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.mNavigationView.setSelectedItemId(items[i]);
            idle();
            assertVisible(activity, shown[i]);
        }
        List<Fragment> added = activity.getSupportFragmentManager().getFragments();
        // One per tab; a fifth would mean a revisit added a new fragment.
        assertEquals(4, added.size());
    }

    /**
     * Only fragments that are already added are checked, so a tab never opened is neither shown
     * nor counted.
     */
    private static void assertVisible(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                assertTrue(type.getSimpleName() + " shown", fragment.isVisible());
            } else {
                assertFalse(fragment.getClass().getSimpleName() + " hidden", fragment.isVisible());
            }
        }
    }
}
