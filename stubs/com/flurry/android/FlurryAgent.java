// Stand-in for the Flurry analytics SDK, which no registry serves: each call is written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context) {
        Log.d(TAG, "onStartSession ");
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "onEndSession ");
    }

    public static void logEvent(String event, Map<String, String> values) {
        Log.d(TAG, "logEvent " + event + " " + values);
    }
}
