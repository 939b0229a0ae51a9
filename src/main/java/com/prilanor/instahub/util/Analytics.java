package com.prilanor.instahub.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    public static void trackEvent(String event, String... keyValues) {
        FlurryAgent.logEvent(event, toMap(keyValues));
    }

    public static void logEvent(Context context, String event, String... keyValues) {
        MobclickAgent.onEvent(context, event, toMap(keyValues));
    }

    private static Map<String, String> toMap(String[] keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
