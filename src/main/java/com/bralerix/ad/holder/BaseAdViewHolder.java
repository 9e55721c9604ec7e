/*
 * Base for the holders that NativeAdView binds ads into. A subclass's constructor finds its views
 * and puts them in the protected fields, and bindAd fills them. NativeAdView then shows itemView
 * and sets its click listener. NativeAdView passes isVertical as true when the screen is in
 * portrait.
 */
package com.bralerix.ad.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.bralerix.ad.model.AdData;

/**
 * Holds the views of one ad layout. Subclasses find the views they know; any may stay null.
 */
public abstract class BaseAdViewHolder {
    public final View itemView;
    protected TextView titleView;
    protected TextView descView;
    protected ImageView iconView;
    protected ImageView imageView;
    protected MediaView mediaView;
    protected TextView actionButton;

    public BaseAdViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void bindAd(AdData adData, boolean isVertical);

    public TextView getTitleView() {
        return titleView;
    }
}
