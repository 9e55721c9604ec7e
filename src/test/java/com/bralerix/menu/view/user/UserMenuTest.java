/*
 * Tests the user card, the last cell of the menu grid, against a local AccountServer. When logged
 * out, the card offers a login that needs the GET_ACCOUNTS permission. When logged in, it shows
 * the account name and runs backup, restore and sign-out. The server URL goes into the
 * HttpService.SERVER_URL preference before each test. Every server call is awaited through
 * MenuViewTest.await until the expected toast or view appears.
 */
package com.bralerix.menu.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralerix.application.App;
import com.bralerix.http.HttpService;
import com.bralerix.inputmethod.keyboard.services.analytics.AnalyticsHolder;
import com.bralerix.menu.login.LoginActivity;
import com.bralerix.menu.view.MenuViewTest;
import com.bralerix.menu.view.PopupMenuController;
import com.bralerix.server.AccountServer;
import com.bralerix.utils.PrefUtils;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserMenuTest {
    private AccountServer server;
    private Context context;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0);
        context = App.getContext();
        PrefUtils.putString(context, HttpService.SERVER_URL, server.getUrl());
        // Only menu_big is enabled, so no menu ad item comes before the card.
        MenuViewTest.enableAds("menu_big");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Shows the menu in an activity and returns its user card, the grid's last cell.
     */
    private View openCard() {
        // The menu is shown from a controller in a plain activity rather than under the keyboard.
        // One looper round after show lets the grid lay out its cells.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        PopupMenuController menu = new PopupMenuController();
        View view = menu.getView(new ContextThemeWrapper(activity, R.style.AppTheme), host);
        host.addView(view);
        menu.show(false);
        MenuViewTest.await(() -> true);
        grid = view.findViewById(R.id.recycler_view);
        return card();
    }

    private View card() {
        // The card is read from the grid again on each call, because a change of login state
        // replaces the cell.
        return grid.getChildAt(grid.getChildCount() - 1);
    }

    private void awaitToast(int text) {
        MenuViewTest.await(() -> context.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutCardOpensLoginOnlyWithTheAccountsPermission() {
        View google = openCard().findViewById(R.id.button_google);
        // Without the permission nothing is started. The click logs an event whose label is the
        // missing permission.
        google.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        List<Bundle> events = AnalyticsHolder.getTrackerFor(context).getEvents();
        assertEquals(Manifest.permission.GET_ACCOUNTS, events.get(events.size() - 1).getString("label"));

        // Once the permission is granted, the same button starts LoginActivity with LOGIN_TYPE 0,
        // the chooser flow covered by LoginActivityTest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        google.performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("LOGIN_TYPE", -1));
    }

    @Test
    public void loggedInCardBacksUpRestoresAndSignsOut() {
        // HttpService.login with just a name goes to the local server. The test waits for the
        // stored key to become non-empty before opening the card, so the logged-in layout is
        // shown.
        HttpService.login(context, "ann@example.com");
        MenuViewTest.await(() -> !PrefUtils.getString(context, "user_account_key").isEmpty());
        View card = openCard();
        assertEquals("ann@example.com", ((TextView) card.findViewById(R.id.user_name)).getText().toString());

        card.findViewById(R.id.button_backup).performClick();
        awaitToast(R.string.user_toast_successful_backup);
        card.findViewById(R.id.button_restore).performClick();
        awaitToast(R.string.user_toast_successful_restore);

        // Signing out empties the stored key, and the card switches back to the logged-out layout
        // with the login button.
        card.findViewById(R.id.button_login_out).performClick();
        MenuViewTest.await(() -> card().findViewById(R.id.button_google) != null);
        assertEquals("", PrefUtils.getString(context, "user_account_key"));
    }

    @Test
    public void cardOfAKeyTheServerForgotSignsOut() {
        // The server does not know this key, so backup fails with the login-failed toast and the
        // card then falls back to the logged-out layout.
        PrefUtils.putString(context, "user_account_key", "stale");
        openCard().findViewById(R.id.button_backup).performClick();
        awaitToast(R.string.user_toast_login_failed);
        MenuViewTest.await(() -> card().findViewById(R.id.button_google) != null);
    }
}
