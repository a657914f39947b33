/*
 * Exercises the address list for two seeded users. It covers adding, editing (where a length check
 * refuses too long an address before any request) and deleting after a ConfirmDialog. The second
 * test breaks the session to bring up the login dialog. It then deletes an address behind the
 * screen's back through the same Retrofit Api the app uses, so the screen's own delete is refused
 * and must show the error view while keeping the login. Rows are read through the RecyclerView's
 * view holders, so each check first waits until the adapter count and the laid-out children agree.
 */
package com.jalmelio.user.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.base.BaseApplication;
import com.jalmelio.user.app.conf.AppConfig;
import com.jalmelio.user.app.conf.RetrofitManager;
import com.jalmelio.user.app.model.Api;
import com.jalmelio.user.app.model.request.AddressDeleteRequest;
import com.jalmelio.user.app.ui.custom.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddressActivityTest extends AppTest {

    /** J7: list, add as default, edit (the 64-width limit refused at submit), delete after confirm. */
    @Test
    public void listAddEditDelete() throws Exception {
        login("13800000001");
        AddressActivity addresses = start(AddressActivity.class);
        waitForRows(addresses, 2);

        click(addresses, R.id.address_add);
        AddressEditActivity add = startNext(AddressEditActivity.class);
        assertEquals("新增地址", add.headTitle.getText().toString());
        assertEquals(View.GONE, add.addressSaveContainer.getVisibility());
        fill(add, "张三", "北京市", "中关村大街5号");
        // Marked as default, the new address ends up last in the list with the default badge, and
        // the first row loses its badge, as the two asserts after the reload check.
        add.addressDefault.setChecked(true);
        click(add, R.id.address_edit_submit);
        waitUntil("add screen finished", add::isFinishing);
        waitForRows(addresses, 3);
        assertEquals(View.GONE, row(addresses, 0).findViewById(R.id.item_address_default).getVisibility());
        assertEquals(View.VISIBLE, row(addresses, 2).findViewById(R.id.item_address_default).getVisibility());

        // Row 0 opens the edit screen prefilled; its detail field must hold 科技园路1号.
        row(addresses, 0).findViewById(R.id.item_address_edit).performClick();
        AddressEditActivity edit = startNext(AddressEditActivity.class);
        assertEquals("编辑地址", edit.headTitle.getText().toString());
        assertEquals("科技园路1号", edit.addressDetail.getText().toString());
        edit.addressDetail.setText("科技园路2号");
        // Nine copies of 广东省 are 27 characters, and the 6 of 科技园路2号 already take the total past
        // the 32 the toast names, so submit is refused locally and the screen stays open.
        edit.addressProvince.setText("广东省广东省广东省广东省广东省广东省广东省广东省广东省");
        click(edit, R.id.address_edit_submit);
        assertEquals("目前智能箱最多可显示32个中文字符，当前地址总长度过长，请适当精简地址", latestToast());
        assertFalse(edit.isFinishing());
        edit.addressProvince.setText("广东省");
        click(edit, R.id.address_edit_submit);
        // The row's detail joins province, city, district and detail with no separator.
        waitUntil("edited row", () -> "广东省深圳市南山区科技园路2号".equals(detail(addresses, 0)));

        // Deletes the middle of three rows, so the new default address moves up from index 2 to
        // index 1.
        row(addresses, 1).findViewById(R.id.item_address_delete).performClick();
        confirm();
        waitForRows(addresses, 2);
        assertEquals("北京市北京市海淀区中关村大街5号", detail(addresses, 1));
    }

    /** J7 delete failures: an expired session asks to log in; a refused delete is an error, keeps the login, and its retry reloads. */
    @Test
    public void deleteFailuresAskLoginOnlyForAnExpiredSession() throws Exception {
        login("13800000002");
        AddressActivity addresses = start(AddressActivity.class);
        waitForRows(addresses, 1);
        // An unknown session value makes the next delete fail as an expired login.
        AppConfig.putString(addresses, "session", "expired");
        row(addresses, 0).findViewById(R.id.item_address_delete).performClick();
        confirm();
        // getLatestDialog can still return the dismissed confirm dialog, so the wait also needs
        // the login to be cleared.
        waitUntil("login dialog", () -> !BaseApplication.isLogin() && ShadowDialog.getLatestDialog() != null);
        assertEquals("登录已失效", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Logging in again gives a fresh session, used by the screen and by the direct request
        // below.
        String session = login("13800000002").getSessionId();
        // Deleted meanwhile on another phone.
        AddressDeleteRequest request = new AddressDeleteRequest();
        request.setSessionId(session);
        request.setAddressId("S0201");
        // execute() runs on the test thread and returns only after the server answers, so S0201 is
        // already gone when the screen's delete is tapped.
        RetrofitManager.getInstance().getRetrofit().create(Api.class).deleteAddress(request).execute();
        row(addresses, 0).findViewById(R.id.item_address_delete).performClick();
        confirm();
        // This refused delete must show the network error view. isLogin staying true shows the
        // refusal was not handled as an expired session.
        waitUntil("error view", () -> addresses.findViewById(R.id.network_error_tips).isShown());
        assertTrue(BaseApplication.isLogin());
        // The error view's retry reloads the list.
        click(addresses, R.id.network_error_tips);
        waitUntil("list reloaded", () -> !addresses.findViewById(R.id.network_error_tips).isShown());
    }

    /**
     * Province and city get the same text, which is why a saved row reads 北京市北京市海淀区中关村大街5号.
     */
    private static void fill(AddressEditActivity edit, String name, String city, String detail) {
        edit.addressName.setText(name);
        edit.addressMobile.setText("13800000001");
        edit.addressProvince.setText(city);
        edit.addressCity.setText(city);
        edit.addressDistrict.setText("海淀区");
        edit.addressDetail.setText(detail);
    }

    private static void confirm() {
        // The cast throws if the latest dialog is of another type, so a missing confirm step fails
        // here rather than later.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        idle();
    }

    private static RecyclerView list(AddressActivity addresses) {
        return addresses.findViewById(R.id.address_list);
    }

    private static void waitForRows(AddressActivity addresses, int count) {
        // All three must hold before a row is touched, because row() gets its holder by adapter
        // position and a position not yet laid out has none.
        waitUntil(count + " rows", () -> list(addresses).isShown() && list(addresses).getAdapter().getItemCount() == count
                && list(addresses).getChildCount() == count);
    }

    private static View row(AddressActivity addresses, int position) {
        // Returns the item view bound at that position. Callers first wait in waitForRows so that
        // every position has a holder.
        return list(addresses).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String detail(AddressActivity addresses, int position) {
        return ((TextView) row(addresses, position).findViewById(R.id.item_address_detail)).getText().toString();
    }
}
