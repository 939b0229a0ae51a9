package com.prilanor.privateapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prilanor.entity.login.LoginData;
import com.prilanor.instahub.net.ApiRequest;
import com.prilanor.instahub.net.ResponseCallback;
import com.prilanor.instahub.util.AppConfig;

import java.io.IOException;
import java.net.URLEncoder;

public class SessionManager {
    private static SessionManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("private_api", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SessionManager(context.getApplicationContext());
        }
        return instance;
    }

    public LoginData.User getSavedUser() {
        return new Gson().fromJson(prefs.getString("user", null), LoginData.User.class);
    }

    public void saveUser(LoginData.User user) {
        prefs.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public void login(String username, String password, final ApiCallback<LoginData> callback) throws IOException {
        String form = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        ApiRequest.post(AppConfig.signInUrl(), "POST", "application/x-www-form-urlencoded", form, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String text) {
                callback.onSuccess(new Gson().fromJson(text, LoginData.class));
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {
                callback.onFailure(error, msg);
            }
        });
    }
}
