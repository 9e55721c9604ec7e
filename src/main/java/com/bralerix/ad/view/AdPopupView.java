/*
 * Shows a native ad in a popup window that covers the whole display, and logs analytics events
 * when the ad is opened, clicked or shown. init builds the window once: it inflates the layout,
 * gives the ad view a view holder, and registers this object as the ad's listener. show places the
 * window centered over the given view, and bindAd hands the ad data to the ad view. The popup
 * closes itself when its close button is tapped or when the ad is opened.
 */
package com.bralerix.ad.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.ad.callback.AdCallback;
import com.bralerix.ad.holder.NativeAdViewHolder;
import com.bralerix.ad.listener.AdListener;
import com.bralerix.manager.AnalyticsManager;
import com.bralerix.popup.AdPopupWindow;
import com.bralerix.popup.BasePopup;

public class AdPopupView extends BasePopup implements AdListener {

    private Context context;
    private View contentView;
    private NativeAdView adView;

    @Override
    protected void init(Context context) {
        // The context is stored before the guard, so a repeated call still updates it even though
        // the views are not rebuilt.
        this.context = context;
        // popupWindow is inherited from BasePopup; a non-null window means init has already run,
        // so the existing views and listeners are reused.
        if (popupWindow != null) return;

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_ad_view_layout, null);
        adView = contentView.findViewById(R.id.ad_view);
        // The item layout is inflated without attaching it to a parent and wrapped in a holder,
        // which the ad view uses to fill in the ad.
        NativeAdViewHolder adViewHolder = new NativeAdViewHolder(LayoutInflater.from(context).inflate(R.layout.popup_ad_view_item, null, false));
        adView.setAdViewHolder(adViewHolder);
        adView.setAdListener(this);
        contentView.findViewById(R.id.ad_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();


        // The window is sized to the display's full pixel width and height, for example 1080 by
        // 2340, so it covers the screen.
        popupWindow = new AdPopupWindow(contentView, displayMetrics.widthPixels, displayMetrics.heightPixels);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // INPUT_METHOD_NOT_NEEDED means the window does not interact with the soft keyboard, so it
        // can be drawn over a visible keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setOnDismissListener(new AdPopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    protected void show(View view) {
        // Showing is skipped if init has not built the window, if the window is already up, or if
        // there is no ad view, so a second call does nothing.
        if (popupWindow != null && !popupWindow.isShowing() && adView != null) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    public void bindAd(Object adInfo, AdCallback adCallback) {
        // Without an ad view there is nothing to bind, so the popup is dismissed instead.
        if (adView == null) {
            dismiss();
            return;
        }
        adView.bindAd(adInfo, adCallback);
    }

    @Override
    public void onAdOpened(String adId) {
        // The popup is closed when the ad opens, and the open event is logged with the ad id
        // either way.
        if (isShowing()) {
            dismiss();
        }
        Bundle params = new Bundle();
        params.putString("ad_id", adId);
        AnalyticsManager.getInstance().logEvent("item_open_ad_popup", params, 2);
    }

    @Override
    public void onAdClicked(String adId) {
        Bundle params = new Bundle();
        params.putString("ad_id", adId);
        AnalyticsManager.getInstance().logEvent("item_click_ad__popup", params, 2);
    }

    @Override
    public void onAdShown(String adId) {
        Bundle params = new Bundle();
        params.putString("ad_id", adId);
        AnalyticsManager.getInstance().logEvent("item_show_ad_popup", params, 2);
    }

}
