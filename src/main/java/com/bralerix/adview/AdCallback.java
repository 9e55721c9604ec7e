package com.bralerix.adview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.emoji.inputmethod.desi.dev.R;

/**
 * Prompt asking to watch an ad first; tapping it tells the listener to go on.
 */
public class AdCallback implements AdDisplayer.Ad {
    private final Listener listener;

    public interface Listener {
        void onReady();
    }

    public AdCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.color.brisalix_ad_background);
        view.setTextColor(context.getResources().getColor(R.color.brisalix_ad_text));
        view.setText(R.string.brisalix_ad_prompt);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReady();
            }
        });
        return view;
    }
}
