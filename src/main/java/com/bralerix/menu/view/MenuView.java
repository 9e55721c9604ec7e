/*
 * Builds and drives the keyboard menu panel: a bottom-aligned layout holding a swipeable grid of
 * menu items, with a pop container over it. setupItems creates the adapter and grid layout, but
 * the adapter is attached only in showMenu, which slides the panel in and calls onShow on every
 * item once the animation ends. hideMenu dismisses pops and slides the panel out, then
 * onHideComplete tells the listener, calls onHide on each item and detaches the adapter. An open
 * pop hides the grid and locks swiping until it closes, and the close button dismisses pops before
 * it changes the menu board state.
 */
package com.bralerix.menu.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.animation.adapter.SimpleAnimationListener;
import com.bralerix.application.App;
import com.common.config.AppConfig;
import com.bralerix.mode.KeyboardModeManager;
import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.inputmethod.keyboard.state.KeyboardStateManager;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.inputmethod.keyboard.ui.board.BoardType;
import com.bralerix.keyboardtheme.ThemeManager;
import com.bralerix.utils.NetworkUtils;
import com.bralerix.utils.ViewUtils;
import com.bralerix.manager.AnalyticsManager;
import com.bralerix.menu.view.user.UserMenu;
import com.bralerix.menu.view.user.item.MenuItem;
import com.bralerix.menu.view.pop.PopListener;
import com.bralerix.menu.view.pop.PopViewGroup;
import com.bralerix.ad.view.RatioFrameLayout;
import com.bralerix.widget.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuView extends RelativeLayout implements View.OnClickListener, PopViewGroup.PopCallback, SwipeLayout.SwipeListener {

    private ViewGroup menuView;
    private SwipeLayout swipeLayout;
    protected PopViewGroup popContainer;
    private ViewGroup rlContainer;
    protected LayoutInflater inflater;
    private RecyclerView recyclerView;
    private View parentView;
    private PopupMenuController.MenuListener listener;

    private MenuAdapter adapter;
    /**
     * The view's own copy of the menu list, separate from the list the adapter holds;
     * onHideComplete reads this one.
     */
    protected List<MenuItem> items = new ArrayList<>();

    private RotateAnimation rotateAnimation;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private ImageView closeButton;
    private boolean isPop;

    /**
     * initView runs before parentView is set; parentView is used only later, by setupItems, as the
     * adapter's anchor.
     */
    public MenuView(Context context, ViewGroup parent) {
        super(context);
        initView(context);
        parentView = parent;
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // The theme is set on the context before inflation so the layout's theme attributes
        // resolve against AppTheme; this changes the theme of the context passed in, not only of
        // this view.
        context.setTheme(R.style.AppTheme);

        inflater.inflate(R.layout.layout_menu_main, this);

        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setCallback(this);

        menuView = findViewById(R.id.main_menu);
        rlContainer = findViewById(R.id.rl_bottom);
        recyclerView = findViewById(R.id.recycler_view);
        popContainer = findViewById(R.id.pop_container);
        // The pop container is sized to the keyboard height now and again in each showMenu call,
        // so a height changed in between is picked up.
        popContainer.getLayoutParams().height = KeyboardSettings.getKeyboardHeight(context);
        popContainer.setPopListener(this);

        swipeLayout.setRecyclerView(recyclerView);
        ImageView icon = findViewById(com.mango.adtest.plutoempty.R.id.icon);
        TextView title = findViewById(com.mango.adtest.plutoempty.R.id.title);
        // One theme color, falling back to 0 when the theme has none, tints the title or icon, the
        // close button and the divider.
        int color = ThemeManager.getInstance().getThemeColor("colorSuggested", 0);
        // The config flag shows either the title text or the icon, never both, and whichever shows
        // is drawn at half opacity.
        if (AppConfig.showMenuTitle) {
            icon.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setTextColor(color);
            title.setAlpha(0.5f);
        } else {
            icon.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            icon.setAlpha(0.5f);
        }
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        closeButton.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        closeButton.setAlpha(0.5f);
        View divider = findViewById(R.id.divider);
        // The & binds before the |, so the theme color keeps its RGB and its alpha is replaced by
        // 0x33; for example 0xFF2196F3 becomes 0x332196F3, about 20 percent opaque.
        divider.setBackgroundColor(color & 0x00FFFFFF | 0x33000000);
        int height = NetworkUtils.getMenuHeight(context);
        // A view built in code has no layout params yet, so the first branch creates full-width
        // params of the menu height; the bottom rule is added in either case.
        LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
    }

    public void setIsPop(boolean isPop) {
        this.isPop = isPop;
        // Only the non-pop case adjusts the tab container and the bottom container; the pop case
        // leaves them as inflated.
        if (!isPop) {
            ViewUtils.adjustView(App.getContext(), findViewById(R.id.tab_container), false);
            ViewUtils.adjustView(App.getContext(), rlContainer, true);
        }
    }

    // Lets every pop view in the container close itself
    private void notifyPopItems() {
        // Children without a PopListener tag are skipped, and each listener receives the container
        // it sits in.
        for (int i = 0; i < popContainer.getChildCount(); i++) {
            View v = popContainer.getChildAt(i);
            if (v.getTag() instanceof PopListener) {
                ((PopListener) v.getTag()).dismiss(popContainer);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            onCloseClicked();
        }
    }

    private void onCloseClicked() {
        // Closing takes two steps: with any pop open, the first tap only dismisses pops, and the
        // menu board state changes only when the container is empty.
        if (getPopContainer().getChildCount() > 0) {
            //先关闭pop的情况
            notifyPopItems();
        } else {
        // Sets both menu board types to true, the same call onMenuOpened makes; onMenuClosed
        // passes false.
        KeyboardViewManager.setBoardState(BoardType.BOARD_MENU, true);
        KeyboardViewManager.setBoardState(BoardType.BOARD_MENU_FLOAT, true);
        }
    }

    public SwipeLayout getSwipeView() {
        return swipeLayout;
    }

    public void setMenuListener(PopupMenuController.MenuListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<MenuItem> nodes) {
        // Before setupItems has run there is no adapter, and the new list is dropped rather than
        // stored.
        if (adapter == null) {
            return;
        }
        items.clear();
        items.addAll(nodes);
        // The adapter copies nodes into the list it was built with, so the view's copy and the
        // adapter's list end up with the same items.
        adapter.updateItems(nodes);
    }

    public void showMenu(boolean animate) {
        if (popContainer != null) {
            popContainer.getLayoutParams().height = KeyboardSettings.getKeyboardHeight(getContext());
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            // onHideComplete sets the adapter to null, so each show reattaches it and the grid
            // binds its items afresh.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
        }

        // The listener hears of the show before the animation starts, not when it ends.
        if (listener != null) {
            listener.onMenuShown();
        }

        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(-45, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(250);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
        }

        // Both slide animations are loaded together the first time the menu is shown, so
        // hideAnimation exists only after showMenu has run once.
        if (showAnimation == null) {
            android.support.v4.view.animation.FastOutSlowInInterpolator interpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
            showAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.menu_show);
            showAnimation.setInterpolator(interpolator);
            // The end of the slide-in triggers onShowAnimationEnd and the end of the slide-out
            // triggers onHideComplete, so both item callbacks wait for their animation.
            showAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    onShowAnimationEnd();
                }
            });

            hideAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.menu_hide);
            hideAnimation.setInterpolator(interpolator);
            hideAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    onHideComplete();
                }
            });
        }
        // The swipe translation reset is posted, so it runs on a later pass of the main loop,
        // after this call has returned and the animation has begun.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setTranslationYByState(0);
            }
        });
        startAnimation(showAnimation);
    }

    public void onShowAnimationEnd() {
        // This reads the adapter's list rather than the view's copy; with no adapter or no items
        // nothing is called.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            MenuItem item = adapter.getItem(i);
            item.onShow();
        }
    }

    public void hideMenu(boolean animate) {
        // Pops are dismissed first in both paths. With animation, onHideComplete waits for the
        // slide-out to end. Without it, the swipe translation is reset only in swipe state 1 and
        // the completion runs at once.
        notifyPopItems();
        if (animate) {
            startAnimation(hideAnimation);
        } else {
            if (swipeLayout.getState() == 1) {
                swipeLayout.setTranslationYByState(0);
            }
            onHideComplete();
        }
    }

    /**
     * Calls onHide on this view's copy of the items, which setList keeps equal to the adapter's list.
     */
    private void onHideComplete() {
        if (listener != null) {
            listener.onMenuHidden();
        }
        if (items != null) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                MenuItem item = items.get(i);
                item.onHide();
            }
        }
        recyclerView.setAdapter(null);
        // A second dismissal also covers any pop added between hideMenu's first dismissal and the
        // end of the slide-out.
        notifyPopItems();
    }

    /**
     * Swipe-layout callbacks: the menu closing sets both menu board types to false, and opening
     * sets them to true.
     */
    @Override
    public void onMenuClosed() {
        KeyboardViewManager.setBoardState(BoardType.BOARD_MENU, false);
        KeyboardViewManager.setBoardState(BoardType.BOARD_MENU_FLOAT, false);
    }

    @Override
    public void onMenuOpened() {
        KeyboardViewManager.setBoardState(BoardType.BOARD_MENU, true);
        KeyboardViewManager.setBoardState(BoardType.BOARD_MENU_FLOAT, true);
    }

    @Override
    public void onSwipeToLow() {
        // Each swipe is recorded twice, once with the analytics manager and once sent immediately
        // through the event logger.
        AnalyticsManager.getInstance().recordEvent("keyboard_menu_swipe_to_low", 2);
        EventLogger.logEventNow(App.getContext(), "keyboard_menu", "swipe_to_low", "item");
    }

    @Override
    public void onSwipeToHigh() {
        AnalyticsManager.getInstance().recordEvent("keyboard_menu_swipe_to_high", 2);
        EventLogger.logEventNow(App.getContext(), "keyboard_menu", "swipe_to_high", "item");
    }

    public void setupItems(ArrayList<MenuItem> nodes) {
        // items is a separate copy. The adapter keeps nodes itself, and setList updates both.
        items.clear();
        items.addAll(nodes);
        int keyboardMode = KeyboardStateManager.getInstance().getKeyboardMode();
        // The grid uses 6 columns only when the mode manager reports no active mode and the
        // keyboard mode equals ORIENTATION_LANDSCAPE, otherwise 4; RatioCardHolder repeats this
        // rule to size its cells.
        int spanCount = !KeyboardModeManager.getInstance().isModeActive() && keyboardMode == Configuration.ORIENTATION_LANDSCAPE ? 6 : 4;
        // The adapter keeps the nodes list itself, so later updateItems calls change this same
        // list.
        adapter = new MenuAdapter(nodes, inflater, parentView);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // Types 4097, 4098 and 4099 take a whole row and every other type takes one cell;
                // in a 4-column grid, four one-cell items share a row while a 4097 item fills all
                // 4 columns alone.
                if (type == 4097
                        || type == 4099
                        || type == 4098) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // Only the layout manager is set here; the adapter is attached in showMenu.
        recyclerView.setLayoutManager(layoutManager);
    }

    public ViewGroup getPopContainer() {
        return popContainer;
    }

    public ViewGroup getRLContainer() {
        return rlContainer;
    }

    public ViewGroup getMenuView() {
        return menuView;
    }

    /**
     * While a pop is open the grid is hidden and the swipe layout cannot scroll; onPopClosed
     * undoes both.
     */
    @Override
    public void onPopOpened(String pos) {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        swipeLayout.setScrollable(false);
    }

    @Override
    public void onPopClosed() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        swipeLayout.setScrollable(true);
    }

    /**
     * Holds the list it was given, not a copy. The lock guards only the clear and refill in
     * updateItems, and notifyDataSetChanged runs after the lock is released.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements UserMenu.UserMenuListener {
        ArrayList<MenuItem> items;
        LayoutInflater inflater;
        final Object lock = new Object();
        View anchor;
        /**
         * Created on the first 4097 view and then shared by every BinderHolder; the adapter is its
         * sign-out listener.
         */
        UserMenu cardBinder;

        MenuAdapter(ArrayList<MenuItem> items, LayoutInflater inflater, View anchor) {
            this.items = items;
            this.inflater = inflater;
            this.anchor = anchor;
        }

        void updateItems(ArrayList<MenuItem> nodes) {
            synchronized (lock) {
                // A null list returns without touching the items or notifying the grid.
                if (nodes == null) {
                    return;
                }
                items.clear();
                items.addAll(nodes);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Types 4098 and 4096 both inflate layout_card and differ only in the holder that
            // binds it; 4097 inflates whatever layout the shared UserMenu reports.
            switch (viewType) {
                case 4098:
                    View cardView = layoutInflater.inflate(R.layout.layout_card,
                            parent, false);
                    holder = new CardHolder(cardView, anchor);
                    break;
                case 4096:
                    View ratioCardView = layoutInflater.inflate(R.layout.layout_card,
                            parent, false);
                    holder = new RatioCardHolder(ratioCardView, anchor);
                    break;
                case 4097:
                    if (cardBinder == null) {
                        cardBinder = new UserMenu(parent.getContext(), this);
                    }
                    View userCardView = layoutInflater.inflate(cardBinder.getLayoutId(),
                            parent, false);
                    holder = new BinderHolder(userCardView);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The binder holder ignores the position and binds the shared UserMenu, while card
            // holders bind the item at that position.
            if (holder instanceof BinderHolder) {
                ((BinderHolder) holder).bind(cardBinder);
            } else if (holder instanceof RatioCardHolder) {
                ((RatioCardHolder) holder).bind(items.get(position), inflater);
            } else if (holder instanceof CardHolder) {
                ((CardHolder) holder).bind(items.get(position), inflater);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public MenuItem getItem(int i) {
            return items.get(i);
        }

        @Override
        public void onSignOut() {
            // Only the last position is redrawn; with 9 items that is index 8.
            int lastIndex = getItemCount() - 1;
            notifyItemChanged(lastIndex);
        }
    }

    private static class BinderHolder extends RecyclerView.ViewHolder {

        BinderHolder(View itemView) {
            super(itemView);
        }

        void bind(UserMenu card) {
            // Binding is delegated to the UserMenu, which fills the holder's view.
            card.bindView(itemView);
        }
    }

    private static class CardHolder extends RecyclerView.ViewHolder {
        View anchorView;

        CardHolder(View itemView, View anchorView) {
            super(itemView);
            itemView.setVisibility(VISIBLE);
            this.anchorView = anchorView;
        }

        void bind(final MenuItem item, final LayoutInflater inflater) {
            // Binding does nothing unless the inflated card is a RatioFrameLayout. Its ratio is
            // set to 0, its old child removed and a fresh view from the item added, so a recycled
            // holder never keeps the previous item's view; unlike RatioCardHolder, no click
            // listener is set.
            if (itemView instanceof RatioFrameLayout) {
                RatioFrameLayout parent = (RatioFrameLayout) itemView;
                parent.setRatio(0);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                parent.removeAllViews();
                View view = item.createView(inflater);
                parent.addView(view, params);
            }
        }
    }

    private static class RatioCardHolder extends RecyclerView.ViewHolder {
        View anchorView;

        RatioCardHolder(View itemView, View anchorView) {
            super(itemView);
            itemView.setVisibility(VISIBLE);
            this.anchorView = anchorView;
        }

        void bind(final MenuItem item, final LayoutInflater inflater) {
            if (itemView instanceof RatioFrameLayout) {
                RatioFrameLayout parent = (RatioFrameLayout) itemView;
                float ratio = 1;
                int keyboardMode = KeyboardStateManager.getInstance().getKeyboardMode();
                // Same column rule as setupItems, so the ratio matches the grid's real column
                // count.
                int spanCount = !KeyboardModeManager.getInstance().isModeActive() && keyboardMode == Configuration.ORIENTATION_LANDSCAPE ? 6 : 4;
                // Without an anchor the ratio stays 1. For example, an anchor of 1080 with 4
                // columns and a column height of 90 gives 1080/4/(90/3) = 9. In the six-column case
                // it gives 1080/6/(90/2) = 4. A column height of 0 gives an infinite ratio, because
                // float division does not throw.
                if (anchorView != null) {
                    float anchorWidth = anchorView.getWidth();
                    float columnHeight = KeyboardViewManager.getColumnHeight();
                    if (!KeyboardModeManager.getInstance().isModeActive() && keyboardMode == Configuration.ORIENTATION_LANDSCAPE) {
                        ratio = anchorWidth / spanCount / (columnHeight / 2f);
                    } else {
                        ratio = anchorWidth / spanCount / (columnHeight / 3f);
                    }
                }
                parent.setRatio(ratio);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                // The old child is removed before the new one is added, so each bind shows exactly
                // one item view.
                parent.removeAllViews();

                View view = item.createView(inflater);
                parent.addView(view, params);
                // The listener is replaced on every bind, so a recycled cell reports the item
                // bound last; items without a callback ignore the click.
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getCallback() != null) {
                            item.getCallback().onItemClick(item);
                        }
                    }
                });
            }
        }
    }
}
