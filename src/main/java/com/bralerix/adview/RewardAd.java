/*
 * A loading prompt whose readiness is simply whether AdDisplayer still shows it; its own tap
 * dismisses it through the shared instance, after which isReady turns false.
 */
package com.bralerix.adview;

import android.content.Context;
import android.view.View;

import com.emoji.inputmethod.desi.dev.R;

/**
 * Shown while the ad is still loading. It is ready for the ad while it is up; tapping it gives up
 * waiting.
 */
public class RewardAd implements AdDisplayer.Ad {

    @Override
    public View createView(Context context) {
        return AdDisplayer.createPrompt(context, R.string.brisalix_ad_loading, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDisplayer.getInstance().dismiss(RewardAd.this);
            }
        });
    }

    public boolean isReady() {
        // False before show has been called, as well as after dismissal.
        return AdDisplayer.getInstance().isShowing(this);
    }
}
