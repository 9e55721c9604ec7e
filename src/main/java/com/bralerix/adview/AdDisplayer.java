/*
 * Keeps one registry of which ad prompts are on screen and the view each one added. show creates
 * an ad's view once and stretches it over a ViewGroup host, dismiss detaches it from whatever
 * parent holds it, and isShowing lets ads such as RewardAd read their own state. All callers share
 * the single instance, so an ad shown from one place can be dismissed from another.
 */
package com.bralerix.adview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emoji.inputmethod.desi.dev.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts ad prompts over the keyboard's host view and takes them off again.
 */
public class AdDisplayer {
    private static final AdDisplayer instance = new AdDisplayer();
    /**
     * Keyed by the Ad instance, so a second show of the same instance is ignored until dismiss
     * removes it.
     */
    private final Map<Ad, View> shown = new HashMap<>();

    public interface Ad {
        View createView(Context context);
    }

    public static AdDisplayer getInstance() {
        return instance;
    }

    public void show(View host, Ad ad) {
        // A host that is not a ViewGroup cannot take a child, so nothing is shown or recorded for
        // it.
        if (!(host instanceof ViewGroup) || shown.containsKey(ad)) {
            return;
        }
        View view = ad.createView(host.getContext());
        ((ViewGroup) host).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shown.put(ad, view);
    }

    public void dismiss(Ad ad) {
        View view = shown.remove(ad);
        // A view already taken off its parent elsewhere is only dropped from the map.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    boolean isShowing(Ad ad) {
        return shown.containsKey(ad);
    }

    /**
     * A full-size prompt with the given text that runs click when tapped.
     */
    static View createPrompt(Context context, int text, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.color.brisalix_ad_background);
        view.setTextColor(context.getResources().getColor(R.color.brisalix_ad_text));
        view.setText(text);
        view.setOnClickListener(click);
        return view;
    }
}
