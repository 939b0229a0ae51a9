package com.prilanor.instahub.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prilanor.entity.login.LoginData;
import com.prilanor.instahub.entity.NewUserCallback;
import com.prilanor.instahub.util.NewUserChecker;
import com.prilanor.instahub.util.Prefs;
import com.prilanor.privateapi.SessionManager;

public class RetryHandler {
    public static void schedule(final Context context, int seconds) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginData.User user = SessionManager.getInstance(context).getSavedUser();
                if (user == null) {
                    return;
                }
                NewUserChecker.check(new NewUserCallback(user.getId(), user.getUsername()), false, new NewUserChecker.Listener() {
                    @Override
                    public void onResult(String result) {
                        String[] parts = result.split(";");
                        if ("yes".equals(result)) {
                            Prefs.setNewUserChecked();
                        } else if ("no".equals(parts[0]) && parts.length == 2) {
                            schedule(context, Integer.parseInt(parts[1]));
                        }
                    }
                });
            }
        }, seconds * 1000L);
    }
}
