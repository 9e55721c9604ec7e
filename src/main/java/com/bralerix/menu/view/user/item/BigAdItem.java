/*
 * Shows one large native ad inside the menu. createView builds a FrameLayout container and a
 * NativeAdView set up for the "menu_big" slot, with listeners that log each load, failure and
 * interaction along with its ad id. createView must run before onShow, because attachAdView
 * returns early while either view is null. onShow attaches the ad and requests it only when
 * shouldShowBigAd allows; otherwise it hides the ad view. onHide empties the container, and the
 * nested factory produces items that carry its context, title and icon size.
 */
package com.bralerix.menu.view.user.item;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.ad.holder.NativeAdViewHolder;
import com.bralerix.ad.listener.AdListener;
import com.bralerix.ad.loader.AdManager;
import com.bralerix.ad.view.NativeAdView;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.state.KeyboardStateManager;
import com.bralerix.manager.AnalyticsManager;
import com.bralerix.mode.KeyboardModeManager;

public class BigAdItem extends BaseAdMenuItem {
    /**
     * Created once per createView and moved into the container on each attach, so one instance
     * serves every show.
     */
    private NativeAdView adView;

    public BigAdItem() {
        // Sets the inherited type field to this item's fixed code.
        this.type = 4098;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The view surrounding the ad
        view = new FrameLayout(inflater.getContext());

        // The view the ad will render to
        adView = new NativeAdView(inflater.getContext());
        // This class's createItemView inflates a fixed layout and does not use the scale it
        // receives.
        final View adItemView = createItemView(inflater.getContext(), scale);
        NativeAdViewHolder adHolder = new NativeAdViewHolder(adItemView);
        adView.setAdViewHolder(adHolder);

        // Set ad media source
        int adSource = AdManager.getInstance().getItemType("menu_big");
        // The source is looked up for the slot first, and the ad id is then chosen for that source
        // and slot.
        adView.setAdSource(adSource);
        adView.setAdId(AdManager.getInstance().getAdIdForType(adSource, "menu_big"));
        adView.setAdViewListener(new NativeAdView.AdViewListener() {
            @Override
            public void onAdLoaded(String adId) {
                // Made visible again here because onAdFailed or onShow may have set it to GONE
                // earlier.
                adView.setVisibility(View.VISIBLE);
                adView.showAd();
                Bundle params = new Bundle();
                params.putString("ad_id", adId);
                AnalyticsManager.getInstance().logEvent("item_load_ad_menu", params,
                        2);
            }

            @Override
            public void onAdFailed(String adId) {
                // Hiding the whole ad view leaves nothing of this item on screen when no ad could
                // be loaded.
                adView.setVisibility(View.GONE);
                Bundle params = new Bundle();
                params.putString("ad_id", adId);
                AnalyticsManager.getInstance().logEvent("item_failure_ad_menu", params, 2);
            }

            @Override
            public void onIconClicked(String adId) {
                Bundle params = new Bundle();
                params.putString("ad_id", adId);
                AnalyticsManager.getInstance().logEvent("item_click_icon_menu",
                        params, 2);
            }
        });

        // A second listener covers what happens after display, logging open, click and impression
        // events under their own names.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened(String adId) {
                Bundle params = new Bundle();
                params.putString("ad_id", adId);
                AnalyticsManager.getInstance().logEvent("item_open_ad_menu",
                        params, 2);
            }

            @Override
            public void onAdClicked(String adId) {
                Bundle params = new Bundle();
                params.putString("ad_id", adId);
                AnalyticsManager.getInstance().logEvent("item_click_ad_menu",
                        params, 2);
            }

            @Override
            public void onAdShown(String adId) {
                Bundle params = new Bundle();
                params.putString("ad_id", adId);
                AnalyticsManager.getInstance().logEvent("item_show_ad_menu",
                        params, 2);
            }
        });

        adView.setAdChoicesPlacement(1);
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // When the ad is not allowed, nothing is loaded; hiding the view covers the case where it
        // had been shown before.
        if (shouldShowBigAd()) {
            attachAdView();
        } else {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Removing every child detaches adView, so a later onShow can add it back without a parent
        // conflict.
        clearAdViews();
    }

    @Override
    View createItemView(Context context, float scale) {
        return LayoutInflater.from(context).inflate(R.layout.keyboard_menu_big_item, null);
    }

    public synchronized void attachAdView() {
        if (view == null || adView == null) return;
        // A View may have only one parent, and adding it while it is still inside another
        // ViewGroup throws IllegalStateException, so it is removed first.
        final ViewParent adParent = adView.getParent();
        if (adParent != null && adParent instanceof ViewGroup) {
            ((ViewGroup) adParent).removeView(adView);
        }
        ((ViewGroup) view).addView(adView);
        // A new request is made on every attach, so each showing of the menu asks for a fresh ad.
        adView.loadAd();
    }

    private void clearAdViews() {
        if (view != null) {
            ((ViewGroup) view).removeAllViews();
        }
    }

    private boolean shouldShowBigAd() {
        // Example: in special mode, or with keyboard state 2, this returns false without asking
        // AdManager; otherwise the enable flag for the "menu_big" slot decides.
        if (!KeyboardModeManager.getInstance().isSpecialMode()
                && KeyboardStateManager.getInstance().getState() != 2) {
            return AdManager.getInstance().isAdItemEnabled(App.getContext(), "menu_big");
        }
        return false;
    }

    public static class BigAdItemFactory extends MenuItemFactory {
        @Override
        public BaseAdMenuItem createItem() {
            // Delegates to create, which returns the concrete BigAdItem for callers that need that
            // type.
            return create();
        }

        public BigAdItem create() {
            BigAdItem item = new BigAdItem();
            item.setContext(context);
            item.setTitle(title);
            item.setIconSize(iconSize);
            return item;
        }
    }
}
