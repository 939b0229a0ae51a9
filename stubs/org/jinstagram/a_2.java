// Replacement for the session of the app's bundled Instagram client (its obfuscated names kept):
// the signed-in user and token, kept across restarts in SharedPreferences.
package org.jinstagram;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.jinstagram.a.b.b;
import org.jinstagram.entity.common.User;

public class a_2 {
    private static a_2 instance;
    private final Context context;
    private final SharedPreferences prefs;
    private User user;
    private b token;

    private a_2(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("instagram_session", Context.MODE_PRIVATE);
        user = new Gson().fromJson(prefs.getString("user", null), User.class);
        token = new Gson().fromJson(prefs.getString("token", null), b.class);
    }

    /** One per process: a new one only for another application context. */
    public static synchronized a_2 a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }

    /** True while a login is needed. */
    public boolean f() {
        return user == null || token == null;
    }

    public User e() {
        return user;
    }

    public void a(User user, b token) {
        this.user = user;
        this.token = token;
        prefs.edit().putString("user", new Gson().toJson(user)).putString("token", new Gson().toJson(token)).apply();
    }
}
