/*
 * A single eager instance forwards event ids, alone or with a value and an area, to MobclickAgent
 * with the application as context, so App must have run onCreate first.
 */
package com.jalnoren.umeng;

import com.jalnoren.app.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's events to the umeng analytics SDK.
 */
public class BBUmengAnalytics {

    private static final BBUmengAnalytics instance = new BBUmengAnalytics();

    public static BBUmengAnalytics get() {
        return instance;
    }

    public void sendEvent(String eventId) {
        MobclickAgent.onEvent(App.get(), eventId);
    }

    public void sendEventWithMap(String eventId, String value, String area) {
        Map<String, String> map = new HashMap<>();
        // The SDK receives these two keys as the event's attributes.
        map.put("value", value);
        map.put("area", area);
        MobclickAgent.onEvent(App.get(), eventId, map);
    }
}
