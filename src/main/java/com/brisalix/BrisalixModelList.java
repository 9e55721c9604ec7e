/*
 * JSON root of the model list; items may be null when the JSON has no such field, which
 * resolveIcons allows for.
 */
package com.brisalix;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class BrisalixModelList {
    @JsonField
    public List<BrisalixModel> items;
}
