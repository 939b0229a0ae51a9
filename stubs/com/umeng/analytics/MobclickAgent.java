// Stand-in for the Umeng analytics SDK, which no registry serves: each call is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume ");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause ");
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        Log.d(TAG, "onEvent " + event + " " + values);
    }
}
