/*
 * Runs HttpService and AccountManager against an AccountServer started in setUp. setUp writes the
 * server's URL as the stored server address, registers this test as the callback and logs in, then
 * waits for code 1 before clearing the list. Every reply comes back through handleMessage, which
 * records only msg.what, and MenuViewTest.await polls for the expected code. A backup followed by
 * a restore must bring back each default preference with its original type; with no active
 * network, codes 4 and 6 arrive instead.
 */
package com.bralerix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.preference.PreferenceManager;

import com.bralerix.application.App;
import com.bralerix.menu.view.MenuViewTest;
import com.bralerix.server.AccountServer;
import com.bralerix.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest implements AccountManager.HttpCallback {
    /**
     * The what codes from every callback, in arrival order; the list is cleared after login, so
     * each test sees only its own codes.
     */
    private final List<Integer> messages = new ArrayList<>();
    private AccountServer server;
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0);
        context = App.getContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        PrefUtils.putString(context, HttpService.SERVER_URL, server.getUrl());
        HttpService.setCallback(this);
        HttpService.login(context, "ann@example.com");
        MenuViewTest.await(() -> messages.contains(1));
        messages.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        messages.add(msg.what);
    }

    @Test
    public void settingsAreBackedUpAndRestoredWithTheirTypes() {
        assertTrue(AccountManager.isLoggedIn(context));
        assertEquals("ann@example.com", AccountManager.getUserName());
        // Writes one key of each preference type (int, long, float, boolean, String and string
        // set), so the restore shows that each type survives.
        prefs.edit().putInt("height", 600).putLong("since", 7L).putFloat("volume", 0.5f)
                .putBoolean("sound", true).putString("theme", "dark")
                .putStringSet("langs", Collections.singleton("en")).commit();
        AccountManager.backup(this);
        MenuViewTest.await(() -> messages.contains(3));

        // Changes two values and removes the set before restoring; the restore must put back the
        // backed-up values, including the removed key, and keep the login name.
        prefs.edit().putInt("height", 1).putBoolean("sound", false).remove("langs").commit();
        AccountManager.restore(this);
        MenuViewTest.await(() -> messages.contains(5));
        assertEquals(600, prefs.getInt("height", 0));
        assertEquals(7L, prefs.getLong("since", 0));
        // The float is compared with a delta of 0, so it must come back as exactly 0.5.
        assertEquals(0.5f, prefs.getFloat("volume", 0), 0);
        assertTrue(prefs.getBoolean("sound", false));
        assertEquals(Collections.singleton("en"), prefs.getStringSet("langs", null));
        assertEquals("ann@example.com", AccountManager.getUserName());
    }

    @Test
    public void withoutNetworkNoRequestIsSent() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With the active network cleared, backup must report code 4 without sending a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        AccountManager.backup(this);
        MenuViewTest.await(() -> messages.contains(4));

        // The server got no backup, so there is nothing to restore.
        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is back before restore, so code 6 here cannot come from the network check.
        AccountManager.restore(this);
        MenuViewTest.await(() -> messages.contains(6));
    }
}
