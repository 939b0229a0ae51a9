// Replacement for the session of the app's bundled Instagram client:
// the signed-in user and token, kept across restarts in SharedPreferences.
package org.jinstagram;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.jinstagram.auth.model.Token;
import org.jinstagram.entity.common.User;

public class InstagramSession {
    private static InstagramSession instance;
    private final Context context;
    private final SharedPreferences prefs;
    private User user;
    private Token token;

    private InstagramSession(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("instagram_session", Context.MODE_PRIVATE);
        user = new Gson().fromJson(prefs.getString("user", null), User.class);
        token = new Gson().fromJson(prefs.getString("token", null), Token.class);
    }

    /** One per process: a new one only for another application context. */
    public static synchronized InstagramSession getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new InstagramSession(context.getApplicationContext());
        }
        return instance;
    }

    /** True while a login is needed. */
    public boolean isLoginNeeded() {
        return user == null || token == null;
    }

    public User getUser() {
        return user;
    }

    public void save(User user, Token token) {
        this.user = user;
        this.token = token;
        prefs.edit().putString("user", new Gson().toJson(user)).putString("token", new Gson().toJson(token)).apply();
    }
}
