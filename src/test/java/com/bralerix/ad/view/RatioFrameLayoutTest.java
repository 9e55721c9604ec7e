/*
 * Measures the ratio layout at the top of the ad item under different specs. When only one side is
 * exact, the other is derived from the ratio, with padding taken into account. When both sides are
 * exact, or the ratio is zero, the specs pass through unchanged.
 */
package com.bralerix.ad.view;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bralerix.application.App;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatioFrameLayoutTest {
    private RatioFrameLayout layout;

    @Before
    public void setUp() {
        ViewGroup item = (ViewGroup) LayoutInflater.from(App.getContext())
                .inflate(R.layout.popup_ad_view_item, null);
        // The first child of the inflated item is the ratio layout, with its ratio set in the
        // layout XML.
        layout = (RatioFrameLayout) item.getChildAt(0);
    }

    @Test
    public void exactWidthGivesHeightFromTheLayoutRatio() {
        layout.measure(makeMeasureSpec(382, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(382, layout.getMeasuredWidth());
        // Width 382 gives height 200, so the XML ratio of width over height is 1.91.
        assertEquals(200, layout.getMeasuredHeight());
    }

    @Test
    public void exactHeightGivesWidthFromTheSetRatioPlusPadding() {
        layout.setRatio(1.5f);
        layout.setPadding(10, 10, 10, 10);
        // Height 220 minus 20 of vertical padding leaves 200. Times 1.5 that gives 300 of content,
        // and adding 20 of horizontal padding makes 320, within the at-most 1000.
        layout.measure(makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(220, EXACTLY));
        assertEquals(320, layout.getMeasuredWidth());
        assertEquals(220, layout.getMeasuredHeight());
    }

    @Test
    public void bothExactOrNoRatioPassThrough() {
        // Both sides exact: the ratio is ignored and 300 by 50 is kept.
        layout.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(50, EXACTLY));
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(50, layout.getMeasuredHeight());

        // With ratio 0 nothing is derived, and the unspecified height measures as 0 here.
        layout.setRatio(0f);
        layout.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(0, layout.getMeasuredHeight());
    }
}
