/*
 * One entry of the model list, filled by LoganSquare from JSON or built directly for bundled
 * models.
 */
package com.brisalix;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One animated model: its id, icon (asset name for bundled models, URL for remote ones) and pack.
 * Bundled models ship their pack in assets and are marked downloaded.
 */
@JsonObject
public class BrisalixModel {
    @JsonField
    public String id;
    @JsonField
    public String icon;
    @JsonField
    public String packName;

    /**
     * Not a JSON field, so models parsed from a list always start as false.
     */
    public boolean downloaded;

    /**
     * LoganSquare builds parsed models through this no-argument constructor.
     */
    public BrisalixModel() {
    }

    public BrisalixModel(String id, String icon, String packName, boolean downloaded) {
        this.id = id;
        this.icon = icon;
        this.packName = packName;
        this.downloaded = downloaded;
    }
}
