package com.bralerix.adview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.emoji.inputmethod.desi.dev.R;

/**
 * Shown while the ad is still loading. It is ready for the ad while it is up; tapping it gives up
 * waiting.
 */
public class RewardAd implements AdDisplayer.Ad {

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.color.brisalix_ad_background);
        view.setTextColor(context.getResources().getColor(R.color.brisalix_ad_text));
        view.setText(R.string.brisalix_ad_loading);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDisplayer.getInstance().dismiss(RewardAd.this);
            }
        });
        return view;
    }

    public boolean isReady() {
        return AdDisplayer.getInstance().isShowing(this);
    }
}
