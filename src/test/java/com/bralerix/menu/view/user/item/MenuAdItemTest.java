/*
 * Builds menu ad items through their factories, inflates and shows them, then waits for the ad
 * load to settle, using MenuViewTest's helpers to switch on both placements and to poll. The small
 * ad should spin its icon while loading and then show a failure icon tinted with the theme colour.
 * The big ad should hide its content when no ad is filled.
 */
package com.bralerix.menu.view.user.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bralerix.ad.view.NativeAdView;
import com.bralerix.application.App;
import com.bralerix.menu.view.MenuViewTest;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuAdItemTest {
    private Context context;

    @Before
    public void setUp() {
        // Inflating through a themed wrapper lets the item's layouts resolve the app theme's
        // attributes as they would in the app.
        context = new ContextThemeWrapper(App.getContext(), R.style.AppTheme);
        MenuViewTest.enableAds("menu", "menu_big");
    }

    @Test
    public void menuAdSwingsWhileLoadingThenShowsItsFailedIconInTheThemeColour() {
        BaseAdMenuItem item = new MenuAdItem.MenuAdItemFactory().setup(context, "Hot", 36).createItem();
        ViewGroup view = (ViewGroup) item.createView(LayoutInflater.from(context));
        item.onShow();
        // The icon sits inside the first child of the NativeAdView, which is the item's first
        // child. It is looked up again after the wait because the failed state may replace that
        // child.
        NativeAdView adView = (NativeAdView) view.getChildAt(0);
        ImageView loadingIcon = adView.getChildAt(0).findViewById(R.id.ad_icon);
        assertTrue(loadingIcon.getAnimation() instanceof RotateAnimation);

        // Clearing the rotation marks the end of the load, and the wait keeps the main looper
        // moving so the load's posted callbacks can run.
        MenuViewTest.await(() -> loadingIcon.getAnimation() == null);
        ImageView failedIcon = adView.getChildAt(0).findViewById(R.id.ad_icon);
        assertEquals(R.drawable.menu_ad_failed, shadowOf(failedIcon.getDrawable()).getCreatedFromResId());
        // PorterDuffColorFilter compares by colour and mode, so this checks the exact
        // colorSuggested multiply tint and not object identity.
        assertEquals(new PorterDuffColorFilter(context.getColor(R.color.colorSuggested), PorterDuff.Mode.MULTIPLY),
                failedIcon.getColorFilter());
    }

    @Test
    public void bigAdHidesWhenNoAdIsFilled() {
        BaseAdMenuItem item = new BigAdItem.BigAdItemFactory().setup(context, "Sponsored", 36).createItem();
        ViewGroup view = (ViewGroup) item.createView(LayoutInflater.from(context));
        item.onShow();
        View adView = view.getChildAt(0);
        // When nothing is filled, the item's first child should end up GONE, and the wait ends
        // once it does.
        MenuViewTest.await(() -> adView.getVisibility() == View.GONE);
    }
}
