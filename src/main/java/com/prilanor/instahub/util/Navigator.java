package com.prilanor.instahub.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.bepop.bepop.R;
import com.flurry.android.FlurryAgent;

public class Navigator {
    public static final String EXTRA_RESTART = "restart";

    public static void startSession(Activity activity) {
        FlurryAgent.onStartSession(activity);
        AppConfig.SESSION_STARTED = true;
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openRatePage(Activity activity) {
        openUrl(activity, "market://details?id=" + activity.getPackageName());
    }

    public static void sendFeedback(Activity activity, boolean withDevice) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConfig.FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        if (withDevice) {
            String version = "";
            try {
                version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            intent.putExtra(Intent.EXTRA_TEXT, "\n\nDevice: " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE + "\nApp: " + version);
        }
        activity.startActivity(intent);
    }
}
