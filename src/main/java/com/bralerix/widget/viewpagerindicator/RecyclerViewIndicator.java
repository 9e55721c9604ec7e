/*
 * The strip uses a horizontal LinearLayoutManager whose horizontal scrolling is gated by
 * canScroll. setAdapter links an IndicatorAdapter back to this view so the adapter can report taps
 * to onItemClick, which asks the Listener and marks the item current only when the Listener
 * returns true.
 */
package com.bralerix.widget.viewpagerindicator;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Horizontal strip of indicator items. A tap asks the listener, and the item becomes current when
 * the listener accepts it. Taps and scrolling can each be switched off.
 */
public class RecyclerViewIndicator extends RecyclerView {

    public interface Listener {
        /**
         * Returning true accepts the selection and makes the item current; relatedIndex receives
         * the tapped position, and clicked is true for taps.
         */
        boolean onItemSelected(IndicatorItem item, int relatedIndex, boolean clicked);
    }

    private Listener listener;
    private boolean itemClickable = true;
    private boolean canScroll = true;

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // Both the flag and the default behaviour must allow scrolling; the flag is read
                // on each scroll, so setCanScroll takes effect without a new layout manager.
                return canScroll && super.canScrollHorizontally();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setItemClickable(boolean clickable) {
        itemClickable = clickable;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter's back reference is cleared first so its taps no longer reach this view.
        if (getAdapter() instanceof IndicatorAdapter) {
            ((IndicatorAdapter) getAdapter()).indicator = null;
        }
        if (adapter instanceof IndicatorAdapter) {
            ((IndicatorAdapter) adapter).indicator = this;
        }
        super.setAdapter(adapter);
    }

    /**
     * Called by the adapter's click listener with the bound position.
     */
    void onItemClick(int position) {
        IndicatorAdapter adapter = (IndicatorAdapter) getAdapter();
        // Taps are dropped while switched off, without a listener, or before an adapter is set.
        if (!itemClickable || listener == null || adapter == null) {
            return;
        }
        IndicatorItem item = adapter.getItem(position);
        // A null item is never offered to the listener.
        if (item != null && listener.onItemSelected(item, position, true)) {
            adapter.setCurrentItemWithAnim(position);
        }
    }

    public void release() {
        // Only stops any scroll in progress; the adapter and listener stay set.
        stopScroll();
    }
}
