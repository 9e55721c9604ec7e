/*
 * Looks up only the icon and title views, leaving the other holder fields null; bindAd is
 * inherited from NativeAdViewHolder.
 */
package com.bralerix.ad.holder;

import android.view.View;

import com.emoji.inputmethod.desi.dev.R;

/**
 * Binds an ad into a keyboard menu item: its icon and title only.
 */
public class NativeAdHolder extends NativeAdViewHolder {

    public NativeAdHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.ad_icon);
        titleView = itemView.findViewById(R.id.ad_title_text);
    }
}
