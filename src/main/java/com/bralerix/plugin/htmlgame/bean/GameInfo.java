/*
 * Root of the game list JSON, mapped through LoganSquare annotations.
 */
package com.bralerix.plugin.htmlgame.bean;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The game list, parsed from remote config or assets/game_config.json.
 */
@JsonObject
public class GameInfo {
    @JsonField(name = "game_list")
    public List<GameItem> gameList;
}
