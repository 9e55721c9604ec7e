/*
 * Drives the HTML game screens in Robolectric. GameListTabActivity loads the list, which comes
 * from the bundled game_config.json asset when the remote "game_list_config" value is empty, and
 * shows it in a RecyclerView. Tapping a row starts GameActivity with the game's URL, its aspect
 * ratio and a from_game_list flag. GameActivity loads the URL in a WebView and picks landscape or
 * portrait from the ratio. On back it steps through WebView history before finishing, and once
 * finishing it logs a game_play event and opens the list when stopped.
 */
package com.bralerix.plugin.htmlgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bralerix.inputmethod.keyboard.services.analytics.AnalyticsHolder;
import com.bralerix.plugin.htmlgame.bean.GameItem;
import com.emoji.inputmethod.desi.dev.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Running both before and after each test means only the list a test sets itself is seen,
     * since the remote config instance is shared.
     */
    @Before
    @After
    public void clearRemoteList() {
        FirebaseRemoteConfig.getInstance().setValue("game_list_config", "");
    }

    @Test
    public void gameListShowsBundledGamesAndOpensTappedGame() throws Exception {
        // The first bundled game is read straight from the asset, so the assertions compare
        // against the same data the activity shows.
        GameItem bundled = LoganSquare.parse(app.getAssets().open("game_config.json"),
                com.bralerix.plugin.htmlgame.bean.GameInfo.class).gameList.get(0);
        GameListTabActivity.startWithGame(app, bundled);
        // startWithGame passes the game as a JSON string in "extra_game", so the string is parsed
        // back to compare the URL.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(bundled.url, LoganSquare.parse(intent.getStringExtra("extra_game"), GameItem.class).url);

        GameListTabActivity activity = Robolectric.buildActivity(GameListTabActivity.class, intent).setup().get();
        // The RecyclerView is the first child of the game_list container; the empty-list test
        // reads the container's second and third children.
        final RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.game_list)).getChildAt(0);
        // Rows exist only after the load completes and a layout pass runs, so the test polls for
        // them.
        await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals(bundled.name, ((TextView) row.findViewById(R.id.game_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.game_icon)).getDrawable());

        row.performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(bundled.url, game.getStringExtra("game_url"));
        // The last argument is the delta, so the ratio must match exactly.
        assertEquals(bundled.aspectRatio, game.getFloatExtra("aspect_ratio", 0), 0);
        assertTrue(game.getBooleanExtra("from_game_list", false));
    }

    @Test
    public void emptyGameListShowsEmptyData() throws Exception {
        // An empty remote list shows the empty_data text in the container's third child and hides
        // its second child.
        FirebaseRemoteConfig.getInstance().setValue("game_list_config", "{\"game_list\":[]}");
        GameListTabActivity activity = Robolectric.buildActivity(GameListTabActivity.class).setup().get();
        final ViewGroup listView = activity.findViewById(R.id.game_list);
        final TextView error = (TextView) listView.getChildAt(2);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.empty_data), error.getText().toString());
        assertEquals(View.GONE, listView.getChildAt(1).getVisibility());
    }

    @Test
    public void listLeftBeforeAFailingFetchEndsStaysClosed() {
        FirebaseRemoteConfig.getInstance().setValue("game_list_config", "{\"game_list\":[]}");
        List<Runnable> fetches = new ArrayList<>();
        // AsyncTask work is routed into a list instead of running, which holds the fetch back
        // until the activity has already been destroyed.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Robolectric.buildActivity(GameListTabActivity.class).setup().pause().stop().destroy();
        // Running the held fetch and idling the looper delivers its result to a destroyed
        // activity; the test expects this not to throw and expects exactly one fetch to have been
        // queued.
        fetches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fetches.size());
    }

    @Test
    public void gamePlaysInWebViewAndOpensListOnStop() {
        // A ratio of 1.5 gives landscape, while an intent with no aspect_ratio extra gives
        // portrait in the next test.
        GameActivity.start(app, "https://games.example.com/wide/", 1.5f, false);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        GameActivity activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Home only sends the game to the background.
        controller.pause().stop();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The activity returns to the foreground before the WebView is checked.
        controller.restart().resume();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("https://games.example.com/wide/", shadowWebView.getLastLoadedUrl());

        // With two history entries, the first back press calls goBack and keeps the activity open,
        // and the second finishes it.
        shadowWebView.pushEntryToHistory("https://games.example.com/wide/");
        shadowWebView.pushEntryToHistory("https://games.example.com/wide/level2");
        pressBack(activity);
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());

        controller.pause().stop();
        List<Bundle> events = AnalyticsHolder.getTrackerFor(app).getEvents();
        // The game_play event is expected second to last, so one more event follows it on stop.
        // Its play time is stored as a string that must parse to a non-negative number.
        Bundle played = events.get(events.size() - 2);
        assertEquals("game_play", played.getString("event"));
        assertTrue(Long.parseLong(played.getString("game_play_time")) >= 0);
        // A stop after finishing starts GameListTabActivity.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameListTabActivity.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void gameWithoutWideRatioPlaysPortraitAndStopFromListStaysThere() {
        Intent intent = new Intent(app, GameActivity.class).putExtra("game_url", "https://games.example.com/tall/")
                .putExtra("from_game_list", true);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        controller.pause().stop();
        // Stopping this game, launched with from_game_list set, starts no other activity.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * Sends a full back press, down then up, then idles the main looper so anything the press
     * posted runs before the assertions.
     */
    private static void pressBack(GameActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls done every 10 ms for up to ten seconds, idling the main looper each time so posted
     * results arrive. It asserts at the end, so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
