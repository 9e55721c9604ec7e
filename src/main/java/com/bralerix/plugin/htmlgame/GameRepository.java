/*
 * Loads the game catalogue, keeps it in memory and chooses a game to suggest. loadGameInfo stamps
 * the fetch time and runs ConfigLoadTask on the thread pool. In the background the task reads
 * "game_list_config" from remote config, then the last non-empty remote value saved in prefs, then
 * the bundled "game_config.json" asset. Back on the main thread a non-empty result is stored and
 * passed to the listener; otherwise onFailed is called. pickGame returns a game set through
 * setSelectedGame for 15 minutes, otherwise a random one of the first eight cached games while the
 * fetch is under 30 minutes old, otherwise null.
 */
package com.bralerix.plugin.htmlgame;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.settings.SettingsLoader;
import com.bralerix.plugin.config.PluginConfig;
import com.bralerix.plugin.htmlgame.bean.GameInfo;
import com.bralerix.plugin.htmlgame.bean.GameItem;
import com.bralerix.utils.IoUtils;
import com.bralerix.utils.PrefUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class GameRepository implements SettingsLoader {
    private GameInfo gameInfo;
    private GameItem selectedGame = null;
    /**
     * Stamped when a load starts, not when it succeeds, so the 30-minute window is measured from
     * the request.
     */
    private long lastFetchTime;
    private long selectedTime;
    private static final long CACHE_DURATION = TimeUnit.MINUTES.toMillis(30L);
    private static final long SELECTION_DURATION = TimeUnit.MINUTES.toMillis(15L);

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    public void loadGameInfo(GameConfigListener listener) {
        lastFetchTime = System.currentTimeMillis();
        // THREAD_POOL_EXECUTOR lets this load run in parallel instead of queuing behind AsyncTasks
        // on the default serial executor.
        new ConfigLoadTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface GameConfigListener {
        void onLoaded(GameInfo gameInfo);

        void onFailed();
    }

    class ConfigLoadTask extends AsyncTask<Void, Void, GameInfo> {
        GameConfigListener listener;

        ConfigLoadTask(GameConfigListener listener) {
            this.listener = listener;
        }

        @Override
        protected GameInfo doInBackground(Void... params) {
            return fetchGameInfo(params);
        }

        protected GameInfo fetchGameInfo(Void... params) {
            FirebaseRemoteConfig config = PluginConfig.getInstance().getRemoteConfig();
            String json = null;
            // With no remote config, json stays null and parseGameInfo falls back to the stored
            // copy.
            if (config != null) {
                json = config.getString("game_list_config");
            }
            GameInfo remoteInfo = parseGameInfo(json);
            if (remoteInfo != null) {
                return remoteInfo;
            }
            // The asset is read only when neither the remote value nor the stored copy parsed; any
            // exception, including a missing asset, yields null.
            GameInfo defaultInfo = null;
            InputStream in = null;
            try {
                in = App.getInstance().getAssets().open("game_config.json");
                defaultInfo = LoganSquare.parse(in, GameInfo.class);
            } catch (Exception e) {
                // do nothing
            } finally {
                IoUtils.closeQuietly(in);
            }
            return defaultInfo;
        }

        @Override
        protected void onPostExecute(GameInfo gameInfo) {
            onGameInfoLoaded(gameInfo);
        }

        /**
         * Runs on the main thread via onPostExecute. A null result, a null list or an empty list
         * all count as failure and leave the previously cached gameInfo in place.
         */
        protected void onGameInfoLoaded(GameInfo info) {
            if (info == null || info.gameList == null || info.gameList.size() == 0) {
                listener.onFailed();
                return;
            }
            gameInfo = info;
            listener.onLoaded(info);
        }
    }

    public void setSelectedGame(GameItem item) {
        selectedGame = item;
        selectedTime = System.currentTimeMillis();
    }

    /**
     * The selection takes priority over the cached list, and null means neither is current.
     */
    public GameItem pickGame() {
        if (isSelectionValid()) {
            return selectedGame;
        }
        if (!isCacheValid()) {
            return null;
        }
        // random pick among the first 8 games
        int suggestSize = Math.min(gameInfo.gameList.size(), 8);
        // Math.random is in [0, 1), so the index stays below suggestSize: with 20 games, 0.99 * 8
        // = 7.92 gives index 7; with 3 games, the index is 0 to 2.
        int index = (int) (Math.random() * suggestSize);
        return gameInfo.gameList.get(index);
    }

    private boolean isSelectionValid() {
        // For example, a game selected 10 minutes ago is still returned, but after 16 minutes
        // pickGame falls through to the cache.
        return selectedGame != null && Math.abs(System.currentTimeMillis() - selectedTime) < SELECTION_DURATION;
    }


    private boolean isCacheValid() {
        return gameInfo != null && gameInfo.gameList != null
                && !gameInfo.gameList.isEmpty()
                && Math.abs(System.currentTimeMillis() - lastFetchTime) < CACHE_DURATION;
    }

    /**
     * A non-empty remote value is saved to prefs before parsing, so it replaces the stored copy
     * whether or not it parses. An empty value reads that stored copy instead, and parse errors
     * yield null.
     */
    private GameInfo parseGameInfo(String value) {
        GameInfo gameInfo = null;
        if (TextUtils.isEmpty(value)) {
            String localConfig = PrefUtils.getString(App.getInstance(), "pref_game_list_config", "");
            if (!TextUtils.isEmpty(localConfig)) {
                try {
                    gameInfo = LoganSquare.parse(localConfig, GameInfo.class);
                } catch (IOException e) {
                    // do nothing
                }
            }
        } else {
            try {
                PrefUtils.putString(App.getInstance(), "pref_game_list_config", value);
                gameInfo = LoganSquare.parse(value, GameInfo.class);
            } catch (IOException e) {
                // do nothing.
            }
        }
        return gameInfo;
    }
}
