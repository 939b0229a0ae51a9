package com.prilanor.instahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bepop.bepop.R;
import com.google.gson.Gson;
import com.prilanor.entity.login.LoginData;
import com.prilanor.instahub.task.RetryHandler;
import com.prilanor.instahub.ui.LoginUsePrivateApiActivity;
import com.prilanor.instahub.util.AppConfig;
import com.prilanor.instahub.util.AppState;
import com.prilanor.instahub.util.Prefs;
import com.prilanor.privateapi.SessionManager;

import org.jinstagram.InstagramSession;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends Host {
    private LoginUsePrivateApiActivity login(String username, String password) {
        LoginUsePrivateApiActivity activity = Robolectric.buildActivity(LoginUsePrivateApiActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        return activity;
    }

    private boolean shows(int message) {
        return app.getString(message).equals(shadowOf(dialog()).getMessage());
    }

    @Test
    public void formFillsSavedUserAndGuardsTheCheckButton() {
        SessionManager.getInstance(app).saveUser(new Gson().fromJson("{\"username\":\"ann\"}", LoginData.User.class));
        LoginUsePrivateApiActivity activity = login("ann", "");
        assertTrue(activity.findViewById(R.id.password).isFocused());
        View check = activity.findViewById(R.id.check_iv);
        assertFalse(check.isEnabled());
        ((EditText) activity.findViewById(R.id.password)).setText("pw");
        assertTrue(check.isEnabled());
        ((EditText) activity.findViewById(R.id.username)).setText("");
        assertFalse(check.isEnabled());
        activity.findViewById(R.id.cancel_iv).performClick();
        assertTrue(activity.isFinishing());
        activity = login("", "");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginSignsInBindsRegistersAndOpensMainScreen() throws Exception {
        LoginUsePrivateApiActivity activity = login("dora", "pw");
        activity.findViewById(R.id.check_iv).performClick();
        assertFalse(activity.findViewById(R.id.check_iv).getAnimation().hasEnded());
        until(() -> Prefs.isRegistered() && Prefs.isNewUserChecked());
        assertEquals("dora", InstagramSession.getInstance(app).getUser().getUserName());
        assertEquals("dora", SessionManager.getInstance(app).getSavedUser().getUsername());
        assertEquals(InstagramSession.getInstance(app).getUser().getId(), server.boundUser(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID)));
        assertTrue(AppState.registered);
        assertStarted("PostLikeActivity");
    }

    @Test
    public void refusedLoginShowsTheAnswerAndAllowsAnotherTry() throws Exception {
        signInAnswers(400, "{\"message\":\"The password you entered is incorrect.\",\"status\":\"fail\"}");
        View check = login("erin", "bad").findViewById(R.id.check_iv);
        check.performClick();
        until(() -> dialog() != null && "The password you entered is incorrect.".equals(shadowOf(dialog()).getMessage()));
        assertTrue(check.getAnimation().hasEnded());
        signInAnswers(200, "null");
        check.performClick();
        until(() -> check.getAnimation().hasEnded());
        signInAnswers(400, "{\"message\":\"checkpoint_required\"}");
        check.performClick();
        until(() -> shows(R.string.login_instagram));
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(AppConfig.INSTAGRAM_URLS[0], next().getDataString());
        System.setProperty("instahub.signin.url", "http://localhost:1/");
        check.performClick();
        until(() -> shows(R.string.login_client_id_invalid));
        assertTrue(InstagramSession.getInstance(app).isLoginNeeded());
    }

    @Test
    public void proxyRefusesLoginAndSendsNothing() {
        System.setProperty("http.proxyHost", "proxy.example");
        LoginUsePrivateApiActivity activity = login("finn", "pw");
        activity.findViewById(R.id.check_iv).performClick();
        assertTrue(shows(R.string.proxy_forbidden));
        assertNull(activity.findViewById(R.id.check_iv).getAnimation());
    }

    @Test
    public void registrationFailureOffersRetryAndCancel() throws Exception {
        signIn(null);
        Robolectric.buildActivity(LoginUsePrivateApiActivity.class).setup();
        TextView progress = ShadowDialog.getShownDialogs().get(0).findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.login_register_with_popu_server), progress.getText().toString());
        until(() -> shows(R.string.login_failed_to_register));
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog().isShowing());
        signIn("900");
        System.setProperty("instahub.server.url", "http://localhost:1/");
        Robolectric.buildActivity(LoginUsePrivateApiActivity.class).setup();
        until(() -> shows(R.string.login_failed_to_register) && dialog().isShowing());
        assertFalse(Prefs.isRegistered());
        System.setProperty("instahub.server.url", base + "api/");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> Prefs.isRegistered());
        assertStarted("PostLikeActivity");
    }

    @Test
    public void lowerServerCreditsAreSyncedAndHigherOnesStored() throws Exception {
        signIn("901");
        Prefs.setCredits(app, 7);
        Robolectric.buildActivity(LoginUsePrivateApiActivity.class).setup();
        until(() -> Prefs.isRegistered());
        Prefs.setCredits(app, 0);
        Prefs.setRegistered(false);
        Robolectric.buildActivity(LoginUsePrivateApiActivity.class).setup();
        until(() -> Prefs.getCredits(app) == 7);
    }

    @Test
    public void newUserCheckIsRetriedUntilYes() throws Exception {
        SessionManager.getInstance(app).saveUser(new Gson().fromJson("{\"pk\":\"902\"}", LoginData.User.class));
        RetryHandler.schedule(app, 0);
        Thread.sleep(300);
        idle();
        assertFalse(Prefs.isNewUserChecked());
        signIn("902");
        Robolectric.buildActivity(LoginUsePrivateApiActivity.class).setup();
        until(() -> Prefs.isNewUserChecked());
    }
}
