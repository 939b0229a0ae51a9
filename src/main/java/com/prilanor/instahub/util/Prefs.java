package com.prilanor.instahub.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("instahub", Context.MODE_PRIVATE);
    }

    public static boolean isRegistered() {
        return prefs(appContext).getBoolean("registered", false);
    }

    public static void setRegistered(boolean registered) {
        prefs(appContext).edit().putBoolean("registered", registered).apply();
    }

    public static int getCredits(Context context) {
        return prefs(context).getInt("credits", 0);
    }

    public static void setCredits(Context context, int credits) {
        prefs(context).edit().putInt("credits", credits).apply();
    }

    public static boolean isProxyCheckEnabled() {
        return prefs(appContext).getBoolean("proxy_check", true);
    }

    public static boolean isNewUserChecked() {
        return prefs(appContext).getBoolean("new_user_checked", false);
    }

    public static void setNewUserChecked() {
        prefs(appContext).edit().putBoolean("new_user_checked", true).apply();
    }
}
