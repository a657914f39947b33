/*
 * Checks the upload of cached open-box records. Records are written straight into the
 * SharedPreferences file the app's cache reads, the main screen is started, and the service it
 * asks for is run by hand against the test server. The first test follows one record to a finished
 * order. The second adds a record while the upload's answer is still pending, and checks that the
 * clearing after that answer removes only the record that was sent.
 */
package com.jalmelio.user.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

public class UploadOpenBoxDataServiceTest extends AppTest {

    /** J27: with open-box records cached, the app's start uploads them, the order is received, the cache cleared. */
    @Test
    public void cachedRecordsAreUploadedAtStart() throws Exception {
        login("13800000001");
        cache(record("24060110000005"));

        startMain(R.id.home);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadOpenBoxDataService.class.getName(), upload.getComponent().getClassName());
        // Robolectric only records a service start and does not run it, so the test builds the
        // service from the captured intent and calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UploadOpenBoxDataService.class, upload).create().startCommand(0, 1);
        // The cache reads back as null, not as an empty list, once every record has been sent, and
        // waitUntil polls for that.
        waitUntil("records uploaded", () -> AppReadCache.getOpenBoxData() == null);
        assertEquals("FINISH", server.order("24060110000005").state);
        // The server's first temperature row must equal the cached string [[170,1,85,1,18,19,40]]
        // parsed into ints.
        assertArrayEquals(new int[]{170, 1, 85, 1, 18, 19, 40}, server.order("24060110000005").temperatureInfo.get(0));
    }

    /** A record cached while an upload is on its way stays cached for the next upload. */
    @Test
    public void recordCachedDuringAnUploadIsKept() throws Exception {
        login("13800000002");
        cache(record("24060110000004"));
        // Only create() is called here, with no intent and no startCommand, so this test relies on
        // the upload starting from create.
        ServiceController<UploadOpenBoxDataService> service = Robolectric.buildService(UploadOpenBoxDataService.class).create();
        // the server has the upload; its answer waits for the main thread
        for (int i = 0; !"FINISH".equals(server.order("24060110000004").state); i++) {
            // The loop sleeps instead of idling the main looper, so the server's reply cannot be
            // handled yet. 1000 rounds of 10 ms bound the wait to about 10 seconds.
            assertTrue("upload", i < 1000);
            Thread.sleep(10);
        }
        // Rewrites the cache with the record already sent plus a new one, as a second caching
        // would do while the reply is pending.
        cache(record("24060110000004"), record("24060110000007"));
        // After the reply is handled exactly one record is left, and it must be the new one, not
        // the one the server finished.
        waitUntil("the uploaded record removed", () -> AppReadCache.getOpenBoxData().size() == 1);
        assertEquals("24060110000007", AppReadCache.getOpenBoxData().get(0).getOrderId());
        service.destroy();
    }

    private static OpenBoxData record(String orderId) {
        OpenBoxData record = new OpenBoxData();
        record.setOrderId(orderId);
        record.setOpenTime("20240602090000");
        record.setTemperatureInfo("[[170,1,85,1,18,19,40]]");
        record.setAccelerationInfo("[[170,1,86,1,10,12,99]]");
        return record;
    }

    /** Caches the records as JsonCacheUtil keeps them: Gson JSON in its SharedPreferences file. */
    private static void cache(OpenBoxData... records) {
        // commit() writes at once rather than in the background, so the records are in place
        // before the app's cache reads the same file and key.
        RuntimeEnvironment.getApplication().getSharedPreferences("json_cache", Context.MODE_PRIVATE).edit()
                .putString(Constants.CACHE_OPEN_BOX_DATA, new Gson().toJson(Arrays.asList(records))).commit();
    }
}
