/*
 * Drives the About screen's update check end to end. The screen is opened from My, and the check
 * finds a newer APK on the test server. The dialog's confirm starts DownloadService, which the
 * test runs by hand, and the download ends in an install intent through the app's FileProvider.
 * Lowering the server's version code then makes the same check report the current version. A
 * second test calls the service's start command directly with a null intent.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AboutActivityTest extends AppTest {

    /** J24 from My → 关于: a newer APK on the stand-in brings the update dialog, DownloadService downloads it with an
     *  ongoing progress notification and hands it to the installer; once the stand-in's APK is not newer, "latest". */
    @Test
    public void checksForUpdateBothWays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain(R.id.my);
        ((RecyclerView) main.findViewById(R.id.my_action_list)).scrollToPosition(4);
        // Lets the list settle after scrolling, so the 关于 row is laid out before clickText looks
        // for it.
        runFor(100);
        clickText(main, "关于");
        AboutActivity about = startNext(AboutActivity.class);
        assertEquals("版本：1.0", about.appVersion.getText().toString());

        clickText(about, "检查更新");
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.tvVersion)).getText().toString());
        dialog.findViewById(R.id.btConfirm).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // The confirm only queued a service start. Building DownloadService from that intent and
        // calling startCommand is what performs the download.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is the one posted under id 0. The mask keeps only the two
        // flags tested, so other flags may be set as well.
        Notification progress = shadowOf(notifications).getNotification(0);
        assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE,
                progress.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE));
        // peekStarted does not remove the intent, so it is still queued for getNextStartedActivity
        // below. The wait holds while the next queued activity is missing or has an action other
        // than VIEW.
        waitUntil("installer", () -> Intent.ACTION_VIEW.equals(peekStarted(app)));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content Uri names the provider's authority and its download path, which stands for
        // the file checked next in the app's external Downloads directory.
        assertEquals("content://com.jalmelio.user.app.fileprovider/download/jalmelio-user-app-2.apk", install.getDataString());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "jalmelio-user-app-2.apk");
        // A byte-for-byte match with the server's static APK shows the whole file was written.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/static/jalmelio-user-app-2.apk")), Files.readAllBytes(apk.toPath()));
        // Without the read grant, the installer could not open the content Uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With version code 1 the server's APK is no longer newer, so the second check must toast
        // the latest-version message instead of showing a dialog.
        server.setApkVersionCode(1);
        clickText(about, "检查更新");
        waitUntil("latest", () -> "当前已经是最新版本".equals(latestToast()));
    }

    /**
     * Returns the action of the next started activity without taking it off the queue, or null
     * when nothing is queued yet.
     */
    private static String peekStarted(Application app) {
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next == null ? null : next.getAction();
    }

    /** The host restarts the download service, after it killed the app, without its intent: the service stops. */
    @Test
    public void downloadRestartedWithoutIntentStops() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Android hands a restarted service a null intent. The service must answer
        // START_NOT_STICKY and stop itself instead of staying alive with nothing to download.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
