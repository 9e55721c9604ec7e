/*
 * Supplies AdDisplayer with a tap-to-continue prompt: createView builds the shared prompt view
 * through createPrompt, and its click handler calls the listener given at construction.
 */
package com.bralerix.adview;

import android.content.Context;
import android.view.View;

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
        return AdDisplayer.createPrompt(context, R.string.brisalix_ad_prompt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss the prompt itself, so the listener has to call
                // AdDisplayer.dismiss if the overlay should go away.
                listener.onReady();
            }
        });
    }
}
