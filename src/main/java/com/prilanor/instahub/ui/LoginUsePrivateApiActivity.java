/*
 * Signs a user in with a username and password through SessionManager and stores the account in
 * the jinstagram session. It then registers the install with the app's own server before opening
 * PostLikeActivity. The action-bar check button and the keyboard's Done action both lead to
 * attemptLogin. That method blocks repeat calls with loginInProgress and spins the button while
 * the call runs. A successful login calls registerAccount. Its success marks the install
 * registered, reconciles credits and opens the main screen, and its failures show a retry dialog
 * that runs registerAccount again.
 */
package com.prilanor.instahub.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bepop.bepop.R;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.prilanor.privateapi.ApiCallback;
import com.prilanor.privateapi.SessionManager;
import com.prilanor.entity.login.LoginData;
import com.prilanor.instahub.net.ApiEndpoint;
import com.prilanor.instahub.net.ApiRequest;
import com.prilanor.instahub.net.ResponseCallback;
import com.prilanor.instahub.entity.BaseReq;
import com.prilanor.instahub.entity.BaseResWithData;
import com.prilanor.instahub.entity.NewUserCallback;
import com.prilanor.instahub.task.RetryHandler;
import com.prilanor.instahub.fragment.AlertDialogs;
import com.prilanor.instahub.util.AppConfig;
import com.prilanor.instahub.util.Logger;
import com.prilanor.instahub.util.Prefs;
import com.prilanor.instahub.util.Analytics;
import com.prilanor.instahub.util.AppState;
import com.prilanor.instahub.util.Navigator;
import com.prilanor.instahub.util.ProxyInfo;
import com.prilanor.instahub.util.NewUserChecker;
import com.prilanor.instahub.service.AccountService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Map;

import org.jinstagram.InstagramSession;
import org.jinstagram.entity.users.basicinfo.Counts;

/**
 * Holds the form fields, the action-bar check button and the two session objects that every
 * callback shares. Dialogs use the activity's managed showDialog/onCreateDialog mechanism, keyed
 * by the DIALOG_ constants.
 */
