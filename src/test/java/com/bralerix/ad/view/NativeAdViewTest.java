/*
 * Drives the native ad view in a running activity with a real holder and listeners that log every
 * callback in order. It checks three paths. A load shows the loading holder and then, with no ad
 * filled, the failed holder. A bound ad reports shown, clicked and opened. In popup mode, a click
 * opens an ad popup instead of counting as an ad click, and the popup's close view or the ad's
 * open callback dismisses it, each step logging an analytics event.
 */
package com.bralerix.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralerix.ad.callback.AdCallback;
import com.bralerix.ad.holder.NativeAdViewHolder;
import com.bralerix.ad.listener.AdListener;
import com.bralerix.ad.model.AdData;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.services.analytics.AnalyticsHolder;
import com.bralerix.menu.view.MenuViewTest;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private NativeAdView adView;
    private NativeAdViewHolder holder;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so the view is attached to a visible window and a
        // popup can show.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new NativeAdView(activity);
        holder = new NativeAdViewHolder(LayoutInflater.from(activity).inflate(R.layout.popup_ad_view_item, null));
        // Every test shares this holder, the ad id "unit" and the two logging listeners.
        adView.setAdViewHolder(holder);
        adView.setAdId("unit");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened(String adId) {
                events.add("opened " + adId);
            }

            @Override
            public void onAdClicked(String adId) {
                events.add("clicked " + adId);
            }

            @Override
            public void onAdShown(String adId) {
                events.add("shown " + adId);
            }
        });
        adView.setAdViewListener(new NativeAdView.AdViewListener() {
            @Override
            public void onAdLoaded(String adId) {
                events.add("loaded " + adId);
            }

            @Override
            public void onAdFailed(String adId) {
                events.add("failed " + adId);
            }

            @Override
            public void onIconClicked(String adId) {
                events.add("icon " + adId);
            }
        });
        activity.setContentView(adView);
    }

    @Test
    public void loadShowsLoadingThenFailedHolderWhenNoAdIsFilled() {
        // Enables the menu ad key so that the load is attempted.
        MenuViewTest.enableAds("menu");

        View loading = new View(activity);
        View failed = new View(activity);
        adView.setLoadingHolder(loading);
        adView.setFailedHolder(failed);
        adView.setAdSource(1);
        adView.loadAd();
        // The loading holder replaces the content at once, before any result.
        assertSame(loading, adView.getChildAt(0));

        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the failed load swaps in the failed holder and reports the
        // failure under the view's ad id.
        assertSame(failed, adView.getChildAt(0));
        assertEquals("[failed unit]", events.toString());
    }

    @Test
    public void boundAdIsShownAndReportsClicksAndOpens() {
        AdCallback callback = new AdCallback("unit");
        adView.bindAd(new AdData("Title", "Desc", "Go", null, null, null), callback);
        // Binding puts the holder's item view in place and fills it straight away.
        assertSame(holder.itemView, adView.getChildAt(0));
        assertEquals("Title", holder.getTitleView().getText().toString());

        // The click reports shown and then clicked, and the callback's open reports opened, all
        // under the callback's id.
        holder.itemView.performClick();
        callback.onAdOpened();
        assertEquals("[shown unit, clicked unit, opened unit]", events.toString());
    }

    @Test
    public void popupModeOpensTheAdPopupWhichCloseAndAnOpenDismiss() {
        // In popup mode, a click on the item opens the popup and reports an icon click, not an ad
        // click.
        adView.setShowPopWindowView(true);
        AdCallback callback = new AdCallback("unit");
        adView.bindAd(new AdData("Title", null, null, null, null, null), callback);
        holder.itemView.performClick();

        // The popup is taken from the application shadow as the most recent one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("[shown unit, icon unit]", events.toString());
        TextView title = (TextView) popup.getContentView().findViewById(R.id.ad_title);
        assertEquals("Title", title.getText().toString());
        // Opening the popup logs item_show_ad_popup to analytics.
        assertEquals("item_show_ad_popup", lastEvent());
        popup.getContentView().findViewById(R.id.ad_view_close).performClick();
        assertFalse(popup.isShowing());

        // A second click reopens the same popup.
        holder.itemView.performClick();
        assertTrue(popup.isShowing());
        // Opening the ad closes the popup and logs item_open_ad_popup.
        callback.onAdOpened();
        assertFalse(popup.isShowing());
        assertEquals("item_open_ad_popup", lastEvent());

        // An ad bound to a popup whose views are not built yet is dropped.
        new AdPopupView().bindAd(new AdData("Title", null, null, null, null, null), callback);
    }

    /**
     * Returns the name of the latest analytics event. An empty log makes get throw.
     */
    private String lastEvent() {
        List<Bundle> logged = AnalyticsHolder.getTrackerFor(App.getContext()).getEvents();
        return logged.get(logged.size() - 1).getString("event");
    }
}
