/*
 * One game entry from the game list JSON.
 */
package com.bralerix.plugin.htmlgame.bean;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One HTML game: its name, icon URL, page URL and the page's width-to-height ratio.
 */
@JsonObject
public class GameItem {
    /**
     * Fields without a name use their own name as the JSON key.
     */
    @JsonField
    public String name;
    @JsonField
    public String icon;
    @JsonField
    public String url;
    @JsonField(name = "aspect_ratio")
    public float aspectRatio;
}
