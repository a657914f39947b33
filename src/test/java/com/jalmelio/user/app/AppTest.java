package com.jalmelio.user.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.FileProvider;

import com.clj.fastble.SimulatedBox;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.domain.BaseResponse;
import com.jalmelio.user.app.model.domain.UserInfo;
import com.jalmelio.user.app.model.request.LoginRequest;
import com.jalmelio.user.app.model.request.SendVerifyCodeRequest;
import com.jalmelio.user.app.ui.fragment.HomeFragment;
import com.jalmelio.user.server.BackendServer;
import com.jalmelio.user.shadows.BoxTag;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the backend stand-in on port 80 of the loopback address of -Dserver.host (fresh
 * seed data per test class), activities started as the host starts them and destroyed after each test
 * (the presenters are process-wide), and waiting for the network while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected static BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        String host = URI.create(System.getProperty("server.host")).getHost();
        server = BackendServer.start(host, 80, new File("stubs/server/seed.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test is a new app process, but FileProvider keeps the roots it read (this test's folders) in a static. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void destroyActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the test
            }
        }
        idle();
        SimulatedBox.clear();
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** The host's controller of a started activity: the user leaves it (pause, stop, destroy) or comes back to it. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> ActivityController<A> controller(A activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return (ActivityController<A>) controller;
            }
        }
        throw new AssertionError("not started: " + activity);
    }

    protected <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the app as its launcher does and opens a tab of the bottom navigation (R.id.home, send, receive, my). */
    protected MainActivity startMain(int tab) {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        home(main);
        main.mNavigationView.setSelectedItemId(tab);
        idle();
        return main;
    }

    /** Starts the activity the app last started with startActivity / startActivityForResult. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A startNext(Class<A> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("not started: " + type.getSimpleName());
        }
        return start(type, next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper and its clock (timers, layout passes) until the condition holds. */
    protected static void advanceUntil(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper for the given time: timers, polls and the box's replies. */
    protected static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static String latestToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Clicks the view that shows the text (a list row's text clicks its row). */
    protected static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Logs in as the app does (code sent, read from the stand-in's log, login) and stores the session. */
    protected static UserInfo login(String mobile) throws Exception {
        Api api = RetrofitManager.getInstance().getRetrofit().create(Api.class);
        SendVerifyCodeRequest send = new SendVerifyCodeRequest();
        send.setMobile(mobile);
        api.sendVerifyCode(send).execute();
        LoginRequest request = new LoginRequest();
        request.setMobile(mobile);
        request.setVerifyCode(server.lastSmsCode(mobile));
        BaseResponse<UserInfo> response = api.login(request).execute().body();
        BaseApplication.saveSession(response.getResult());
        return response.getResult();
    }

    /** The phone's Bluetooth LE, off in a new host, and the app allowed to use it (its permission request). */
    protected static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The phone's NFC, absent in a new host. */
    protected static void nfcOn() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /** Holds the box's tag to the phone: reader mode hands it to the activity in front. */
    protected static void tapTag(Activity activity, BoxTag tag) {
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(tag.getTag());
        idle();
    }

    /** The phone's shared storage: mounted, its public folders (Pictures, ...) inside it as on a phone. */
    protected static void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Home, once its content is shown: it stays hidden until the banner answer (or the cache) arrives. */
    protected static HomeFragment home(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitUntil("Home shown", () -> home.mActionList.isShown());
        return home;
    }

    /** Home's action row at a position: scrolled to, and looked up once the list has laid it out. */
    protected static View homeAction(HomeFragment home, int position) {
        RecyclerView list = home.mActionList;
        list.scrollToPosition(position);
        advanceUntil("Home row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the Home action button with that text. */
    protected static void clickHomeAction(MainActivity activity, int textId) {
        HomeFragment home = home(activity);
        for (int i = 0; i < home.mActionList.getAdapter().getItemCount(); i++) {
            View item = homeAction(home, i);
            if (activity.getString(textId).equals(((TextView) item.findViewById(R.id.action_text)).getText().toString())) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no Home button " + activity.getString(textId));
    }

    /** Taps a Home scan button and hands the scanner's result back as the host does. */
    protected static void scanFromHome(MainActivity main, int button, String code) {
        clickHomeAction(main, button);
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(main).receiveResult(scanner, 999, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }
}
