package com.prilanor.instahub.util;

public class AppState {
    /** Registration finished in this run; logout clears it. */
    public static boolean registered = false;

    public static void onRegistered() {
        registered = true;
    }
}
