/*
 * Binds one ad's data into the views of a native ad item layout. The constructor looks up the
 * title, description, icon, image, media and action-button views once. bindAd then fills each of
 * those views that the layout actually contains and hides any view whose data is missing. Images
 * load asynchronously through Glide, which shows a placeholder colour while loading and on error.
 */
package com.bralerix.ad.holder;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.ad.model.AdData;
import com.bralerix.application.App;
import com.bralerix.utils.ViewUtils;

public class NativeAdViewHolder extends BaseAdViewHolder {

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.ad_title);
        descView = itemView.findViewById(R.id.ad_desc_text);
        iconView = itemView.findViewById(R.id.ad_icon_view);
        imageView = itemView.findViewById(R.id.ad_image_view);
        mediaView = itemView.findViewById(R.id.ad_media);
        actionButton = itemView.findViewById(R.id.ad_action_button);
    }

    @Override
    public void bindAd(AdData adData, boolean isVertical) {
        // Each view is checked for null because a layout may leave it out. INVISIBLE rather than
        // GONE keeps the view's space, so the item's layout does not shift from one ad to the
        // next.
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            // A ready drawable takes precedence over a URL, so no network load starts when the ad
            // already carries its icon.
            if (adData.getIconDrawable() != null) {
                iconView.setImageDrawable(adData.getIconDrawable());
            } else if (adData.getIconUrl() != null) {
                Glide.with(App.getContext()).load(adData.getIconUrl()).centerCrop().crossFade()
                        .placeholder(R.color.image_place_holder).error(R.color.image_place_holder).into(iconView);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
        }
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            if (adData.getImageUrl() != null) {
                Glide.with(App.getContext()).load(adData.getImageUrl()).centerCrop().crossFade()
                        .placeholder(R.color.image_place_holder).error(R.color.image_place_holder).into(imageView);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        if (titleView != null) {
            if (!TextUtils.isEmpty(adData.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(adData.getTitle());
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
        if (descView != null) {
            if (!TextUtils.isEmpty(adData.getDescription())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(adData.getDescription());
            } else {
                descView.setVisibility(View.INVISIBLE);
            }
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            ViewUtils.prepareView(actionButton);
            // An empty or null action text falls back to a fixed string resource, so the button
            // never shows blank.
            if (!TextUtils.isEmpty(adData.getActionText())) {
                actionButton.setText(adData.getActionText());
            } else {
                actionButton.setText(R.string.install_dict);
            }
        }
    }
}
