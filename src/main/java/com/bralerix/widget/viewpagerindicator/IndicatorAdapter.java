/*
 * Base adapter for RecyclerViewIndicator: subclasses supply the items, create IndicatorViewHolder
 * instances and style them in highlightItem and dimItem. The indicator sets itself as the back
 * reference when it takes the adapter, and taps go through it to onItemClick. Changing the current
 * item rebinds every row so exactly one is highlighted.
 */
package com.bralerix.widget.viewpagerindicator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a RecyclerViewIndicator: the current item is highlighted and the others dimmed; a
 * tap goes to the indicator's listener.
 */
public abstract class IndicatorAdapter<T extends IndicatorItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items = new ArrayList<>();
    /**
     * Set and cleared only by RecyclerViewIndicator.setAdapter; null while the adapter is not
     * attached, and taps are then ignored.
     */
    RecyclerViewIndicator indicator;
    /**
     * Position of the highlighted row; it is not checked against the item count, so a value
     * outside the list highlights nothing.
     */
    private int currentItem;

    public static class IndicatorViewHolder extends RecyclerView.ViewHolder {
        public View contentView;

        public IndicatorViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
        }
    }

    public abstract IndicatorItem getItem(int position);

    protected abstract void dimItem(IndicatorViewHolder viewHolder, int position);

    protected abstract void highlightItem(IndicatorViewHolder viewHolder, int position);

    public void setItems(List<T> items) {
        // The list is held as given, not copied.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click reports the position this row was bound with, which is why every data change
        // rebinds all rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indicator != null) {
                    indicator.onItemClick(position);
                }
            }
        });
        if (position == currentItem) {
            // The holder is cast, so subclasses must create IndicatorViewHolder instances or
            // binding throws.
            highlightItem((IndicatorViewHolder) holder, position);
        } else {
            dimItem((IndicatorViewHolder) holder, position);
        }
    }

    /**
     * Called with the page shown behind the indicator; here pages and items are one to one.
     */
    public void onPageScrolled(int position) {
        setCurrentItem(position);
    }

    public void setCurrentItem(int pos) {
        currentItem = pos;
        // Rebinds all rows so the old current row is dimmed and the new one highlighted.
        notifyDataSetChanged();
    }

    /**
     * Used after a tap is accepted: marks the item and then scrolls the strip to it smoothly.
     */
    public void setCurrentItemWithAnim(int pos) {
        setCurrentItem(pos);
        if (indicator != null) {
            indicator.smoothScrollToPosition(pos);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void release() {
        // Swaps in a fresh empty list instead of clearing the old one, so a list handed in through
        // setItems is left as it was.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }
}
