/*
 * Startup loader whose init asks the repository registered as SERVICE_HTML_GAME to load game info
 * and only logs the result: the game count on success, a fixed line on failure. Nothing loaded is
 * kept here.
 */
package com.bralerix.inputmethod.keyboard.game;

import com.bralerix.inputmethod.keyboard.services.manager.ServiceManager;
import com.bralerix.inputmethod.keyboard.services.manager.ServiceType;
import com.bralerix.inputmethod.keyboard.settings.SettingsLoader;
import com.bralerix.plugin.htmlgame.GameRepository;
import com.bralerix.plugin.htmlgame.bean.GameInfo;
import com.bralerix.utils.Logger;

/**
 * Loads the game list at start, so the repository can suggest a game.
 */
public class GameService implements SettingsLoader {

    @Override
    public void init() {
        GameRepository repository = ServiceManager.getService(ServiceType.SERVICE_HTML_GAME);
        // The repository is used unchecked, so a null service makes this call throw
        // NullPointerException.
        repository.loadGameInfo(new GameRepository.GameConfigListener() {
            @Override
            public void onLoaded(GameInfo gameInfo) {
                Logger.d("GameService", "games loaded: " + gameInfo.gameList.size());
            }

            @Override
            public void onFailed() {
                Logger.d("GameService", "game list unavailable");
            }
        });
    }
}
