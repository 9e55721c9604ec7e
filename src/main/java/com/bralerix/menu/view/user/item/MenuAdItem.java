/*
 * Shows a small native ad as a menu entry, with three visual states held by one NativeAdView: a
 * loading holder whose icon swings, the loaded ad, and a failed holder with a tinted fallback icon
 * and the item title. createView builds all of this once, using the menu scale, the "menu" slot's
 * source, ad id and pop-window setting, and the theme's colorSuggested for text. Each onShow
 * re-attaches the ad view, starts the swing and requests an ad, and the load and failure callbacks
 * then swap the icons. onHide empties the container and stops the animation.
 */
package com.bralerix.menu.view.user.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.ad.config.AdItemConfig;
import com.bralerix.ad.holder.NativeAdHolder;
import com.bralerix.ad.listener.AdListener;
import com.bralerix.ad.loader.AdManager;
import com.bralerix.ad.view.NativeAdView;
import com.bralerix.keyboardtheme.ThemeManager;
import com.bralerix.manager.AnalyticsManager;
import com.bralerix.utils.LayoutUtils;

public class MenuAdItem extends BaseAdMenuItem {

    private NativeAdView adView;
    /**
     * iconView and titleView belong to failedHolder; loadingIcon and loadingTitle belong to
     * loadingHolder, a separate inflation of the same layout.
     */
    private ImageView iconView;
    private TextView titleView;
    private View failedHolder;
    private View loadingHolder;
    private ImageView loadingIcon;
    private TextView loadingTitle;
    /**
     * Built once by initRotation during createView and restarted on every attach.
     */
    private RotateAnimation rotateAnim;
    private Animation showAnim;
    // menu ad text color
    private int textColor;

    @Override
    public View createView(LayoutInflater inflater) {
        // Computed before any createItemView call, because all three holders are sized with it.
        scale = getScale(inflater.getContext());

        // The view surrounding the ad
        view = new FrameLayout(inflater.getContext());

        // The view the ad will render too
        adView = new NativeAdView(inflater.getContext());
        final View adItemView = createItemView(inflater.getContext(), scale);
        NativeAdHolder nativeAdHolder = new NativeAdHolder(adItemView);
        adView.setAdViewHolder(nativeAdHolder);

        // Set ad media source
        int adSource = AdManager.getInstance().getItemType("menu");
        adView.setAdSource(adSource);
        adView.setAdId(AdManager.getInstance().getAdIdForType(adSource, "menu"));
        adView.setAdViewListener(new NativeAdView.AdViewListener() {
            @Override
            public void onAdLoaded(String adId) {
                // showAdIcon replaces the swinging loading image with the ad background image and
                // stops the swing.
                adView.showAd();
                showAdIcon();
                Bundle params = new Bundle();
                params.putString("ad_id", adId);
                AnalyticsManager.getInstance().logEvent("item_load_ad_menu", params,
                        2);
            }

            @Override
            public void onAdFailed(String adId) {
                // The swing is stopped before the fallback icon is shown.
                resetLoadingIcon();
                showFailedIcon();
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

        final AdItemConfig itemConfig = AdManager.getInstance().getItemConfig("menu");
        // Example: with no config, or with popWindowMode 0, the pop-window view is enabled and
        // placement 0 is used; any other mode disables it and uses placement 1.
        if (itemConfig == null || itemConfig.popWindowMode == 0) {
            adView.setShowPopWindowView(true);
            adView.setAdChoicesPlacement(0);
        } else {
            adView.setShowPopWindowView(false);
            adView.setAdChoicesPlacement(1);
        }

        // The icon view to be shown when the ad failed to load
        failedHolder = createItemView(inflater.getContext(), scale);
        iconView = failedHolder.findViewById(R.id.ad_icon);
        titleView = failedHolder.findViewById(R.id.ad_title_text);
        adView.setFailedHolder(failedHolder);

        // The view to be shown when the ad is loading
        loadingHolder = createItemView(inflater.getContext(), scale);
        loadingIcon = loadingHolder.findViewById(R.id.ad_icon);
        loadingTitle = loadingHolder.findViewById(R.id.ad_title_text);
        adView.setLoadingHolder(loadingHolder);

        // Text color
        textColor = ThemeManager.getInstance().getColor("colorSuggested", Color.TRANSPARENT);
        titleView.setTextColor(textColor);
        // The failed and loading holders both show the item title, while the ad holder's title
        // view only gets the theme color here.
        titleView.setText(title);
        loadingTitle.setText(title);
        applyTextColor(titleView);
        applyTextColor(loadingTitle);
        // applyTextColor skips a null view, so a holder with no title view causes no error.
        applyTextColor(nativeAdHolder.getTitleView());

        loadingIcon.setImageResource(R.drawable.menu_ad_loading1);
        // Must run before the first attachAdView, which passes rotateAnim to startAnimation.
        initRotation();
        showAnim = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.menu_ad_show_adim);

        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Unlike BigAdItem, no mode check or enable check gates the load here.
        attachAdView();
    }

    @Override
    public void onHide() {
        super.onHide();
        clearAdViews();
    }

    @Override
    View createItemView(Context context, float scale) {
        final RelativeLayout menuLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.keyboard_menu_item, null);
        final AppCompatImageView iconView = menuLayout.findViewById(R.id.ad_icon);
        // The icon size is scaled while still in dp and then converted; the margins below are
        // converted to pixels first and then scaled.
        int iconWidth = LayoutUtils.dpToPx(context, scaleValue(iconSize, scale));
        // The cast requires the icon's parent in keyboard_menu_item to be a ConstraintLayout.
        final ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.width = iconWidth;
        iconParams.height = iconWidth;
        iconParams.bottomMargin = scaleValue(LayoutUtils.dpToPx(context, 3), scale);
        iconParams.topMargin = scaleValue(LayoutUtils.dpToPx(context, 7), scale);
        iconParams.leftMargin = scaleValue(LayoutUtils.dpToPx(context, 15), scale);
        iconParams.rightMargin = scaleValue(LayoutUtils.dpToPx(context, 15), scale);
        iconView.setLayoutParams(iconParams);
        final AppCompatTextView titleText = menuLayout.findViewById(R.id.ad_title_text);
        // textSize is scaled and then applied in sp, so the system font scale still applies on top
        // of it.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleValue(textSize, scale));
        return menuLayout;
    }

    public synchronized void attachAdView() {
        // Returns early until createView has run.
        if (view == null || adView == null) return;
        final ViewParent adParent = adView.getParent();
        // The view is detached from any earlier parent first, because addView throws
        // IllegalStateException for a view that already has one.
        if (adParent != null && adParent instanceof ViewGroup) {
            ((ViewGroup) adParent).removeView(adView);
        }
        ((ViewGroup) view).addView(adView);
        // The swing starts before the request, so the loading holder animates while the ad loads.
        startRotation();
        adView.loadAd();
    }

    private void clearAdViews() {
        if (view != null) {
            ((ViewGroup) view).removeAllViews();
        }
        // Stopping the animation here keeps the endless swing from running while the menu is
        // hidden.
        resetLoadingIcon();
    }

    private void resetLoadingIcon() {
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
        }
    }

