package com.prilanor.instahub.util;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.d("InstaHub", msg);
    }
}
