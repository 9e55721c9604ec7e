/*
 * build returns a fresh list on each call in a fixed order: an optional ad entry, two entries that
 * close both menu boards, the big ad, then the user card. CardItem carries the title, type 4097
 * and no click callback; EntryItem extends it with type 4096, its own icon view and a click
 * listener. Clicks go through KeyboardViewManager, which closes the boards and may show a panel.
 */
package com.bralerix.menu.view.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.ad.loader.AdManager;
import com.bralerix.inputmethod.keyboard.ui.board.BoardType;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.inputmethod.keyboard.ui.model.PanelType;
import com.bralerix.keyboardtheme.ThemeManager;
import com.bralerix.menu.view.user.item.BaseMenuItem;
import com.bralerix.menu.view.user.item.BigAdItem;
import com.bralerix.menu.view.user.item.ItemListener;
import com.bralerix.menu.view.user.item.MenuAdItem;
import com.bralerix.menu.view.user.item.MenuItem;
import com.bralerix.plugin.htmlgame.GameListTabActivity;

import java.util.ArrayList;

/**
 * Builds the menu grid: the menu ad when AdManager enables "menu", the game list and brisalix panel
 * entries, the big ad
 * (which checks "menu_big" itself on each show) and last the user card, which MenuView redraws by
 * its last index.
 */
public class MenuItemBuilder {
    /**
     * Passed to both ad factories as their size argument; the entries built here do not use it.
     */
    private static final int ICON_SIZE = 36;

    /**
     * @param parent the menu's pop container; none of the built items opens a pop panel in it
     */
    public MenuItemBuilder(ViewGroup parent) {
    }

    /**
     * context is kept by the click listeners, so a click starts the game list from the context
     * given here.
     */
    public ArrayList<MenuItem> build(final Context context) {
        ArrayList<MenuItem> items = new ArrayList<>();
        // Checked once per build, so the ad entry appears or not until the grid is built again.
        if (AdManager.getInstance().isAdItemEnabled(context, "menu")) {
            items.add(new MenuAdItem.MenuAdItemFactory()
                    .setup(context, context.getString(R.string.menu_ad_title), ICON_SIZE).createItem());
        }
        items.add(new EntryItem(context.getString(R.string.menu_game), R.drawable.menu_game, new ItemListener() {
            @Override
            public void onItemClick(MenuItem item) {
                GameListTabActivity.start(context);
                // The builder does not know which menu it fills, so both boards are closed;
                // closeBoard ignores one that is not showing.
                KeyboardViewManager.closeBoard(BoardType.BOARD_MENU);
                KeyboardViewManager.closeBoard(BoardType.BOARD_MENU_FLOAT);
            }
        }));
        items.add(new EntryItem(context.getString(R.string.menu_brisalix), R.drawable.menu_brisalix, new ItemListener() {
            @Override
            public void onItemClick(MenuItem item) {
                KeyboardViewManager.closeBoard(BoardType.BOARD_MENU);
                KeyboardViewManager.closeBoard(BoardType.BOARD_MENU_FLOAT);
                // Menus are closed first, without animation, then the panel is put on the host
                // view.
                KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
            }
        }));
        // Unlike the menu ad, added on every build.
        items.add(new BigAdItem.BigAdItemFactory()
                .setup(context, context.getString(R.string.menu_big_ad_title), ICON_SIZE).createItem());
        items.add(new CardItem(context.getString(R.string.menu_user)));
        return items;
    }

    /**
     * The user card; the menu's adapter binds it through UserMenu.
     */
    private static class CardItem extends BaseMenuItem {
        private final String title;

        CardItem(String title) {
            this.title = title;
        }

        @Override
        public int getType() {
            // The type tells the adapter which kind of cell to bind; EntryItem overrides it, so
            // only the user card keeps this value.
            return 4097;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public ItemListener getCallback() {
            // The user card has no click callback of its own.
            return null;
        }
    }

    /**
     * A grid cell with an icon and a title that opens a screen when clicked.
     */
    private static class EntryItem extends CardItem {
        /**
         * Drawable resource id for the cell's icon.
         */
        private final int iconRes;
        private final ItemListener callback;

        EntryItem(String title, int iconRes, ItemListener callback) {
            super(title);
            this.iconRes = iconRes;
            this.callback = callback;
        }

        @Override
        public int getType() {
            return 4096;
        }

        @Override
        public View createView(LayoutInflater inflater) {
            // A new view is inflated on each call and kept in the inherited view field, with no
            // parent, so no layout params come from the grid.
            view = inflater.inflate(R.layout.keyboard_menu_item, null);
            ((ImageView) view.findViewById(R.id.ad_icon)).setImageResource(iconRes);
            TextView titleView = view.findViewById(R.id.ad_title_text);
            titleView.setText(getTitle());
            // The title takes the theme's "colorSuggested" colour, or transparent when no such
            // colour resource exists.
            titleView.setTextColor(ThemeManager.getInstance().getColor("colorSuggested", Color.TRANSPARENT));
            return view;
        }

        @Override
        public ItemListener getCallback() {
            // Overrides CardItem's null so clicks reach the listener from build.
            return callback;
        }
    }
}
