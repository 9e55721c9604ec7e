/*
 * Binds ad data into the popup ad item layout and checks each view afterwards. A field with data
 * is shown, and an absent one makes its view INVISIBLE, keeping its space. An icon drawable takes
 * priority over an icon URL, and URL images leave the placeholder colour in place until they
 * arrive. A second bind must undo the hiding done by the first, since the holder reuses the same
 * views.
 */
package com.bralerix.ad.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.ad.model.AdData;
import com.bralerix.application.App;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewHolderTest {
    private Context context;
    private View item;
    private NativeAdViewHolder holder;

    @Before
    public void setUp() {
        context = App.getContext();
        item = LayoutInflater.from(context).inflate(R.layout.popup_ad_view_item, null);
        // The holder wraps this inflated item, so the views looked up on item are the ones it
        // fills.
        holder = new NativeAdViewHolder(item);
    }

    @Test
    public void bindsDrawableBeforeUrlAndHidesAbsentFields() {
        Drawable icon = new ColorDrawable(Color.RED);
        // Both an icon drawable and an icon URL are given. The empty description counts as absent,
        // just as null does.
        holder.bindAd(new AdData("Title", "", null, "file:///none.png", icon, null), true);

        // The drawable is set directly, and the URL goes unused.
        assertSame(icon, image(R.id.ad_icon_view).getDrawable());
        assertEquals(View.INVISIBLE, image(R.id.ad_image_view).getVisibility());
        assertEquals("Title", text(R.id.ad_title).getText().toString());
        assertEquals(View.INVISIBLE, text(R.id.ad_desc_text).getVisibility());
        // A null action text falls back to the install label string.
        assertEquals(context.getString(R.string.install_dict), text(R.id.ad_action_button).getText().toString());
    }

    @Test
    public void urlsLoadThroughGlideAndEarlierHiddenViewsShowAgain() {
        // All-null data hides every field, which sets up the check that the next bind shows them
        // again.
        holder.bindAd(new AdData(null, null, null, null, null, null), true);
        assertEquals(View.INVISIBLE, image(R.id.ad_icon_view).getVisibility());
        assertEquals(View.INVISIBLE, text(R.id.ad_title).getVisibility());

        holder.bindAd(new AdData("T", "Desc", "Open", "file:///icon.png", null, "file:///image.png"), false);
        // The images never arrive during the test, so both image views still hold a colour
        // drawable of this placeholder colour.
        int placeholder = context.getColor(R.color.image_place_holder);
        assertEquals(View.VISIBLE, image(R.id.ad_icon_view).getVisibility());
        assertEquals(placeholder, ((ColorDrawable) image(R.id.ad_icon_view).getDrawable()).getColor());
        assertEquals(placeholder, ((ColorDrawable) image(R.id.ad_image_view).getDrawable()).getColor());
        assertEquals("Desc", text(R.id.ad_desc_text).getText().toString());
        assertEquals("Open", text(R.id.ad_action_button).getText().toString());
    }

    private ImageView image(int id) {
        return (ImageView) item.findViewById(id);
    }

    private TextView text(int id) {
        return (TextView) item.findViewById(id);
    }
}
