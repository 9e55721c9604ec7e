/*
 * Receives the launcher apps split into recommended apps and the rest.
 */
package com.bralerix.applock;

import com.bralerix.applock.model.AppItem;

import java.util.List;

public interface AppListCallback {
    void onAppListLoaded(List<AppItem> recommendedApps, List<AppItem> otherApps);
}
