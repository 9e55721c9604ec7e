/*
 * Runs a short-lived sign-in step chosen by the LOGIN_TYPE extra. Type 0 opens an account picker
 * limited to Google accounts. Its result, in onActivityResult, either starts a server login
 * through HttpService or stores the chosen email in preferences, and the activity then finishes.
 * Other request codes are forwarded to HttpService, which reports outcomes through handleMessage;
 * that method shows a toast for the message code and finishes again.
 */
package com.bralerix.menu.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.common.config.AppConfig;
import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.application.App;
import com.bralerix.http.HttpService;
import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.ui.BaseActivity;
import com.bralerix.utils.AccountUtils;
import com.bralerix.utils.NetworkUtils;
import com.bralerix.utils.PrefUtils;

public class LoginActivity extends BaseActivity implements HttpService.HttpCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra defaults to 0, the Google path; values other than 0 and 1 match no case
        // and do nothing here.
        int type = intent.getIntExtra("LOGIN_TYPE", 0);
        switch (type) {
            case 0:
                // Request code 234 ties the picker's answer back to onActivityResult, and the
                // account type filter "com.google" limits the choice to Google accounts.
                startActivityForResult(AccountUtils.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null), 234);
                EventLogger.logEvent(LoginActivity.this, "account", "account_google", "item");
                break;
            case 1:
                // Type 1 only checks connectivity and logs an event; when offline it shows a toast
                // and finishes instead.
                if (!NetworkUtils.isConnected(this)) {
                    Toast.makeText(this, getString(R.string.no_network_connected_toast), Toast.LENGTH_SHORT).show();
                    LoginActivity.this.finish();
                    break;
                } else {
                    EventLogger.logEvent(LoginActivity.this, "account", "account_facebook", "item");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than the Google account picker are handed to the HTTP service
        if (requestCode != 234 && requestCode != 236){
            HttpService.onActivityResult(requestCode, resultCode, data);
        } else  {
            // A cancelled picker skips the login and goes straight to the finish call below; 236
            // is handled like 234 apart from the event it logs.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 236) {
                    EventLogger.logEvent(LoginActivity.this, "setup_step4", "complete_google", "item");
                } else {
                    EventLogger.logEvent(LoginActivity.this, "login_popup_google", "ok", "item");
                }
                // This return also skips the finish call at the end of the branch.
                if (data == null) {
                    return;
                }
                // handle the google login result
                final String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // With server login on, the email goes to the server login; with it off, the email
                // is saved under both the key and the name preference, so both read back as the
                // same address.
                if (AppConfig.serverLoginEnabled){
                    HttpService.login(this, email);
                } else {
                    PrefUtils.putString(App.getContext(), "user_account_key", email);
                    PrefUtils.putString(App.getContext(), "user_account_name", email);
                }
                // Registers this activity as the receiver for later HttpService results, which
                // arrive in handleMessage.
                HttpService.setCallback(this);

            }
            supportFinishAfterTransition();

        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Each known code picks a success or failure toast, and code 2 also calls
        // HttpService.logout. Every code, unknown ones included, ends in the finish call after the
        // switch.
        switch (msg.what) {
            case 1:
                Toast.makeText(this,
                        getString(R.string.user_toast_successful_login),
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this,
                        getString(R.string.user_toast_login_failed),
                        Toast.LENGTH_SHORT).show();
                HttpService.logout();
                break;
            case 3:
                Toast.makeText(this,
                        getString(R.string.user_toast_successful_backup),
                        Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this,
                        getString(R.string.user_toast_failed_backup),
                        Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(this,
                        getString(R.string.user_toast_successful_restore),
                        Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(this,
                        getString(R.string.user_toast_failed_restore),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        supportFinishAfterTransition();
    }

    @Override
    public boolean isLoginRequired() {
        return shouldRequireLogin();
    }

    @Override
    public String getPageName() {
        return "Login";
    }
}
