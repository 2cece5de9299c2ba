/*
 * Checks that the list screen's analytics reach MobclickAgent. A Robolectric shadow replaces both
 * onEvent forms and records each id, appending the value and area for the map form. Opening the
 * app offline with the server stopped must log two events, and going back online must log more.
 */
package com.jalnoren.plugin.youtubeapp;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.jalnoren.plugin.youtubeapp.ui.act.YouTubeAppAct;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Robolectric can swap in the shadow for MobclickAgent only when the SDK package is instrumented.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.SdkEvents.class, instrumentedPackages = "com.umeng.analytics")
public class AnalyticsTest extends AppTestBase {

    /** Records what reaches the analytics SDK. */
    @Implements(MobclickAgent.class)
    public static class SdkEvents {
        /**
         * The list is static and outlives a single test, so the test clears it first.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId) {
            events.add(eventId);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> values) {
            events.add(eventId + " " + values.get("value") + " " + values.get("area"));
        }
    }

    @Test
    public void listEventsAndFailureCausesReachTheSdk() throws Exception {
        SdkEvents.events.clear();
        // With the server down and no network, the hot list fails and shows rl_error.
        server.stop();
        setNetwork(-1);
        YouTubeAppAct act = startApp();
        View hotError = act.findViewById(R.id.rl_error);
        waitFor(() -> hotError.getVisibility() == View.VISIBLE);
        assertTrue(SdkEvents.events.contains("B8B21DBCF48D7B4EEEF285D0730DA5B5"));
        assertTrue(SdkEvents.events.contains("93531C4F49E5E6F05B46AE4AD8DB87D8 无网络 US"));

        // Back on Wi-Fi, tapping the new tab logs its id at once, and the load's answer later logs
        // an event with the value WIFI.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        act.findViewById(R.id.ll_new).performClick();
        assertTrue(SdkEvents.events.contains("662367CE13244B97B4C19429D481EC50"));
        waitFor(() -> SdkEvents.events.contains("748EE2C1B36B89A6CB75A16CE2FE77DC WIFI US"));
    }
}
