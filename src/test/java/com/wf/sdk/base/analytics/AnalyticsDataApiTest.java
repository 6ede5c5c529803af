/*
 * Tests the analytics event pipeline against a local SdkBackend. The test first checks that a
 * submitted event reaches the backend with the session id. It then checks that an event whose
 * upload fails is kept in the EventDbHelper store. Finally it checks that initDbEvent resends the
 * stored event once a backend is running again. received scans whatever events the current backend
 * instance has collected and returns the first one of a given type.
 */
package com.wf.sdk.base.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.wf.sdk.MainLooper;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.analytics.database.EventDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDataApiTest {

    private SdkBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        app = RuntimeEnvironment.getApplication();
        BaseLibManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eventIsUploadedOrSavedWhenTheUploadFailsAndSentAgainByInitDbEvent() throws Exception {
        AnalyticsDataApi.submitEvent(1125);
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                return received(1125) != null;
            }
        });
        // The uploaded event carries BaseLibManager.sessionId under "sid".
        assertEquals(BaseLibManager.sessionId, received(1125).get("sid").getAsString());

        // With the backend down, the next upload has nowhere to go, so the event should end up in
        // the local store.
        backend.stop();
        AnalyticsDataApi.submitEvent(1121);
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // Waits until exactly one stored row shows up among the first 10 the query
                // returns.
                return new EventDbHelper(app).query(10).size() == 1;
            }
        });

        // A fresh backend instance starts with its own empty event list, so later counts only see
        // what arrives after the restart.
        backend = SdkBackend.start();
        AnalyticsDataApi.initDbEvent(app);
        MainLooper.runUntil(new MainLooper.Condition() {
            public boolean met() {
                // Waits both for the resent event to arrive and for the local store to be emptied
                // after the resend.
                return received(1121) != null && new EventDbHelper(app).query(10).isEmpty();
            }
        });
        // One event means only the stored 1121 was sent; event 1125, already uploaded earlier, was
        // not resent.
        assertEquals(1, backend.events.size());
    }

    private JsonObject received(int type) {
        for (JsonObject event : backend.events) {
            // Returns the first match; null when the current backend has no event of that type.
            if (event.get("type").getAsInt() == type) return event;
        }
        return null;
    }
}
