/*
 * Flattens a loaded AdMob native ad into plain strings and one drawable, so holders can bind every
 * supported ad kind the same way. from picks the ad kind, and create takes the icon and the first
 * image. text and url turn absent values into null instead of throwing.
 */
package com.bralerix.ad.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

/**
 * The fields of one native ad that a holder binds. Absent fields are null.
 */
public class AdData {
    private final String title;
    private final String description;
    private final String actionText;
    private final String iconUrl;
    private final Drawable iconDrawable;
    private final String imageUrl;

    public AdData(String title, String description, String actionText, String iconUrl,
                  Drawable iconDrawable, String imageUrl) {
        this.title = title;
        this.description = description;
        this.actionText = actionText;
        this.iconUrl = iconUrl;
        this.iconDrawable = iconDrawable;
        this.imageUrl = imageUrl;
    }

    /**
     * Converts a loaded AdMob app-install or content ad; an AdData is returned as it is, anything
     * else gives null.
     */
    public static AdData from(Object ad) {
        // An AdData passes through unchanged, so callers may hand in an ad that is already
        // converted.
        if (ad instanceof AdData) {
            return (AdData) ad;
        }
        if (ad instanceof NativeAppInstallAd) {
            NativeAppInstallAd installAd = (NativeAppInstallAd) ad;
            return create(installAd.getHeadline(), installAd.getBody(), installAd.getCallToAction(),
                    installAd.getIcon(), installAd.getImages());
        }
        if (ad instanceof NativeContentAd) {
            NativeContentAd contentAd = (NativeContentAd) ad;
            // Content ads have no app icon, so their logo fills the icon fields.
            return create(contentAd.getHeadline(), contentAd.getBody(), contentAd.getCallToAction(),
                    contentAd.getLogo(), contentAd.getImages());
        }
        return null;
    }

    private static AdData create(CharSequence title, CharSequence description, CharSequence action,
                                 NativeAd.Image icon, List<NativeAd.Image> images) {
        // Only the first image is kept, e.g. three images give the first one's URI. A null or
        // empty list leaves imageUrl null.
        NativeAd.Image image = images == null || images.isEmpty() ? null : images.get(0);
        // A null icon leaves both the icon URL and the icon drawable null. A non-null icon whose
        // URI is null still gives a null iconUrl.
        return new AdData(text(title), text(description), text(action),
                icon == null ? null : url(icon.getUri()), icon == null ? null : icon.getDrawable(),
                image == null ? null : url(image.getUri()));
    }

    /**
     * Values such as styled text are flattened to plain strings.
     */
    private static String text(CharSequence value) {
        return value == null ? null : value.toString();
    }

    private static String url(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionText() {
        return actionText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
