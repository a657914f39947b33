/*
 * Walks through login from the My screen's header. The code request is checked against the test
 * server's record of sent SMS codes. Submit is tried empty, without the policy box ticked and with
 * a wrong code before the right one. The second test feeds malformed numbers to the code button
 * and expects a toast each time, with the button text left unchanged.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.MainActivity;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppReadCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTest {

    /** J1 from the My header: the logged code logs in; empty code, unchecked policy, wrong code refused. */
    @Test
    public void logsInWithTheLoggedCode() {
        MainActivity main = startMain(R.id.my);
        click(main, R.id.my_not_login);
        LoginActivity login = startNext(LoginActivity.class);

        String mobile = "13900000009";
        login.mLoginMobile.setText(mobile);
        click(login, R.id.verify_code_btn);
        waitUntil("code sent", () -> "验证码发送成功".equals(latestToast()));
        // The server keeps the code it sent for each number, so the test can log in without
        // reading an SMS.
        String code = server.lastSmsCode(mobile);

        click(login, R.id.login_submit);
        assertEquals("验证码不能为空", latestToast());
        // Picks a wrong code that cannot equal the real one: 111111 if the real code happens to be
        // 000000, otherwise 000000.
        login.mVerifyCode.setText(code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_submit);
        // The policy check comes after the empty-code check and before any request, and it shows
        // as an AlertDialog, not a toast.
        assertEquals("您需要先勾选同意《隐私政策》", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        login.agreePolicyCheckBox.setChecked(true);
        click(login, R.id.login_submit);
        waitUntil("wrong code refused", () -> "登录失败！验证码错误".equals(latestToast()));

        login.mVerifyCode.setText(code);
        click(login, R.id.login_submit);
        waitUntil("logged in", login::isFinishing);
        assertTrue(BaseApplication.isLogin());
        assertEquals(mobile, AppReadCache.getUserInfo().getMobile());
        // A fresh MainActivity must show the new user as 用户 followed by the mobile number.
        MainActivity again = startMain(R.id.my);
        waitUntil("My shows the new user", () -> "用户13900000009".equals(
                ((TextView) again.findViewById(R.id.my_name)).getText().toString()));

        // The policy link is tapped on the finished login screen, and the click still starts
        // H5Activity titled 隐私政策.
        click(login, R.id.policy);
        H5Activity policy = startNext(H5Activity.class);
        assertEquals("隐私政策", policy.headTitle.getText().toString());
    }

    /** StringUtils.isMobile as LoginActivity shows it: the countdown does not start for a refused number. */
    @Test
    public void refusesBadMobiles() {
        LoginActivity login = start(LoginActivity.class);
        // Ten digits, a leading 2, a letter, a space and a +86 prefix are each refused. The number
        // itself is the assert message, so a failure names it.
        for (String bad : new String[]{"1380000000", "23800000001", "1380000000a", "138 0000000", "+8613800000"}) {
            login.mLoginMobile.setText(bad);
            click(login, R.id.verify_code_btn);
            assertEquals(bad, "请输入11位正确的手机号码", latestToast());
        }
        login.mLoginMobile.setText("");
        click(login, R.id.verify_code_btn);
        assertEquals("请输入手机号码", latestToast());
        // Unchanged button text shows the countdown never began.
        assertEquals("获取验证码", login.mSendVerifyCode.getText().toString());
    }
}
