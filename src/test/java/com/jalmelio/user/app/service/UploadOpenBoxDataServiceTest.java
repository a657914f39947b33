package com.jalmelio.user.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalmelio.user.app.AppTest;
import com.jalmelio.user.app.R;
import com.jalmelio.user.app.conf.AppReadCache;
import com.jalmelio.user.app.conf.Constants;
import com.jalmelio.user.app.model.domain.OpenBoxData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class UploadOpenBoxDataServiceTest extends AppTest {

    /** J27: with open-box records cached, the app's start uploads them, the order is received, the cache cleared. */
    @Test
    public void cachedRecordsAreUploadedAtStart() throws Exception {
        login("13800000001");
        OpenBoxData record = new OpenBoxData();
        record.setOrderId("24060110000005");
        record.setOpenTime("20240602090000");
        record.setTemperatureInfo("[[170,1,85,1,18,19,40]]");
        record.setAccelerationInfo("[[170,1,86,1,10,12,99]]");
        // cached as JsonCacheUtil keeps it: Gson JSON in its SharedPreferences file
        RuntimeEnvironment.getApplication().getSharedPreferences("json_cache", Context.MODE_PRIVATE).edit()
                .putString(Constants.CACHE_OPEN_BOX_DATA, new Gson().toJson(Collections.singletonList(record))).commit();

        startMain(R.id.home);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadOpenBoxDataService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadOpenBoxDataService.class, upload).create().startCommand(0, 1);
        waitUntil("records uploaded", () -> AppReadCache.getOpenBoxData() == null);
        assertEquals("FINISH", server.order("24060110000005").state);
        assertArrayEquals(new int[]{170, 1, 85, 1, 18, 19, 40}, server.order("24060110000005").temperatureInfo.get(0));
    }
}
