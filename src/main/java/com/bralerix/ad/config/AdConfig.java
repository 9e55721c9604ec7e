/*
 * Parsed from JSON through LoganSquare annotations. Each @JsonField without a name maps to the
 * JSON key of the same name, so the keys are items, flags and version.
 */
package com.bralerix.ad.config;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The ad control config: its items, the ad-network flag bits (1 = AdMob) and the app version it
 * targets.
 */
@JsonObject
public class AdConfig {
    @JsonField
    public List<AdItemConfig> items;
    @JsonField
    public int flags;
    @JsonField
    public int version;
}
