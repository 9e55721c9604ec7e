/*
 * Wraps HttpService for the account screens: login state is read from stored preferences, and each
 * backup or restore call remembers its callback so that sign-out can report to the same one.
 */
package com.bralerix.http;

import android.content.Context;
import android.text.TextUtils;

import com.bralerix.application.App;
import com.bralerix.utils.NetworkUtils;
import com.bralerix.utils.PrefUtils;

/**
 * The signed-in account, from the account key and name that login stores. Backup and restore go
 * through HttpService; their results and sign-out (message 1) reach the last callback given.
 */
public class AccountManager {
    /**
     * Only the latest callback is kept; each backup or restore replaces it.
     */
    private static HttpCallback callback;

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(PrefUtils.getString(context, "user_account_key"));
    }

    public static String getUserName() {
        return PrefUtils.getString(App.getContext(), "user_account_name");
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static void backup(HttpCallback cb) {
        callback = cb;
        HttpService.backup(cb);
    }

    public static void restore(HttpCallback cb) {
        callback = cb;
        HttpService.restore(cb);
    }

    public static void signOut() {
        HttpService.logout();
        if (callback != null) {
            // With no earlier backup or restore there is no callback and nothing is reported; the
            // stored key and name are cleared either way.
            HttpService.report(callback, 1);
        }
    }

    /**
     * A dismissable callback has given up on its results, so none is delivered to it.
     */
    public interface HttpCallback extends HttpService.HttpCallback {
        boolean isDismissable();
    }
}
