/*
 * Tests LoginActivity against a local AccountServer whose URL is written to the
 * HttpService.SERVER_URL preference before each test. A type 0 login opens an account chooser for
 * a result, and the tests answer it and check the stored account key and name. With server login
 * off these are written directly; otherwise they come from the server. They are left empty when
 * the server is down or the chooser is cancelled. A type 1 login without a network only shows a
 * toast and finishes. Toasts from background work are awaited with MenuViewTest.await.
 */
package com.bralerix.menu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bralerix.application.App;
import com.bralerix.http.HttpService;
import com.bralerix.menu.view.MenuViewTest;
import com.bralerix.server.AccountServer;
import com.bralerix.utils.PrefUtils;
import com.common.config.AppConfig;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AccountServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0);
        context = App.getContext();
        PrefUtils.putString(context, HttpService.SERVER_URL, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // serverLoginEnabled is a static flag, so it is set back to true after
        // chosenAccountIsStoredWhenServerLoginIsOff turns it off.
        AppConfig.serverLoginEnabled = true;
    }

    private static LoginActivity start(int type) {
        Intent intent = new Intent(App.getContext(), LoginActivity.class).putExtra("LOGIN_TYPE", type);
        // setup() takes the activity through create, start and resume, so any chooser has already
        // been started when this returns.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Starts a type 0 login and answers the account chooser.
     */
    private static LoginActivity choose(int resultCode, String account) {
        LoginActivity activity = start(0);
        // The chooser must be the next activity started for a result, with request code 234. Its
        // answer carries the account name under KEY_ACCOUNT_NAME.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(234, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, resultCode,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        return activity;
    }

    /**
     * Joins the key and the name with "/" so one assertion checks both. A bare "/" means both are
     * empty.
     */
    private String account() {
        return PrefUtils.getString(context, "user_account_key") + "/" + PrefUtils.getString(context, "user_account_name");
    }

    @Test
    public void chosenAccountIsStoredWhenServerLoginIsOff() {
        AppConfig.serverLoginEnabled = false;
        LoginActivity activity = choose(Activity.RESULT_OK, "ann@example.com");
        assertTrue(activity.isFinishing());
        // With server login off, the chosen name is stored as both the key and the name.
        assertEquals("ann@example.com/ann@example.com", account());
    }

    @Test
    public void chosenAccountLogsInThroughTheServer() {
        LoginActivity activity = choose(Activity.RESULT_OK, "ann@example.com");
        assertTrue(activity.isFinishing());
        MenuViewTest.await(() -> context.getString(R.string.user_toast_successful_login)
                .equals(ShadowToast.getTextOfLatestToast()));
        // A server login stores a 36-character key of hex digits and dashes, the shape of a UUID
        // string, next to the chosen name.
        assertTrue(account().matches("[0-9a-f-]{36}/ann@example.com"));
    }

    @Test
    public void unreachableServerFailsTheLoginAndLogsOut() {
        // Stopping the server first makes the login request fail, after which both stored values
        // are empty.
        server.stop();
        choose(Activity.RESULT_OK, "ann@example.com");
        MenuViewTest.await(() -> context.getString(R.string.user_toast_login_failed)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("/", account());
    }

    @Test
    public void cancelledChooserClosesWithoutAnAccount() {
        assertTrue(choose(Activity.RESULT_CANCELED, null).isFinishing());
        assertEquals("/", account());
    }

    @Test
    public void otherLoginWithoutNetworkToastsAndCloses() {
        // Clearing the active network info makes the activity's connectivity check find no
        // network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(start(1).isFinishing());
        assertEquals(context.getString(R.string.no_network_connected_toast), ShadowToast.getTextOfLatestToast());
    }
}
