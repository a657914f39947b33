package com.jalmelio.user.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmelio.user.server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host (Robolectric) against the backend stand-in. Not a test (surefire
 * skips it); the README gives the command. It starts the backend stand-in on the loopback address of
 * -Dserver.host (port 80), launches the manifest's launcher activity, opens the tab -Dtab=home|send|receive|my,
 * prints the view tree and writes target/screenshots/&lt;tab&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    public static void main(String[] args) throws Exception {
        String host = URI.create(System.getProperty("server.host", "http://127.0.0.1")).getHost();
        BackendServer server = BackendServer.start(host, 80, new File("stubs/server/seed.json"));
        try {
            JUnitCore.main(LaunchApp.class.getName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application: " + app.getClass().getName() + ", launcher: " + launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        String tab = System.getProperty("tab", "home");
        // Any value other than send, receive or my opens home.
        int item = tab.equals("send") ? R.id.send : tab.equals("receive") ? R.id.receive : tab.equals("my") ? R.id.my : R.id.home;
        activity.mNavigationView.setSelectedItemId(item);
        // About two seconds, 40 rounds of 50 ms, in which replies posted from network threads are
        // run on the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Starts from the content view, so the window decor around it is not printed.
        dump(activity.findViewById(android.R.id.content), "");
        View root = activity.getWindow().getDecorView().getRootView();
        // Uses the size of the root view after layout; it must be larger than zero or createBitmap
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + tab + ".png");
        // Creates target/screenshots if it is missing.
        png.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Ids that are not resources, such as generated ones, make the lookup throw; the
            // exception is caught and the id is left out.
            id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (Exception ignored) {
        }
        // Text views also print their text in quotes.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
