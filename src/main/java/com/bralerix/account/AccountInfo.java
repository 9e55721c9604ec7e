/*
 * Takes the sign-in state from AccountManager each time getInfo is called. It wraps that state in
 * an Info, which only this package can construct, and whose toString turns it into one of two
 * fixed labels.
 */
package com.bralerix.account;

import com.bralerix.application.App;
import com.bralerix.http.AccountManager;

/**
 * What the user card's events tell about the account: its type and whether one is signed in.
 */
public class AccountInfo {

    public static Info getInfo() {
        return new Info(AccountManager.isLoggedIn(App.getContext()));
    }

    public static class Info {
        private final boolean loggedIn;

        Info(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        @Override
        public String toString() {
            return loggedIn ? "google_logged_in" : "google_logged_out";
        }
    }
}
