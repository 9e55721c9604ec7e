/*
 * Parsed from JSON through LoganSquare. key and type map to JSON keys of the same name, and the
 * other fields to the snake_case names given in their annotations, e.g. day_interval to
 * dayInterval.
 */
package com.bralerix.ad.config;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One ad placement: its key, network type (1 AdMob, 4 placement, 16 raw key, 32 slot), optional
 * unit id, the days after first launch and hours between shows, and how its popup opens.
 */
@JsonObject
public class AdItemConfig {
    @JsonField
    public String key;
    @JsonField
    public int type;
    @JsonField(name = "ad_id")
    public String adId;
    @JsonField(name = "day_interval")
    public int dayInterval;
    @JsonField(name = "hour_interval")
    public int hourInterval;
    @JsonField(name = "pop_window_mode")
    public int popWindowMode;
}
