package com.prilanor.instahub.fragment;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogs {
    public static AlertDialog create(Context context) {
        return new AlertDialog.Builder(context).create();
    }
}
