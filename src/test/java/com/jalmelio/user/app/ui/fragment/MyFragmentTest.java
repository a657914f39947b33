/*
 * Tests the My tab of MainActivity in both login states. Logged out, it checks the login prompt
 * and the dial action. Logged in, it checks the header filled from user/info after the nickname
 * was changed straight on the server, and that logout clears the session and the cached user.
 * After each change of state, a new MainActivity is started on the My tab.
 */
package com.jalmelio.user.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.request.UserInfoUpdateRequest;
import com.jalmelio.user.app.ui.activity.LoginActivity;
import com.jalmelio.user.app.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyFragmentTest extends AppTest {

    /** J22: logged out, 地址管理 asks to log in and 联系客服 dials; logged in, user/info fills the header over the cache. */
    @Test
    public void showsUserAndRoutesActions() throws Exception {
        MainActivity main = startMain(R.id.my);
        clickText(main, "地址管理");
        // Logged out, 地址管理 opens a confirm dialog instead of the address screen; its confirm
        // button leads to LoginActivity.
        assertEquals("您还未登录", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        startNext(LoginActivity.class);
        clickText(main, "联系客服");
        // The dial intent is read straight from the queue because ACTION_DIAL names no activity
        // class to compare.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());

        String session = login("13800000001").getSessionId();
        // The nickname is changed through the same Api the app uses, outside the app's screens.
        // Only a fresh user/info reply can carry the new name.
        UserInfoUpdateRequest rename = new UserInfoUpdateRequest();
        rename.setSessionId(session);
        rename.setNickName("张小三");
        // execute runs the call synchronously, so the rename is stored before the new MainActivity
        // starts.
        RetrofitManager.getInstance().getRetrofit().create(Api.class).updateUserInfo(rename).execute();
        main = startMain(R.id.my);
        // main is reassigned, so the lambda needs this effectively final copy.
        MainActivity my = main;
        waitUntil("user/info", () -> "张小三".equals(text(my.findViewById(R.id.my_name))));
        assertEquals("手机号：13800000001", text(main.findViewById(R.id.my_mobile)));
        // The balance is shown with two decimals.
        assertEquals("余额：20.00", text(main.findViewById(R.id.my_balance)));
        // The reply also replaced the cached user.
        assertEquals("张小三", AppReadCache.getUserInfo().getNickName());
        clickText(main, "个人信息");
        startNext(UserInfoActivity.class);
    }

    /** J2: logging out clears the session and the cached user, and My shows the logged-out header. */
    @Test
    public void logsOut() throws Exception {
        login("13800000002");
        MainActivity main = startMain(R.id.my);
        // Waits for the logged-in header so the logout tap finds its views showing.
        waitUntil("logged-in header", () -> main.findViewById(R.id.my_account_info).getVisibility() == View.VISIBLE);
        click(main, R.id.my_logout);
        // Checked straight after the click, with no wait.
        assertFalse(BaseApplication.isLogin());
        assertNull(AppReadCache.getUserInfo());
        assertEquals(View.GONE, main.findViewById(R.id.my_account_info).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_not_login).getVisibility());
    }

    /**
     * Casts to TextView, which throws ClassCastException for any other view.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
