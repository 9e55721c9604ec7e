/*
 * Stacks a RecyclerView, a progress spinner and an error text in a FrameLayout. Later children
 * draw on top, so both overlays appear over the list, which itself is never hidden. The three show
 * and hide methods switch the overlays so that at most one is visible. List setup is passed
 * straight to the inner RecyclerView.
 */
package com.bralerix.plugin.htmlgame.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list with a centred progress spinner and a centred error message over it.
 */
public class ProgressListView extends FrameLayout {
    private final RecyclerView listView;
    private final ProgressBar progressView;
    private final TextView errorView;

    /**
     * Only the XML inflation constructor exists, so the view is made from a layout or with an
     * AttributeSet.
     */
    public ProgressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts with neither overlay shown, only the list.
        hideProgress();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        listView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

    public void showProgress() {
        // Hides any earlier error so the spinner and the message never overlap.
        errorView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    public void showError(String message) {
        progressView.setVisibility(GONE);
        // The text stays set after hiding, and the next showError replaces it.
        errorView.setText(message);
        errorView.setVisibility(VISIBLE);
    }
}
