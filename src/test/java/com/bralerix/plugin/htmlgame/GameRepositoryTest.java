/*
 * Tests GameRepository's loading of the "game_list_config" value and its choice of game.
 * loadGameInfo parses the remote value, saves the raw string in prefs and hands the result to the
 * listener. ConfigLoadTask.fetchGameInfo falls back from the remote value to the saved copy and
 * then to a bundled asset. onGameInfoLoaded treats an empty list as a failure. pickGame returns
 * the loaded list's first game only for a while after the fetch, and a game given to
 * setSelectedGame only for a shorter while; the tests check both by rewriting private time fields.
 */
package com.bralerix.plugin.htmlgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bralerix.plugin.htmlgame.bean.GameInfo;
import com.bralerix.plugin.htmlgame.bean.GameItem;
import com.bralerix.utils.PrefUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameRepositoryTest {
    /**
     * One minute in milliseconds, used to place the stored times just inside or just outside
     * pickGame's windows.
     */
    private static final long MINUTE = 60 * 1000L;
    /**
     * A minimal remote config with one game; one test makes a "Saved" variant of it by replacing
     * the name.
     */
    private static final String REMOTE = "{\"game_list\":[{\"name\":\"Remote\",\"url\":\"https://g.example/r\"}]}";

    private final Context app = RuntimeEnvironment.getApplication();
    private final GameRepository repository = new GameRepository();
    private GameInfo loaded;
    private boolean failed;

    /**
     * Records which callback ran, so the tests can assert on loaded and failed after driving the
     * repository.
     */
    private final GameRepository.GameConfigListener listener = new GameRepository.GameConfigListener() {
        @Override
        public void onLoaded(GameInfo gameInfo) {
            loaded = gameInfo;
        }

        @Override
        public void onFailed() {
            failed = true;
        }
    };

    @After
    public void clearRemote() {
        // The FirebaseRemoteConfig instance is shared, so the value is reset to keep one test's
        // config from reaching the next.
        FirebaseRemoteConfig.getInstance().setValue("game_list_config", "");
    }

    /**
     * Writes a private long field of the repository by name, so the tests can age lastFetchTime or
     * selectedTime without waiting.
     */
    private void setTime(String name, long value) throws Exception {
        Field field = GameRepository.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setLong(repository, value);
    }

    @Test
    public void loadGivesTheRemoteListAndSavesIt() throws InterruptedException {
        FirebaseRemoteConfig.getInstance().setValue("game_list_config", REMOTE);
        repository.loadGameInfo(listener);
        // The load finishes asynchronously and reports through the main looper, so this loop
        // sleeps and idles the looper up to 500 times, about five seconds, until onLoaded has
        // fired.
        for (int i = 0; i < 500 && loaded == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Remote", loaded.gameList.get(0).name);
        // The raw remote string is saved unchanged under "pref_game_list_config", and this is the
        // copy that fetchGameInfo falls back to.
        assertEquals(REMOTE, PrefUtils.getString(app, "pref_game_list_config"));
        assertSame(loaded.gameList.get(0), repository.pickGame());
    }

    @Test
    public void fallsBackToTheSavedCopyThenTheAsset() {
        // ConfigLoadTask is an inner class, so it is created against this repository, and the
        // tests call its methods directly.
        GameRepository.ConfigLoadTask task = repository.new ConfigLoadTask(listener);
        PrefUtils.put(app, "pref_game_list_config", REMOTE.replace("Remote", "Saved"));
        // With the remote value empty, the saved copy is the one parsed.
        assertEquals("Saved", task.fetchGameInfo().gameList.get(0).name);
        PrefUtils.remove(app, "pref_game_list_config");
        // With neither a remote value nor a saved copy, the list comes from the asset, which holds
        // four games.
        assertEquals(4, task.fetchGameInfo().gameList.size());
        // A remote value that does not parse is still saved, and the asset serves.
        FirebaseRemoteConfig.getInstance().setValue("game_list_config", "{broken");
        assertEquals(4, task.fetchGameInfo().gameList.size());
        assertEquals("{broken", PrefUtils.getString(app, "pref_game_list_config"));
    }

    @Test
    public void emptyListIsAFailureAndKeepsThePreviousList() {
        GameRepository.ConfigLoadTask task = repository.new ConfigLoadTask(listener);
        GameInfo empty = new GameInfo();
        empty.gameList = new ArrayList<>();
        // An empty list goes to onFailed and never to onLoaded, so loaded stays null.
        task.onGameInfoLoaded(empty);
        assertTrue(failed);
        assertNull(loaded);
    }

    @Test
    public void pickGameFollowsItsWindows() throws Exception {
        GameInfo info = new GameInfo();
        info.gameList = new ArrayList<>();
        info.gameList.add(new GameItem());
        // Passing the list through onGameInfoLoaded makes it the repository's current list, as a
        // real load would.
        repository.new ConfigLoadTask(listener).onGameInfoLoaded(info);
        long now = System.currentTimeMillis();
        // 29 minutes after the fetch the first game is still returned, but at 31 minutes pickGame
        // gives null, so the fetch window ends between the two.
        setTime("lastFetchTime", now - 29 * MINUTE);
        assertSame(info.gameList.get(0), repository.pickGame());
        setTime("lastFetchTime", now - 31 * MINUTE);
        assertNull(repository.pickGame());

        GameItem chosen = new GameItem();
        repository.setSelectedGame(chosen);
        // A selected game is returned in place of the list for 14 minutes but not for 16. After
        // that pickGame gives null, because lastFetchTime is still 31 minutes old.
        setTime("selectedTime", now - 14 * MINUTE);
        assertSame(chosen, repository.pickGame());
        setTime("selectedTime", now - 16 * MINUTE);
        assertNull(repository.pickGame());
    }
}
