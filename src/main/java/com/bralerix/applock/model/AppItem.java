/*
 * Plain mutable holder with public fields; it does no work of its own and checks none of its
 * values.
 */
package com.bralerix.applock.model;

import android.graphics.drawable.Drawable;

/**
 * One launcher app in the app lock list.
 */
public class AppItem {
    public String packageName;
    public String appName;
    public Drawable appIcon;
    public boolean isRecommend;
    public boolean isLocked;
}
