/*
 * Shows the settings preference list and handles taps by each entry's order value: restart, FAQ,
 * rating, contact options and a confirmed logout. finish is overridden so the calling screen gets
 * a result. It returns RESULT_OK with Navigator.EXTRA_RESTART set after the restart entry, and
 * RESULT_CANCELED otherwise.
 */
package com.prilanor.instahub.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.bepop.bepop.R;
import com.prilanor.instahub.ext.InstaHubApplication;
import com.prilanor.instahub.fragment.CustomDialogs;
import com.prilanor.instahub.util.HelpLinks;
import com.prilanor.instahub.util.Analytics;
import com.prilanor.instahub.util.Navigator;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends SherlockPreferenceActivity {

    private AlertDialog logoutDialog;

    /**
     * Set only by finishForRestart; read by finish to choose the result.
     */
    private boolean restartRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        setContentView(R.layout.settings_activity);
        // The notification_set preference must exist in R.xml.settings, because findPreference
        // returns null otherwise.
        this.findPreference("notification_set").setLayoutResource(R.layout.pref_list_item_single);
        getListView().setBackgroundResource(R.color.background);
        // List rows show no selection highlight.
        getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A divider height of 0 removes the lines between rows.
        getListView().setDividerHeight(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Back, the up arrow and finishForRestart all end here, so the result is set before the
        // screen closes.
        if (restartRequested == false) {
            setResult(RESULT_CANCELED, null);
        } else {
            Intent intent = new Intent();
            intent.putExtra(Navigator.EXTRA_RESTART, true);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Dispatch goes by each preference's order from the XML, not its key, so reordering the
        // XML changes which action runs. Order 5 and any unlisted value do nothing here.
        switch (preference.getOrder()) {
        case 1:
            finishForRestart();
            break;
        case 2:
            HelpLinks.show(this, "faq", R.string.faq_full);
            break;
        case 3:
            rateApp();
            break;
        case 4:
            showContactDialog();
            break;
        case 6:
            confirmLogout();
            break;
        default:
            break;
        }
        // The superclass still gets the click, so its normal preference handling also runs.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private void finishForRestart() {
        // Set before finish so the override returns RESULT_OK with the restart extra.
        restartRequested = true;
        finish();
    }

    private void rateApp() {
        Analytics.trackEvent("rate_us", "channel", "setting");
        Navigator.openRatePage(this);
    }

    private void showContactDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.menu_contact_us).setItems(R.array.contact_us_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The index matches the position in R.array.contact_us_dialog: 0 opens the
                // offerwall FAQ and 1 sends feedback.
                switch (which) {
                    case 0:
                        HelpLinks.show(SettingsActivity.this, "faq_offerwall_cannot_getcoins", R.string.offerwall_faq);
                        break;
                    case 1:
                        Navigator.sendFeedback(SettingsActivity.this, true);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void confirmLogout() {
        Analytics.trackEvent("menu_logout");
        logoutDialog = CustomDialogs.create(this, getLayoutInflater(), null, getString(R.string.logout_warning), getString(R.string.button_yes), getString(R.string.button_cancel),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button logs out; any other button does nothing.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                logout();
                                break;
                            default:
                                break;
                        }

                    }
                });
        logoutDialog.show();
    }

    /**
     * The sign-out itself is left to the application object; this screen does not finish
     * afterwards.
     */
    private void logout() {
        ((InstaHubApplication)getApplication()).logout();
    }

}
