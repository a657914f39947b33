/*
 * Covers the broken-box report. Home's repair action scans a box, the form takes two photos from
 * camera or gallery, and these are compressed and uploaded to the OSS client before the text and
 * image URLs are submitted. Photos are plain-colour PNG bitmaps, either served through the
 * ContentResolver for the gallery or written to the camera's output file. Each result is handed
 * back with receiveResult. Uploads are found by cutting OSS_USER_HOST off each image URL and
 * looking the key up in the client's stored files, while the server's box state and stored reports
 * show what the submit did.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.request.BoxBreakSubmitRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class BoxBreakSubmitActivityTest extends AppTest {

    /**
     * This is the Application Robolectric gives the app, so permissions, started intents and
     * content registrations made through it are the ones the activity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** J20, logged out as repair allows: Home "repair" -> scan -> a camera and a gallery photo, compressed and uploaded -> report; the box is then BROKEN. */
    @Test
    public void reportsABrokenBoxWithPhotos() throws Exception {
        // Granted before the screen starts, so the photo flow does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storageMounted();
        MainActivity main = startMain(R.id.home);
        scanFromHome(main, R.string.home_button_repair, "B0001");
        // The scan leads to a network check of the box before the form opens, so the test waits
        // until an activity start is queued.
        waitUntil("the box check", () -> shadowOf(app).peekNextStartedActivity() != null);
        BoxBreakSubmitActivity activity = startNext(BoxBreakSubmitActivity.class);

        Intent camera = pickPhoto(activity, R.id.break_chose_image_1, R.id.photograph);
        // The app tells the camera where to write through EXTRA_OUTPUT. Only the Uri's last path
        // segment, the file name, is reused for the file written below.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the file the app's FileProvider Uri names (res/xml/file_paths: "pictures")
        Files.write(new File(Environment.getExternalStorageDirectory(), "Pictures/nbinpic/" + output.getLastPathSegment()).toPath(),
                png(Color.RED));
        // The camera result carries no data intent, so the app has to read the photo from the file
        // it named.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the camera photo shown", () -> activity.breakPhoto1.getDrawable() != null);
        pickFromGallery(activity, R.id.break_chose_image_2, Color.BLUE);

        // Submitting with empty text is refused by toast before anything is uploaded.
        click(activity, R.id.break_submit);
        assertEquals("请填写内容", latestToast());
        activity.breakInfo.setText("锁扣坏了，盖子合不上");
        click(activity, R.id.break_submit);
        waitUntil("the report", activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", latestToast());
        // The box becomes BROKEN on the server only through the accepted report.
        assertEquals("BROKEN", server.box("B0001").state);
        JsonArray images = lastReport().getAsJsonArray("images");
        assertEquals(2, images.size());
        // Two different URLs show that each slot uploaded its own photo.
        assertNotEquals(images.get(0), images.get(1));
        for (int i = 0; i < images.size(); i++) {
            // Each image URL is OSS_USER_HOST followed by the object key, so cutting off the
            // prefix leaves the key to look up.
            String key = images.get(i).getAsString().substring(Constants.OSS_USER_HOST.length());
            assertTrue(key, OSSClient.storedFile(app, Constants.OSS_BUCKETNAME, key).isFile());
        }

        // A second scan of the same box is refused, since the server now holds it as broken.
        scanFromHome(main, R.string.home_button_repair, "B0001");
        waitUntil("the refusal", () -> latestToast().equals("当前智能箱已经被标记为故障，无需重复上报！"));
    }

    /** A photo's upload fails (its compressed copy gone with the app's cache): the user is told, picks it again
     *  and submits again; the report then holds each photo once. */
    @Test
    public void failedUploadIsToldAndTheReportSentAgain() throws Exception {
        BoxBreakSubmitActivity activity = reportBox("B0007");
        pickFromGallery(activity, R.id.break_chose_image_1, Color.RED);
        pickFromGallery(activity, R.id.break_chose_image_2, Color.BLUE);
        // Compressed copies are kept in the cache's tiny folder. The test takes the last one by
        // name as the second photo's copy, which is why slot 2 is picked again after the failure.
        File[] compressed = new File(app.getCacheDir(), "tiny").listFiles();
        Arrays.sort(compressed);
        assertTrue(compressed[compressed.length - 1].delete());
        activity.breakInfo.setText("屏幕不亮");
        click(activity, R.id.break_submit);
        waitUntil("the failure told", () -> latestToast().equals("提交失败！"));
        // The box is still FREE, so the failed submit left no report on the server.
        assertEquals("FREE", server.box("B0007").state);

        // Picking slot 2 again makes a fresh compressed copy to upload.
        pickFromGallery(activity, R.id.break_chose_image_2, Color.BLUE);
        click(activity, R.id.break_submit);
        waitUntil("the report", activity::isFinishing);
        JsonArray images = lastReport().getAsJsonArray("images");
        // Still two images after the retry, so the photo uploaded on the first attempt is not
        // listed twice.
        assertEquals(2, images.size());
        byte[][] stored = new byte[2][];
        for (int i = 0; i < 2; i++) {
            String key = images.get(i).getAsString().substring(Constants.OSS_USER_HOST.length());
            stored[i] = Files.readAllBytes(OSSClient.storedFile(app, Constants.OSS_BUCKETNAME, key).toPath());
        }
        // The stored bytes differ, so the red photo and the blue photo each reached the store.
        assertFalse(Arrays.equals(stored[0], stored[1]));
    }

    /** The server refuses the report (someone reported the box meanwhile): the user is told and stays on the form. */
    @Test
    public void refusedReportIsTold() throws Exception {
        BoxBreakSubmitActivity activity = reportBox("B0008");
        BoxBreakSubmitRequest other = new BoxBreakSubmitRequest();
        other.setBoxId("B0008");
        other.setInfo("箱门变形");
        // Reported directly through the app's Api on the test thread, so the box is already marked
        // when the form submits.
        RetrofitManager.getInstance().getRetrofit().create(Api.class).boxBreakSubmit(other).execute();
        activity.breakInfo.setText("箱门关不上");
        click(activity, R.id.break_submit);
        waitUntil("the refusal told", () -> latestToast().equals("提交失败！"));
        // On refusal the activity does not finish, and the user's text stays on the form.
        assertFalse(activity.isFinishing());
    }

    private static JsonObject lastReport() {
        // The last stored report is taken as the one the test's submit produced.
        List<JsonObject> reports = server.breakReports();
        return reports.get(reports.size() - 1);
    }

    /** Home "repair" -> scan the box -> its report form. */
    private BoxBreakSubmitActivity reportBox(String boxId) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storageMounted();
        scanFromHome(startMain(R.id.home), R.string.home_button_repair, boxId);
        waitUntil("the box check", () -> shadowOf(app).peekNextStartedActivity() != null);
        return startNext(BoxBreakSubmitActivity.class);
    }

    /** Picks a photo of that colour from the gallery for the button's slot and waits until it is shown there. */
    private void pickFromGallery(BoxBreakSubmitActivity activity, int button, int color) {
        Intent gallery = pickPhoto(activity, button, R.id.photo);
        // Putting the colour int into the Uri gives each colour its own Uri.
        Uri picked = Uri.parse("content://media/external/images/media/" + color);
        // Robolectric's ContentResolver serves these PNG bytes when the app opens the Uri, and the
        // supplier makes a new stream for each open.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png(color)));
        ImageView photo = button == R.id.break_chose_image_1 ? activity.breakPhoto1 : activity.breakPhoto2;
        // The previous drawable is kept, so that picking a slot again waits for a new image and
        // not for the old one.
        Drawable before = photo.getDrawable();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil("the photo shown", () -> photo.getDrawable() != null && photo.getDrawable() != before);
    }

    /** Taps a photo button and the camera or gallery choice; returns what the app started for the photo. */
    private static Intent pickPhoto(BoxBreakSubmitActivity activity, int button, int choice) {
        click(activity, button);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // getNextStartedActivityForResult takes the intent off the queue, so each pick sees its
        // own request. The returned intent is what receiveResult matches the result to.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static byte[] png(int color) {
        // A 1600 x 1200 ARGB_8888 bitmap holds 1600 * 1200 * 4 = 7,680,000 bytes before PNG
        // encoding.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the bytes depend only on size and
        // colour.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
