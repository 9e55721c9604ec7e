/*
 * Drives a strip of pack icons for a paged keyboard view, where each item covers the pages from
 * its index for count pages. The base IndicatorAdapter calls dimItem or highlightItem for each
 * holder; both set the alpha and underline and then hand off to bindItem, which loads the icon and
 * picks an overlay from disk state, any running download and the locked flag. onPageScrolled maps
 * a page position to the item whose range holds it, and selectPack jumps to an item by pack name.
 * The context is captured when a holder is first created, so bindItem relies on
 * createIndicatorViewHolder having run.
 */
package com.brisalix.ui.indicator;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.application.App;
import com.bralerix.download.DownloadTaskManager;
import com.bralerix.utils.IoUtils;
import com.bralerix.utils.ViewUtils;
import com.bralerix.widget.viewpagerindicator.IndicatorAdapter;
import com.bralerix.widget.viewpagerindicator.IndicatorItem;

public class BrisalixIndicatorAdapter extends IndicatorAdapter<BrisalixIndicatorAdapter.BrisalixIndicatorItem> {

    private Context context;
    /**
     * Fixed at construction and shared by all items. It only matters for an item that is neither
     * on disk nor downloading, where it picks the lock badge over the download badge.
     */
    private boolean locked;
    private boolean highlightEnabled = false;
    private int selectedIndex;

    /**
     * The argument is a boxed Boolean, so passing null throws a NullPointerException on unboxing.
     */
    public BrisalixIndicatorAdapter(Boolean locked) {
        this.locked = locked;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIndicatorViewHolder(parent, viewType);
    }

    @Override
    public IndicatorItem getItem(int position) {
        return getItemData(position);
    }

    public static class BrisalixIndicatorItem extends IndicatorItem {
        public String iconUrl;
        public String packName;
        public String cacheKey;
        public int count;

        public boolean localIcon;
    }

    private class ItemViewHolder extends IndicatorViewHolder {

        public ImageView icon;
        public View indicatorLine;
        public ImageView downloadIcon;
        public View loadingView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.indicator);
            indicatorLine = itemView.findViewById(R.id.indicator_line);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            loadingView = itemView.findViewById(R.id.brisalix_loading);
            // The fallback sizes are 88 wide and 80 high. If the first lookup throws, width stays
            // 88 and height becomes 80. If only the second lookup throws, the height already read
            // is overwritten with 80 and width stays 88.
            int width = 88;
            int height;
            try {
                height = (int) itemView.getResources().getDimension(R.dimen.keyboard_emoji_indicator_height);
                width = (int) itemView.getResources().getDimension(R.dimen.keyboard_brisalix_indicator_height);
            } catch (Exception e) {
                height = 80;
            }
            itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        }
    }

    public BrisalixIndicatorItem getItemData(int position) {
        // An out-of-range position yields null, and dimItem and highlightItem then draw nothing.
        if (position >= 0 && position < getItemCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void dimItem(IndicatorViewHolder viewHolder, int position) {
        BrisalixIndicatorItem item = getItemData(position);
        if (item == null)
            return;
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.contentView.setAlpha(0.5f);
        holder.indicatorLine.setVisibility(View.INVISIBLE);
        bindItem(viewHolder, item);
    }

    @Override
    protected void highlightItem(IndicatorViewHolder viewHolder, int position) {
        BrisalixIndicatorItem item = getItemData(position);
        if (item == null)
            return;
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.contentView.setAlpha(1f);
        holder.indicatorLine.setVisibility(View.VISIBLE);
        bindItem(viewHolder, item);
    }

    public IndicatorViewHolder createIndicatorViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = View.inflate(context, R.layout.keyboard_brisalix_indicator_layout, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onPageScrolled(int position) {
        for (int i = 0; i < items.size(); ++i) {
            BrisalixIndicatorItem item = items.get(i);
            // For example, an item with index 5 and count 3 covers pages 5, 6 and 7, and page 8
            // falls to the next item. If no item covers the position, the selection is left
            // unchanged.
            if (position >= item.index && position < item.index + item.count) {
                if (selectedIndex != i) {
                    selectedIndex = i;
                }
                setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * The match is counted by position in items, and items with a null packName are skipped. An
     * unknown name leaves the current selection as it is.
     */
    public void selectPack(String packName) {
        int index = 0;
        for (BrisalixIndicatorItem item : items) {
            if (item.packName != null && item.packName.equals(packName)) {
                setCurrentItemWithAnim(index);
                break;
            }
            index++;
        }
    }

    @Override
    public void setCurrentItem(int pos) {
        super.setCurrentItem(pos);
        // This keeps selectedIndex in step with the base class, whichever path set the current
        // item.
        selectedIndex = pos;
    }

    private void bindItem(IndicatorViewHolder viewHolder, BrisalixIndicatorItem item) {
        // A remote icon is loaded through Glide with result caching. A local icon is decoded
        // straight from iconUrl through IoUtils and never shows an overlay.
        if (!item.localIcon) {
            Glide.with(App.getContext())
                    .load(item.iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(((ItemViewHolder) viewHolder).icon);
            // Pack already on disk: no overlay; download running: show progress; otherwise lock or download badge
            if (IoUtils.exists(IoUtils.getFilePath(context, item.packName, "pack"))) {
                ((ItemViewHolder) viewHolder).downloadIcon.setVisibility(View.GONE);
                ((ItemViewHolder) viewHolder).loadingView.setVisibility(View.GONE);
            } else {
                // The running download is looked up by cacheKey, while the disk check above uses
                // packName. Both fields must therefore be filled in for the overlay to be correct.
                if (DownloadTaskManager.getInstance().getTask(item.cacheKey) != null) {
                    ((ItemViewHolder) viewHolder).downloadIcon.setVisibility(View.GONE);
                    ((ItemViewHolder) viewHolder).loadingView.setVisibility(View.VISIBLE);
                } else {
                    if (locked) {
                        ((ItemViewHolder) viewHolder).downloadIcon.setImageResource(R.drawable.icon_brisalix_lock);
                    } else {
                        ((ItemViewHolder) viewHolder).downloadIcon.setImageResource(R.drawable.icon_brisalix_download);
                    }
                    ((ItemViewHolder) viewHolder).downloadIcon.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) viewHolder).loadingView.setVisibility(View.GONE);
                }
            }
        } else {
            ((ItemViewHolder) viewHolder).icon.setImageDrawable(IoUtils.loadDrawable(context, item.iconUrl));
            ((ItemViewHolder) viewHolder).downloadIcon.setVisibility(View.GONE);
            ((ItemViewHolder) viewHolder).loadingView.setVisibility(View.GONE);
        }
        // The highlight tint is applied after every branch, so each bind reflects the current
        // highlightEnabled.
        ViewUtils.setHighlight(((ItemViewHolder) viewHolder).icon, highlightEnabled);
    }

    /**
     * This only stores the flag. It takes effect the next time dimItem or highlightItem rebinds a
     * holder.
     */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }
}
