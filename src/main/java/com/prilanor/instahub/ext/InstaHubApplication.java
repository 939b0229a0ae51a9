package com.prilanor.instahub.ext;

import android.app.Application;
import android.content.Intent;

import com.prilanor.instahub.ui.WelcomeActivity;
import com.prilanor.instahub.util.AppState;
import com.prilanor.instahub.util.Prefs;

import org.jinstagram.InstagramSession;

public class InstaHubApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
    }

    public void logout() {
        Prefs.setRegistered(false);
        InstagramSession.getInstance(this).save(null, null);
        AppState.registered = false;
        startActivity(new Intent(this, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