@SuppressLint("SetJavaScriptEnabled")
public class LoginUsePrivateApiActivity extends SherlockFragmentActivity implements View.OnClickListener {
    private EditText usernameField;
    private EditText passwordField;
    /**
     * Created in onCreateOptionsMenu, not in onCreate, so it is null while initViews runs; the
     * text watchers test for null for that reason.
     */
    private ImageView checkButton;
    /**
     * Set while a login or the proxy warning is being handled, so repeated taps or Done presses
     * start only one request. The login callbacks and the IOException handler clear it again.
     */
    private boolean loginInProgress = false;
    /**
     * Holds the saved user and token; onCreate, registerAccount and the login success path all
     * read or write it.
     */
    private InstagramSession apiClient;
    /**
     * Performs the username/password login and keeps the last signed-in user, whose name pre-fills
     * the form.
     */
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_private_api);
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both objects are fetched before initViews, which reads sessionManager to pre-fill the
        // username.
        apiClient = InstagramSession.getInstance(getApplicationContext());
        sessionManager = SessionManager.getInstance(this);
        initViews();
        // Without a needed login, a registered install goes straight to the main screen and an
        // unregistered one registers now.
        if (!apiClient.isLoginNeeded()) {
            if (Prefs.isRegistered()) {
                openMainScreen();
            } else if (!Prefs.isRegistered()) {
                registerAccount();
            }
        }
        // Calls Navigator.startSession only while AppConfig.SESSION_STARTED is false, so it is not
        // started twice once the flag is set.
        if (!AppConfig.SESSION_STARTED) {
            Navigator.startSession(this);
        }
    }

    private void initViews() {
        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.password);
        // The two watchers apply the same rule: the check button is enabled only when both fields
        // are non-empty, whichever field changed last.
        usernameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both fields rather than s. For example, clearing the username disables the
                // button even though the password is still filled.
                if (TextUtils.isEmpty(usernameField.getText()) || TextUtils.isEmpty(passwordField.getText())) {
                    if (checkButton != null) {
                        checkButton.setEnabled(false);
                    }
                } else {
                    if (checkButton != null) {
                        checkButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same rule as the username watcher; both are needed because an edit to either field can
        // flip the result.
        passwordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(usernameField.getText()) || TextUtils.isEmpty(passwordField.getText())) {
                    if (checkButton != null) {
                        checkButton.setEnabled(false);
                    }
                } else {
                    if (checkButton != null) {
                        checkButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the Done action is consumed; other actions return false so the system
                // handles them.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    handled = true;
                }
                return handled;
            }
        });

        // Pre-fills the last saved username and moves focus to the password, so a returning user
        // types only the password.
        if (sessionManager.getSavedUser() != null && !TextUtils.isEmpty(sessionManager.getSavedUser().getUsername())) {
            usernameField.setText(sessionManager.getSavedUser().getUsername());
            passwordField.requestFocus();
        }
    }

    /**
     * Passes the string resource id under "message_id", which onCreateDialog and onPrepareDialog
     * read to set the progress text. Any exception from showDialog is swallowed so the caller
     * carries on.
     */
    private void showMessageDialog(int dialogId, int msgId) {
        Bundle messageArgs = new Bundle();
        messageArgs.putInt("message_id", msgId);
        try {
            showDialog(dialogId, messageArgs);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a BaseReq, filled by AccountService from the current session, to the REGISTER endpoint
     * by POST. The progress dialog shown first is dismissed in both callbacks. Called after a
     * successful login, from onCreate when no login is needed but the install is unregistered, and
     * from the retry button of DIALOG_REGISTER_FAILED.
     */
    private void registerAccount() {
        showMessageDialog(DIALOG_PROGRESS, R.string.login_register_with_popu_server);
        final BaseReq request = new BaseReq();
        AccountService.fillRequest(this, request, apiClient);
        new ApiRequest<BaseResWithData>(request, ApiEndpoint.REGISTER, "method_post").send(BaseResWithData.class, new ResponseCallback<BaseResWithData>() {

            @Override
            public void onSuccess(BaseResWithData response) {
                try {
                    dismissDialog(DIALOG_PROGRESS);
                } catch (Exception e) {
                }
                // Success needs both code 200 and a data payload; a 200 with null data is treated
                // as a failure and offers a retry.
                int code = response.getMeta().getCode();
                if (code == 200 && response.getData() != null) {
                    Prefs.setRegistered(true);
                    updateCredits(response.getData().getCredits());
                    Analytics.logEvent(LoginUsePrivateApiActivity.this, "login_successfully2", "appid", "PrivateAPI");
                    Analytics.trackEvent("RegisterSuccess");
                    AppState.onRegistered();
                    // Uses the id of the user saved in apiClient, so the login success path must
                    // call apiClient.save before registerAccount.
                    AccountService.reportRegistered(LoginUsePrivateApiActivity.this.getApplicationContext(), Long.valueOf(apiClient.getUser().getId()));
                    openMainScreen();
                } else {
                    // Code -1 gets an extra LoginFailed event; every non-success code is still
                    // logged below.
                    if (code == -1) {
                        Analytics.logEvent(LoginUsePrivateApiActivity.this, "LoginFailed", "PrivateFailedRetryCode", "" + code);
                    }
                    // Clearing the flag makes the next onCreate without a needed login try to
                    // register again.
                    Prefs.setRegistered(false);
                    try {
                        showDialog(DIALOG_REGISTER_FAILED);
                    } catch (Exception e) {
                    }
                    String msg = response.toString();
                    // Caps the logged response text: anything over 256 characters is cut to its
                    // first 250. A 300-character text is logged as 250 characters, while lengths
                    // 251 to 256 pass unchanged.
                    if (msg != null && msg.length() > 256) {
                        msg = msg.substring(0, 250);
                    }
                    Analytics.logEvent(LoginUsePrivateApiActivity.this, "login_failure2", "error_code", "" + code, "error_msg", "" + msg);
                    Analytics.trackEvent("RegisterRetry", "errorCode", "" + code, "message", "" + msg);
                }
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {
                // An empty msg is logged as two quote characters, so the event carries a visible
                // value instead of an empty one.
                Analytics.trackEvent("RegisterFailed", "error_code", "" + code, "error_msg", "".equals(msg) ? "\"\"" : msg, "error",
                        error.getLocalizedMessage());
                if (code == -1) {
                    Analytics.logEvent(LoginUsePrivateApiActivity.this, "LoginFailed", "PrivateFailedCode", "" + code);
                }
                try {
                    dismissDialog(DIALOG_PROGRESS);
                } catch (Exception e) {
                }
                Prefs.setRegistered(false);
                try {
                    showDialog(DIALOG_REGISTER_FAILED);
                } catch (Exception e) {
                }

                // Here the server message is capped at 100 characters, and the throwable's message
                // gets the same 256-to-250 cut as the success path.
                if (msg != null && msg.length() > 100) {
                    msg = msg.substring(0, 100);
                }
                String eMsg = error.getLocalizedMessage();
                if (eMsg != null && eMsg.length() > 256) {
                    eMsg = eMsg.substring(0, 250);
                }
                Analytics.logEvent(LoginUsePrivateApiActivity.this, "login_failure2", "error_code", "" + code, "error_msg", "".equals(msg) ? "\"\"" : "" + msg,
                        "throw", "" + eMsg);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackEvent("view_private_login");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed in onPause so the start and end of the page pair
        // up.
        MobclickAgent.onPageStart("LoginUsePrivateApiActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginUsePrivateApiActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Puts a custom view with check and cancel buttons into the action bar instead of adding menu
     * items; returning true keeps the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = this.getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = LayoutInflater.from(this).inflate(R.layout.login_custom_view, null);
        actionBar.setCustomView(view, lp);
        // Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, so the title and up
        // arrow set in onCreate no longer show.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        checkButton = view.findViewById(R.id.check_iv);
        ImageView cancelButton = view.findViewById(R.id.cancel_iv);
        // Starts disabled; the watchers change it only on the next edit in either field.
        checkButton.setEnabled(false);
        // Both buttons go to onClick, which tells them apart by view id.
        checkButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return true;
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

    /**
     * Ids for the managed dialogs built in onCreateDialog; DIALOG_PROGRESS needs an args Bundle
     * carrying "message_id".
     */
    private static final int DIALOG_REGISTER_FAILED = 1;
    private static final int DIALOG_PROGRESS = 2;
    private static final int DIALOG_CLIENT_ID_INVALID = 3;

    /**
     * Android calls this once per id and then reuses the dialog, so per-show values such as the
     * progress message must also be set in onPrepareDialog.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_REGISTER_FAILED: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.login_failed_to_register)).setCancelable(false)
                    .setPositiveButton(R.string.button_retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry runs the whole registration again, including a new progress
                            // dialog; Cancel leaves the user on the login form with the install
                            // still unregistered.
                            registerAccount();
                        }
                    }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            dialog = builder.create();
            break;
        }
        case DIALOG_PROGRESS: {
            dialog = new ProgressDialog(this);
            ((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
            ((ProgressDialog) dialog).setIcon(R.drawable.icon);
            // Needs the args Bundle from showMessageDialog; the resource id it carries is read
            // here and again in onPrepareDialog.
            Logger.log("dialog message id: " + args.getInt("message_id"));
            ((ProgressDialog) dialog).setMessage(getString(args.getInt("message_id")));
            ((ProgressDialog) dialog).setIndeterminate(true);
            ((ProgressDialog) dialog).setCancelable(false);
            break;
        }
        // Its only button opens WelcomeActivity and finishes this screen.
        case DIALOG_CLIENT_ID_INVALID: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.login_client_id_invalid)).setCancelable(false)
                    .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(LoginUsePrivateApiActivity.this, WelcomeActivity.class));
                            finish();
                        }
                    });
            dialog = builder.create();
            break;
        }
        }
        // An unknown id returns null.
        return dialog;
    }

    /**
     * Runs before every show, so a reused progress dialog picks up the message id of the current
     * call.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
        case DIALOG_PROGRESS:
            ((ProgressDialog) dialog).setMessage(getString(args.getInt("message_id")));
            break;
        default:
            break;
        }
    }

    /**
     * Takes the server value only when it is not lower than the stored one. A lower server value,
     * for example 40 against a stored 50, calls AccountService.syncCredits with the "login" tag
     * instead of overwriting. An equal or higher value, for example 60 against 50, is stored
     * directly.
     */
    private void updateCredits(int credits) {
        if (credits < Prefs.getCredits(this)) {
            AccountService.syncCredits(this, "login");
        } else {
            Prefs.setCredits(getApplicationContext(), credits);
        }
    }

    /**
     * Finishes this activity so Back from PostLikeActivity does not return to the login form.
     */
    private void openMainScreen() {
        startActivity(new Intent(this, PostLikeActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // check_iv submits the form; cancel_iv closes the screen without logging in.
        switch (v.getId()) {
        case R.id.check_iv:
            attemptLogin();
            break;
        case R.id.cancel_iv:
            finish();
            break;
        default:
            break;

        }
    }

    private void attemptLogin() {

        // Does nothing while loginInProgress is set. With the proxy check on and a proxy host
        // configured, it shows a warning and does not log in. Otherwise it animates the check
        // button and calls sessionManager.login, whose callbacks restore the button and clear the
        // flag.
        if (!loginInProgress) {
            loginInProgress = true;
            // A proxy counts as present when ProxyInfo reports a non-empty host; an empty or null
            // host lets the login go ahead.
            if (Prefs.isProxyCheckEnabled() && !TextUtils.isEmpty(ProxyInfo.get(this).host)) {
                AlertDialog dialog = AlertDialogs.create(this);
                dialog.setMessage(getString(R.string.proxy_forbidden));
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_i_see), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.logEvent(LoginUsePrivateApiActivity.this, "proxy_detected", "from", "PrivateLogin");
                    }
                });
                dialog.show();
                // Cleared at once because no request was started, so a later tap is accepted.
                loginInProgress = false;
            } else {
                // The spinner drawable and rotation replace the check icon until a callback or the
                // IOException handler sets layer_check again.
                checkButton.setImageResource(R.drawable.layer_spinner);
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_spinner);
                checkButton.setAnimation(animation);
                animation.start();
                final String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                try {
                    Analytics.trackEvent("PrivateLogin", "username", username);
                    sessionManager.login(username, password, new ApiCallback<LoginData>() {
                        @Override
                        public void onSuccess(LoginData data) {
                            // A null result acts as a silent failure: the button is reset and no
                            // dialog or registration follows.
                            if (data == null) {
                                animation.cancel();
                                loginInProgress = false;
                                checkButton.setImageResource(R.drawable.layer_check);
                                return;
                            }
                            Analytics.logEvent(LoginUsePrivateApiActivity.this, "Login", "result", "PrivateLoginSuccess");
                            // Copies the user into a jinstagram User, with empty bio and website
                            // and blank counts, so apiClient can store it.
                            org.jinstagram.entity.common.User user = new org.jinstagram.entity.common.User();
                            user.setBio("");
                            user.setFullName(data.getUser().getFullName());
                            user.setId(data.getUser().getId());
                            user.setProfilePictureUrl(data.getUser().getProfilePictureUrl());
                            user.setUserName(data.getUser().getUsername());
                            user.setWebsiteUrl("");
                            user.setCounts(new Counts());
                            // Saves the user with a fixed token value. This must happen before
                            // registerAccount, which reads apiClient.getUser().getId().
                            apiClient.save(user, new org.jinstagram.auth.model.Token("private_token", "private_token"));
                            // Errors from saving the user or binding it are ignored, so
                            // registration still runs.
                            try {
                                sessionManager.saveUser(data.getUser());
                                AccountService.bindUser(LoginUsePrivateApiActivity.this, "" + apiClient.getUser().getId());
                            } catch (Exception e1) {
                            }
                            // The button reset below runs right after these calls return;
                            // registration shows its own progress dialog.
                            registerAccount();
                            // Runs on each successful login until a "yes" result is recorded by
                            // setNewUserChecked.
                            if (!Prefs.isNewUserChecked()) {
                                NewUserChecker.check(new NewUserCallback("" + data.getUser().getId(), data.getUser().getUsername()), true, new NewUserChecker.Listener() {

                                    @Override
                                    public void onResult(String result) {
                                        int retryInterval = 0;
                                        // The result is a ';'-separated string. "no;30" schedules
                                        // RetryHandler with 30, and plain "no" or "no;30;x" uses
                                        // 0. A non-numeric value such as "no;abc" throws before
                                        // scheduling and is swallowed. Only an exact "yes" marks
                                        // the check done; anything else leaves it to run on the
                                        // next login.
                                        if ("no".equals(result.split(";")[0])) {
                                            try {
                                                retryInterval = result.split(";").length == 2 ? Integer.valueOf(result.split(";")[1]) : 0;
                                                RetryHandler.schedule(LoginUsePrivateApiActivity.this, retryInterval);
                                            } catch (Exception e) {
                                            }
                                        } else if ("yes".equals(result)) {
                                            Prefs.setNewUserChecked();
                                        }
                                    }
                                });
                            }

                            animation.cancel();
                            loginInProgress = false;
                            checkButton.setImageResource(R.drawable.layer_check);
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            try {
                                dismissDialog(DIALOG_PROGRESS);
                            } catch (Exception e) {
                            }
                            Analytics.logEvent(LoginUsePrivateApiActivity.this, "native_api_login_failure", "error", "" + error, "content", "" + content);
                            Analytics.trackEvent("PrivateLoginFailed", "error", error.getLocalizedMessage(), "content", content);

                            // Falls back to the client-id-invalid text. If content parses as a
                            // JSON object of strings with a "message" key, that message is shown
                            // instead; for example {"message":"bad password"} shows "bad
                            // password". Content that cannot be parsed keeps the fallback.
                            String msg = getResources().getString(R.string.login_client_id_invalid);
                            if (content != null) {
                                try {
                                    Map<String, String> response = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {
                                    }.getType());
                                    if (response != null && response.get("message") != null) {
                                        msg = response.get("message");
                                    }
                                } catch (JsonSyntaxException e1) {

                                }
                            }
                            // A message that contains the token takes this branch. It offers to open the
                            // first of the configured Instagram URLs so the user can clear the
                            // check there.
                            if (msg.contains("checkpoint_required")) {// need check point
                                final AlertDialog dialog1 = AlertDialogs.create(LoginUsePrivateApiActivity.this);
                                dialog1.setMessage(getString(R.string.login_instagram));
                                dialog1.setTitle("Error");
                                dialog1.setCanceledOnTouchOutside(false);
                                dialog1.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_login),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the first entry of AppConfig.INSTAGRAM_URLS,
                                                // so the array must hold at least one element.
                                                Navigator.openUrl(LoginUsePrivateApiActivity.this, AppConfig.INSTAGRAM_URLS[0]);
                                            }
                                        });
                                dialog1.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                try {
                                    dialog1.show();
                                } catch (Exception e) {
                                }
                            } else {// not a check point case
                                // Any other error shows its message with a single OK button.
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginUsePrivateApiActivity.this);
                                builder.setMessage(msg).setCancelable(false).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                try {
                                    dialog.show();
                                } catch (Exception e) {
                                }
                            }
                            animation.cancel();
                            loginInProgress = false;
                            checkButton.setImageResource(R.drawable.layer_check);
                        }
                    });
                } catch (IOException e) {
                    // When the login call throws IOException no callback runs, so the button and
                    // the flag are reset here.
                    e.printStackTrace();
                    animation.cancel();
                    loginInProgress = false;
                    checkButton.setImageResource(R.drawable.layer_check);
                }
            }
        }
    }
}
