/*
 * Covers the profile editor reached from the My tab: an avatar from the camera and then from the
 * gallery, nickname and gender saved, and a save refused without a cached profile or with a
 * session the server rejects. Both photo steps upload to the same stored object, so its width
 * tells which picture was uploaded last. choosePhoto taps the avatar and a dialog choice, and
 * returns the intent that was started. deliver then replays the host's result for that intent and
 * waits for the avatar view to change. The two are always used in that order.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.model.domain.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserInfoActivityTest extends AppTest {

    /** J23 from My → 个人信息: a photo from the camera, then one from the gallery, compressed and uploaded to the OSS
     *  stand-in (STS from /common/getSTS); nickname and gender saved; My reloads the user with the uploaded avatar. */
    @Test
    public void savesAvatarNicknameAndGender() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("13800000001");
        // Both permissions are granted up front so the camera and storage paths run without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A phone's shared storage, mounted, with the public Pictures folder in it (the host keeps them apart).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        MainActivity main = startMain(R.id.my);
        clickText(main, "个人信息");
        UserInfoActivity info = startNext(UserInfoActivity.class);
        assertEquals("13800000001", info.userMobile.getText().toString());
        assertEquals("张三", info.userNickName.getText().toString());
        // The photo steps below upload through this client, so they start only once it is set.
        waitUntil("OSS client", () -> BaseApplication.getOss() != null);

        // The camera is asked to write to a content URI from the app's file provider; no camera
        // app runs, so the test writes the shot itself before delivering the result.
        Intent camera = choosePhoto(info, R.id.photograph);
        assertEquals("content://com.jalmelio.user.app.fileprovider/pictures/UserIcon.png",
                String.valueOf(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "nbinpic/UserIcon.png");
        writePicture(shot, 300, 400, Color.RED);
        // The camera result has no data intent, because the picture was already written where the
        // request pointed.
        deliver(info, camera, null);
        File stored = OSSClient.storedFile(app, "jalmelio-public", "user/13800000001.png");
        // The 300 px wide shot is stored at 300, so small pictures keep their size.
        assertEquals(300, width(stored));

        Intent gallery = choosePhoto(info, R.id.photo);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(app.getCacheDir(), "gallery.png");
        writePicture(picked, 2560, 1920, Color.BLUE);
        deliver(info, gallery, new Intent().setData(Uri.fromFile(picked)));
        // Same object as the camera upload, now overwritten: the 2560 px wide gallery picture is
        // stored at 1280.
        assertEquals(1280, width(stored));

        info.userNickName.setText("三哥");
        // Child 1 of the gender group is the option that is saved as 女 below.
        info.sex.check(info.sex.getChildAt(1).getId());
        click(info, R.id.user_submit);
        waitUntil("saved", info::isFinishing);
        assertEquals("提交成功！", latestToast());
        // The save reaches the My tab through its reload of the user, so the header is read on the
        // MainActivity that is still open.
        waitUntil("My reloaded", () -> "三哥".equals(((TextView) main.findViewById(R.id.my_name)).getText().toString()));
        UserInfo saved = AppReadCache.getUserInfo();
        // The avatar URL is made from the bucket, the OSS endpoint and the object key used for the
        // stored file above.
        assertEquals("https://jalmelio-public.oss-cn-shenzhen.aliyuncs.com/user/13800000001.png", saved.getAvatar());
        assertEquals("女", saved.getGender());
        ImageView avatar = main.findViewById(R.id.my_photo);
        // Blue shows that the gallery picture, not the red camera shot, is the one displayed.
        waitUntil("the uploaded avatar shown through Glide", () -> avatar.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) avatar.getDrawable()).getBitmap()) == Color.BLUE);
    }

    /** Nothing is sent before the profile is read (its cache lost); a session the server no longer knows gets the login dialog. */
    @Test
    public void saveNeedsTheProfileAndALiveSession() throws Exception {
        UserInfo user = login("13800000001");
        // The session stays; only the cached profile file is removed.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), Constants.CACHE_USER_INFO).delete();
        click(start(UserInfoActivity.class), R.id.user_submit);
        assertEquals("提交失败！", latestToast());

        // Saved as the current session so the next request goes out under an id the server
        // rejects.
        user.setSessionId("5f0c9a2e4b7d41c3a8e6d2b1f0a9c8e7");
        BaseApplication.saveSession(user);
        // A new activity is started after the session change rather than reusing the first one.
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.user_submit);
        waitUntil("login dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录已失效", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // The rejected session also ends the login state, not only the dialog.
        assertFalse(BaseApplication.isLogin());
    }

    /** Taps the avatar and a choice of the photo dialog; returns the intent started for the camera or gallery. */
    private static Intent choosePhoto(UserInfoActivity info, int choice) {
        // Opens the photo dialog. The latest dialog is then the one just shown, so the choice is
        // clicked on it.
        click(info, R.id.user_photo);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Runs the work posted by the click so the started intent is recorded.
        // getNextStartedActivityForResult removes it from the queue, so each call returns the next
        // start.
        idle();
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    /** Delivers the camera or gallery result as the host does and waits until the avatar is uploaded and shown. */
    private static void deliver(UserInfoActivity info, Intent request, Intent data) {
        // The old drawable is kept so the wait can tell when the view gets a new one; the wait
        // would not end if the same instance were set again.
        Drawable before = info.userPhoto.getDrawable();
        // Passing the original request intent lets the shadow match the result to the request code
        // the activity used.
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, data);
        waitUntil("avatar uploaded", () -> info.userPhoto.getDrawable() != before);
    }

    /** The centre pixel, to the nearest of the pure colours. */
    private static int centre(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel is rounded to 0 or 255 by integer division: 0–127 gives 0 and 128–255 gives
        // 255, so a blended pixel of 20, 30, 240 becomes pure blue 0, 0, 255. Alpha is dropped.
        return Color.rgb(Color.red(pixel) / 128 * 255, Color.green(pixel) / 128 * 255, Color.blue(pixel) / 128 * 255);
    }

    /**
     * Decodes the stored file only to read its pixel width. decodeStream returns null for a file
     * that is not an image, and the getWidth call then throws.
     */
    private static int width(File picture) throws IOException {
        try (FileInputStream in = new FileInputStream(picture)) {
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    /**
     * Writes a solid-colour PNG of the given size. PNG ignores the quality value and is lossless,
     * so width and colour come back exact.
     */
    private static void writePicture(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Creates the parent folders first, such as Pictures/nbinpic for the camera shot.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
