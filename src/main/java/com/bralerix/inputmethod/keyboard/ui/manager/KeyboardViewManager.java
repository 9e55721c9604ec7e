/*
 * Static state for one host view at a time. setBoardState toggles the menu matching the keyboard's
 * docked or floating mode, building one PopupMenuController per board in getMenu and adding its
 * view to the host; that menu's onMenuHidden callback takes the view off again. showPanel keeps at
 * most one panel on the host and hides it when asked for twice. The methods add and remove views,
 * so like all Android view work they must run on the main thread.
 */
package com.bralerix.inputmethod.keyboard.ui.manager;

import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.Arrays;

import com.android.inputmethod.latin.SubtypeManager;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.settings.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.ui.board.BoardType;
import com.bralerix.menu.view.PopupMenuController;
import com.bralerix.mode.KeyboardModeManager;
import com.bralerix.inputmethod.keyboard.ui.model.PanelType;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.emoji.inputmethod.desi.dev.R;

/**
 * Holds the keyboard's host view: the input view of the keyboard service, which popups, the menu
 * and panels are added to.
 */
public final class KeyboardViewManager {
    private static FrameLayout hostView;
    /**
     * The panel showPanel last chose, even one without a layout, so asking again hides it; null
     * when none.
     */
    private static PanelType currentPanel;
    private static View panelView;
    /**
     * One menu per menu board, indexed by board type, with its view while it is on the host view.
     */
    private static final View[] menuViews = new View[3];
    /**
     * Made lazily by getMenu; slot 0 matches no BoardType value.
     */
    private static final PopupMenuController[] menus = new PopupMenuController[3];

    private KeyboardViewManager() {
    }

    /**
     * A new host view starts without a panel or menus.
     */
    public static void setHostView(FrameLayout view) {
        // Nothing is removed from the previous host; its views are only forgotten, and getMenu
        // later builds new menus.
        hostView = view;
        currentPanel = null;
        panelView = null;
        Arrays.fill(menuViews, null);
        Arrays.fill(menus, null);
    }

    /**
     * Null until the keyboard service has created its input view, and after it is destroyed.
     */
    public static FrameLayout getHostView() {
        return hostView;
    }

    /**
     * The key area, which the keyboard service puts first on the host view; null without one.
     */
    public static KeyboardView getKeyboardView() {
        // Only child 0 is checked; any other first child gives null.
        return hostView != null && hostView.getChildAt(0) instanceof KeyboardView
                ? (KeyboardView) hostView.getChildAt(0) : null;
    }

    public static View getCurrentView() {
        return hostView;
    }

    /**
     * True when the current language is the given one, e.g. "th" for "th" and "th_TH".
     */
    public static boolean isSpacelessLanguage(String locale) {
        final String current = SubtypeManager.getInstance().getCurrentLocale().toString();
        // "en" matches "en" and "en_US" but not "eng", as an underscore must follow the prefix.
        return current.equals(locale) || current.startsWith(locale + "_");
    }

    public static int getSideMarginPortrait() {
        return App.getAppContext().getResources().getDimensionPixelSize(R.dimen.keyboard_side_margin_portrait);
    }

    public static int getSideMarginLandscape() {
        return App.getAppContext().getResources().getDimensionPixelSize(R.dimen.keyboard_side_margin_landscape);
    }

    /**
     * Height of a column of the menu grid: the keyboard's height, which the grid's rows share.
     */
    public static int getColumnHeight() {
        return KeyboardSettings.getKeyboardHeight(App.getContext());
    }

    /**
     * Opens the menu board on the host view when it is closed and closes it when it is open.
     * Only the menu of the keyboard's mode (BOARD_MENU_FLOAT while floating) is acted on.
     */
    public static void setBoardState(int board, boolean animate) {
        // Boards of the other mode are ignored: asking for BOARD_MENU (1) while floating compares
        // against BOARD_MENU_FLOAT (2) and returns.
        if (hostView == null || board != (KeyboardModeManager.getInstance().isFloat()
                ? BoardType.BOARD_MENU_FLOAT : BoardType.BOARD_MENU)) {
            return;
        }
        final PopupMenuController menu = getMenu(board);
        // An open menu is only hidden; the listener set in getMenu removes its view.
        if (menu.isShowing()) {
            menu.hide(animate);
            return;
        }
        // The menu sets its theme on the context it gets, which the keyboard service refuses
        // once created, so it gets a wrapper of the service.
        final View view = menu.getView(new ContextThemeWrapper(hostView.getContext(), R.style.AppTheme), hostView);
        menuViews[board] = view;
        // A view already in a parent is not added again, since addView rejects a child that has
        // one; a new one goes at the bottom at full width.
        if (view.getParent() == null) {
            // The menu's view must carry layout params, as their height is read here.
            hostView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    view.getLayoutParams().height, Gravity.BOTTOM));
        }
        menu.show(animate);
    }

    public static void closeBoard(int board) {
        // Works with no host view, but on a board not used before it builds the menu just to find
        // it closed.
        if (getMenu(board).isShowing()) {
            getMenu(board).hide(false);
        }
    }

    /**
     * Made on first use, on the main thread that the menu posts its refreshes to. A hidden menu
     * leaves the host view.
     */
    private static PopupMenuController getMenu(final int board) {
        if (menus[board] != null) {
            return menus[board];
        }
        final PopupMenuController menu = new PopupMenuController();
        menus[board] = menu;
        menu.setIsPop(board == BoardType.BOARD_MENU_FLOAT);
        menu.setListener(new PopupMenuController.MenuListener() {
            @Override
            public void onMenuShown() {
            }

            @Override
            public void onMenuHidden() {
                // The slot is cleared first, so a repeated hidden callback finds null and does
                // nothing.
                final View view = menuViews[board];
                menuViews[board] = null;
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
        return menu;
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(App.getContext(), text, duration).show();
    }

    /**
     * Shows the panel's layout on the host view in place of the panel shown before; asking for
     * the panel that is shown hides it.
     */
    public static void showPanel(PanelType type) {
        PanelType shown = currentPanel;
        // The old panel view always comes off first.
        if (panelView != null && panelView.getParent() != null) {
            ((ViewGroup) panelView.getParent()).removeView(panelView);
        }
        panelView = null;
        currentPanel = null;
        // Showing POP_BRISALIX while it is current leaves no panel; without a host view the old
        // one still goes and nothing new is shown.
        if (type == shown || hostView == null) {
            return;
        }
        currentPanel = type;
        // A layout of 0, as for BOARD_EMOJI, still becomes current but inflates nothing.
        if (type.layout != 0) {
            // Inflated with the host for layout params but not attached, so the returned view is
            // the panel root to add.
            panelView = LayoutInflater.from(hostView.getContext()).inflate(type.layout, hostView, false);
            hostView.addView(panelView);
        }
    }
}