    private void startRotation() {
        if (loadingIcon == null) return;
        // Clearing first restarts the swing from its beginning instead of leaving an earlier run
        // going.
        loadingIcon.clearAnimation();
        // The background is cleared and the loading image put back before swinging; showAdIcon
        // later swaps the image itself.
        loadingIcon.setBackground(null);
        loadingIcon.setImageResource(R.drawable.menu_ad_loading1);
        loadingIcon.startAnimation(rotateAnim);
    }

    private void showAdIcon() {
        if (loadingIcon == null) return;
        loadingIcon.clearAnimation();
        // The loading image is replaced and any color filter is dropped before the show animation
        // plays on the same icon view.
        loadingIcon.setImageResource(R.drawable.menu_ad_background);
        loadingIcon.setColorFilter(null);
        loadingIcon.startAnimation(showAnim);
    }

    private void showFailedIcon() {
        if (iconView == null) return;
        // failedIconRes comes from the base class; MULTIPLY tints it with the theme text color
        // captured in createView.
        iconView.setImageResource(failedIconRes);
        iconView.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
    }

    // Swinging animation for the loading icon
    private void initRotation() {
        // Swings between -20 and +20 degrees about a pivot at half the icon's width and 60% of its
        // height; with REVERSE each 50 ms sweep comes back, so one full back-and-forth takes 100
        // ms and repeats until clearAnimation.
        rotateAnim = new RotateAnimation(-20f, 20f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.6f);
        rotateAnim.setDuration(50);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnim.setRepeatMode(RotateAnimation.REVERSE);
        rotateAnim.setStartOffset(50);
    }

    private void applyTextColor(TextView textView) {
        // Reads the theme color again on every call rather than reusing textColor.
        if (textView == null) return;
        textView.setTextColor(ThemeManager.getInstance().getColor("colorSuggested", Color.TRANSPARENT));
    }

    public static class MenuAdItemFactory extends MenuItemFactory {
        @Override
        public BaseAdMenuItem createItem() {
            // Delegates to create, which returns the concrete MenuAdItem for callers that need
            // that type.
            return create();
        }

        public MenuAdItem create() {
            MenuAdItem item = new MenuAdItem();
            item.setContext(context);
            item.setTitle(title);
            item.setIconSize(iconSize);
            return item;
        }
    }
}
