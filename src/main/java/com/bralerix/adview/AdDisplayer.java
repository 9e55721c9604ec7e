package com.bralerix.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts ad prompts over the keyboard's host view and takes them off again.
 */
public class AdDisplayer {
    private static final AdDisplayer instance = new AdDisplayer();
    private final Map<Ad, View> shown = new HashMap<>();

    public interface Ad {
        View createView(Context context);
    }

    public static AdDisplayer getInstance() {
        return instance;
    }

    public void show(View host, Ad ad) {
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
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    boolean isShowing(Ad ad) {
        return shown.containsKey(ad);
    }
}
