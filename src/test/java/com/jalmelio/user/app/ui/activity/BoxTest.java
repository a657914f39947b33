package com.jalmelio.user.app.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.SimulatedBox;
import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the box screens' tests: Home's scan buttons and time for the screens' timers. */
abstract class BoxTest extends AppTest {

    /** Logs in, turns Bluetooth on and puts the order's box in range, locked earlier with the order's key. */
    protected SimulatedBox lockedBox(String mobile, String orderId, String boxId) throws Exception {
        login(mobile);
        bluetoothOn();
        return SimulatedBox.add(boxId, "A4:C1:38:00:00:" + boxId.substring(3), 0x0102, 0x20, 0)
                .lockedWith(server.order(orderId).boxKey);
    }

    /** Starts the app as its launcher does. */
    protected MainActivity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        return start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app, taps a Home button and hands the scanner's result back as the host does. */
    protected MainActivity scanFromHome(int button, String code) {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startApp();
        RecyclerView actions = main.findViewById(R.id.home_pager_action_list);
        View item = null;
        for (int i = 0; item == null; i++) {
            actions.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            item = find(actions, app.getString(button));
        }
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
        Intent scanner = shadowOf(app).getNextStartedActivity();
        shadowOf(main).receiveResult(scanner, 999, new Intent().putExtra("SCAN_RESULT", code));
        idle();
        return main;
    }

    /** Waits for the app to start the activity (after a network answer), then starts it as the host does. */
    protected <A extends Activity> A awaitNext(Class<A> type) {
        waitUntil(type.getSimpleName(), () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        return startNext(type);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper and its clock (the screens' second-long timers) until the condition holds. */
    protected static void advanceUntil(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }
}
