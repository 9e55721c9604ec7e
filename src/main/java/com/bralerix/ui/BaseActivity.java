/*
 * Abstract AppCompat activity that makes each screen state a page name and whether it needs a
 * login.
 */
package com.bralerix.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's own screens, on AppCompat. Each screen names its page and says whether it
 * needs a signed-in account.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract boolean isLoginRequired();

    public abstract String getPageName();

    /**
     * Screens need no account unless they say so.
     */
    protected boolean shouldRequireLogin() {
        // Defaults to false and is separate from isLoginRequired, which each screen must
        // implement.
        return false;
    }
}
