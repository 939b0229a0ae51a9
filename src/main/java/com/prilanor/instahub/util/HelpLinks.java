package com.prilanor.instahub.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.bepop.bepop.R;

public class HelpLinks {
    public static void show(Activity activity, String topic, int textRes) {
        Analytics.trackEvent("help", "topic", topic);
        new AlertDialog.Builder(activity).setMessage(textRes).setPositiveButton(R.string.button_ok, null).show();
    }
}
