/*
 * Manages one native ad slot: loadAd or bindAd puts an ad in, showAd puts it on screen, and events
 * go out to the AdListener and AdViewListener. The frame holds at most one child at a time, which
 * showHolder swaps between the loading, failed and ad holders. adInfo keeps the raw ad object and
 * adCallback its callback, so a click can hand the same ad to the popup. The source, id and
 * loading holder are read when loadAd runs; the listeners are read when each event fires.
 */
package com.bralerix.ad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAd;
import com.bralerix.ad.NativeAdCallback;
import com.bralerix.ad.callback.AdCallback;
import com.bralerix.ad.holder.BaseAdViewHolder;
import com.bralerix.ad.listener.AdListener;
import com.bralerix.ad.loader.AdManager;
import com.bralerix.ad.model.AdData;

/**
 * Loads one native ad of a source (ad type) and id through AdManager and shows the loading
 * holder, the failed holder or the ad bound through the ad holder in its place.
 */
public class NativeAdView extends FrameLayout {

    /**
     * Reports load results and popup-opening clicks to whoever owns this view.
     */
    public interface AdViewListener {
        void onAdLoaded(String adId);

        void onAdFailed(String adId);

        void onIconClicked(String adId);
    }

    /**
     * While this is null every bind fails, so no ad is ever shown.
     */
    private BaseAdViewHolder adViewHolder;
    private View loadingHolder;
    private View failedHolder;
    private AdListener adListener;
    private AdViewListener adViewListener;
    private int adSource;
    private String adId;
    private int adChoicesPlacement;
    private boolean showPopWindowView;
    /**
     * The raw ad object last bound, kept for the popup. It is null while loading, after a failure
     * and before any bind, and showAd then does nothing.
     */
    private Object adInfo;
    private AdCallback adCallback;
    /**
     * Created on the first popup click and reused after that.
     */
    private AdPopupView popupView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdViewHolder(BaseAdViewHolder adViewHolder) {
        this.adViewHolder = adViewHolder;
    }

    public void setLoadingHolder(View loadingHolder) {
        this.loadingHolder = loadingHolder;
    }

    public void setFailedHolder(View failedHolder) {
        this.failedHolder = failedHolder;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdViewListener(AdViewListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    /**
     * When set, a click on the shown ad opens it in an ad popup instead of reporting an ad click.
     */
    public void setShowPopWindowView(boolean showPopWindowView) {
        this.showPopWindowView = showPopWindowView;
    }

    /**
     * Only AdMob (source 1) has a native loader; any other source fails at once.
     */
    public void loadAd() {
        // Cleared first, so a showAd call during the new load cannot show the previous ad.
        adInfo = null;
        showHolder(loadingHolder);
        // Captured now, so later setAdId calls don't change the id this request uses.
        final String requestId = adId;
        if (adSource != 1) {
            onFailed(requestId);
            return;
        }
        final AdCallback callback = new AdCallback(requestId);
        AdManager.getInstance().loadNativeAd(requestId, adChoicesPlacement, new NativeAdCallback() {
            @Override
            public void onAdLoaded(String adUnitId, NativeAd ad) {
                // A successful bind is not shown yet: the loading holder stays until showAd is
                // called. If the ad cannot be bound, onAdLoaded is not reported.
                if (bind(ad, callback) && adViewListener != null) {
                    adViewListener.onAdLoaded(adUnitId);
                }
            }

            @Override
            public void onAdFailed(String adUnitId) {
                onFailed(adUnitId);
            }

            @Override
            public void onAdOpened(String adUnitId) {
                if (adListener != null) {
                    adListener.onAdOpened(adUnitId);
                }
                // The open then goes on to the listener currently set on the callback, if any.
                callback.onAdOpened();
            }
        });
    }

    /**
     * Binds an ad loaded elsewhere and shows it; opens reported to its loader reach this view's
     * AdListener through the callback.
     */
    public void bindAd(Object adInfo, AdCallback adCallback) {
        if (bind(adInfo, adCallback)) {
            if (adCallback != null) {
                // The callback's id replaces adId, so shows and clicks are reported under this
                // ad's own id.
                adId = adCallback.getAdId();
                // The listener may be null, and opens reported through the callback are then
                // dropped.
                adCallback.setListener(adListener);
            }
            showAd();
        }
    }

    /**
     * Shows the bound ad in place of the holders and reports it shown; does nothing before an ad
     * is bound.
     */
    public void showAd() {
        if (adInfo == null || adViewHolder == null) {
            return;
        }
        // Replaces the loading or failed holder; the click listener is set anew on every show.
        showHolder(adViewHolder.itemView);
        adViewHolder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
        if (adListener != null) {
            adListener.onAdShown(adId);
        }
    }

    /**
     * Converts the ad first and stores nothing on failure, so a rejected ad leaves the earlier
     * adInfo and adCallback in place.
     */
    private boolean bind(Object ad, AdCallback callback) {
        AdData adData = AdData.from(ad);
        if (adData == null || adViewHolder == null) {
            return false;
        }
        adInfo = ad;
        adCallback = callback;
        // Portrait counts as vertical; landscape and undefined orientations do not.
        adViewHolder.bindAd(adData, getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT);
        return true;
    }

    private void onFailed(String failedId) {
        adInfo = null;
        showHolder(failedHolder);
        if (adViewListener != null) {
            adViewListener.onAdFailed(failedId);
        }
    }

    private void onAdClick() {
        if (showPopWindowView) {
            if (adViewListener != null) {
                adViewListener.onIconClicked(adId);
            }
            if (popupView == null) {
                popupView = new AdPopupView();
            }
            // init runs on every click, before the same ad and its callback are bound and the
            // popup is shown with this view.
            popupView.init(getContext());
            popupView.bindAd(adInfo, adCallback);
            popupView.show(this);
        } else if (adListener != null) {
            adListener.onAdClicked(adId);
        }
    }

    private void showHolder(View holder) {
        removeAllViews();
        if (holder == null) {
            return;
        }
        // A child still attached to another parent would make addView throw IllegalStateException,
        // so it is detached first.
        if (holder.getParent() instanceof ViewGroup) {
            ((ViewGroup) holder.getParent()).removeView(holder);
        }
        addView(holder);
    }
}
