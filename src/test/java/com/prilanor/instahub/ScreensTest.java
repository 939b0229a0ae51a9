/*
 * Robolectric tests that drive the app's screens one at a time and check what each one starts,
 * shows or returns. The screens covered are the launcher's welcome and login flow, the main screen
 * with its name, credits and settings menu, and the settings rows. Each test builds its activities
 * fresh and acts on views, menu items or dialogs. It then checks the started intents and result
 * codes through Robolectric shadows, using signIn, idle, assertStarted, dialog and next from Host.
 */
package com.prilanor.instahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bepop.bepop.R;
import com.prilanor.instahub.ui.LoginUsePrivateApiActivity;
import com.prilanor.instahub.ui.PostLikeActivity;
import com.prilanor.instahub.ui.SettingsActivity;
import com.prilanor.instahub.ui.WelcomeActivity;
import com.prilanor.instahub.util.Navigator;
import com.prilanor.instahub.util.Prefs;

import org.jinstagram.InstagramSession;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends Host {
    /**
     * Clicks the settings row at a 1-based position, so row 1 is child 0 of the list. Each call
     * builds a new SettingsActivity, so results and finishing state checked afterwards belong to
     * that new instance. It calls idle() before handing the activity back.
     */
    private SettingsActivity clickRow(int order) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        list.performItemClick(list.getChildAt(order - 1), order - 1, 0);
        idle();
        return settings;
    }

    @Test
    public void welcomeOpensLoginWhichGoesOnForARegisteredInstall() {
        // The manifest's launcher entry for the app's package must resolve to WelcomeActivity,
        // which is the screen the login button is then clicked on.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.bepop.bepop");
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get().findViewById(R.id.login_button).performClick();
        assertStarted("LoginUsePrivateApiActivity");
        signIn("1");
        Prefs.setRegistered(true);
        // Once signed in and registered, a freshly built login screen finishes during setup and
        // goes straight on to PostLikeActivity instead of asking for a login.
        assertTrue(Robolectric.buildActivity(LoginUsePrivateApiActivity.class).setup().get().isFinishing());
        assertStarted("PostLikeActivity");
    }

    @Test
    public void mainScreenShowsUserAndCreditsAndRestartsFromSettings() {
        signIn("2");
        Prefs.setCredits(app, 12);
        PostLikeActivity main = Robolectric.buildActivity(PostLikeActivity.class).setup().get();
        // signIn("2") shows up as the name "user2", and the stored credits of 12 are formatted as
        // "Credits: 12".
        assertEquals("user2", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Credits: 12", ((TextView) main.findViewById(R.id.credits)).getText().toString());
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Intent settings = assertStarted("SettingsActivity");
        // A cancelled result from settings leaves the main screen open. Only RESULT_OK carrying
        // EXTRA_RESTART=true makes it start WelcomeActivity with FLAG_ACTIVITY_CLEAR_TASK and
        // finish itself.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra(Navigator.EXTRA_RESTART, true));
        assertTrue((assertStarted("WelcomeActivity").getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsListsSixRowsAndReturnsItsResult() {
        // Row 5 opens no dialog and does not finish the screen. The list holds six rows, rows 1 to
        // 6.
        SettingsActivity settings = clickRow(5);
        assertEquals(6, settings.getListView().getCount());
        assertNull(dialog());
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        // Row 1 finishes with RESULT_OK and EXTRA_RESTART=true, which is the result the main
        // screen's restart path expects.
        settings = clickRow(1);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra(Navigator.EXTRA_RESTART, false));
    }

    @Test
    public void helpRateAndContactRows() {
        clickRow(2);
        assertEquals(app.getString(R.string.faq_full), shadowOf(dialog()).getMessage());
        clickRow(3);
        assertEquals("market://details?id=com.bepop.bepop", next().getDataString());
        // Row 4 opens a choice dialog. Item 0 shows the offerwall FAQ text, and item 1 starts an
        // intent whose EXTRA_TEXT includes an "Android: " line. The row is clicked again for the
        // second choice on a new settings screen.
        clickRow(4);
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(app.getString(R.string.offerwall_faq), shadowOf(dialog()).getMessage());
        clickRow(4);
        shadowOf(dialog()).clickOnItem(1);
        assertTrue(next().getStringExtra(Intent.EXTRA_TEXT).contains("Android: "));
    }

    @Test
    public void logoutAsksFirst() {
        signIn("3");
        Prefs.setRegistered(true);
        // Row 6 asks before logging out. The negative button keeps the registration and starts
        // nothing. The positive button clears the registration, leaves the Instagram session
        // needing a login, and starts WelcomeActivity with FLAG_ACTIVITY_NEW_TASK.
        clickRow(6);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(Prefs.isRegistered());
        assertNull(next());
        clickRow(6);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Prefs.isRegistered());
        assertTrue(InstagramSession.getInstance(app).isLoginNeeded());
        assertTrue((assertStarted("WelcomeActivity").getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
