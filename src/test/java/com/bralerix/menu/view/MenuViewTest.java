/*
 * Robolectric tests of the keyboard menu. Each test builds a LatinIME and puts its input view in
 * an activity. Pressing the menu key then adds a MenuView as the next child of that host. The
 * tests check the item list, the ad cell, closing through the close button, pops and the board
 * manager, float mode, entry clicks, the swipe gesture, the cached menu and the landscape grid.
 * The static enableAds and await helpers are also used by LoginActivityTest and UserMenuTest to
 * set up ads and to wait on background work and toasts.
 */
package com.bralerix.menu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.ad.config.AdConfig;
import com.bralerix.ad.config.AdItemConfig;
import com.bralerix.ad.loader.AdManager;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.services.analytics.AnalyticsHolder;
import com.bralerix.inputmethod.keyboard.ui.board.BoardType;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.manager.PrivacyManager;
import com.bralerix.mode.KeyboardModeManager;
import com.bralerix.menu.view.pop.PopListener;
import com.bralerix.menu.view.user.item.MenuAdItem;
import com.bralerix.menu.view.user.item.MenuItem;
import com.bralerix.inputmethod.keyboard.ui.model.PanelType;
import com.bralerix.plugin.htmlgame.GameListTabActivity;
import com.bralerix.widget.SwipeLayout;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {
    private FrameLayout host;
    /**
     * This is the child count of the bare input view. An opened menu sits at this index, and a
     * return to this count means the menu has gone.
     */
    private int keyboardViews;

    @Before
    public void setUp() {
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        host = (FrameLayout) ime.onCreateInputView();
        keyboardViews = host.getChildCount();
        // Placing the host in an activity window attaches it, so clicks, layout and animations can
        // run.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(host);
        // The menu ad is off.
        enableAds("menu_big");
    }

    /**
     * Makes AdManager enable the given ad items.
     */
    public static void enableAds(String... keys) {
        // Ads are enabled only through a config with flags set to 1 and one item of type 1 per
        // key. A key not passed, such as "menu" in setUp, is left off. Consent and a first launch
        // time are recorded before the config is applied.
        PrivacyManager.getInstance().agree(App.getContext());
        AdManager.getInstance().saveFirstLaunchTime(App.getContext());
        AdConfig config = new AdConfig();
        config.flags = 1;
        config.items = new ArrayList<>();
        for (String key : keys) {
            AdItemConfig item = new AdItemConfig();
            item.key = key;
            item.type = 1;
            config.items.add(item);
        }
        AdManager.getInstance().applyConfig(config);
    }

    /**
     * Runs the main looper, and waits for background work, until done.
     */
    public static void await(BooleanSupplier done) {
        // Each of up to 500 rounds advances the main looper by 500 ms of fake time, then parks 20
        // ms of real time so other threads can post results. That allows about 10 s of real
        // waiting and 250 s of looper time before "timed out". await(() -> true) runs a single
        // round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (done.getAsBoolean()) {
                return;
            }
            LockSupport.parkNanos(20_000_000);
        }
        throw new AssertionError("timed out");
    }

    private static String types(List<MenuItem> items) {
        return items.stream().map(MenuItem::getType).collect(Collectors.toList()).toString();
    }

    /**
     * The menu key click posts the showing. One looper round attaches the MenuView as the first
     * child above the keyboard views.
     */
    private MenuView openMenu() {
        host.findViewById(R.id.menu_key).performClick();
        await(() -> true);
        return (MenuView) host.getChildAt(keyboardViews);
    }

    private static RecyclerView grid(MenuView menu) {
        return menu.findViewById(R.id.recycler_view);
    }

    /**
     * Returns the name of the latest event in the shared tracker, so a test can check what an
     * action logged.
     */
    private static String lastEvent() {
        List<Bundle> events = AnalyticsHolder.getTrackerFor(App.getContext()).getEvents();
        return events.get(events.size() - 1).getString("event");
    }

    @Test
    public void menuBoardOpensItsGridOnTheHostAndCloses() {
        enableAds("menu", "menu_big");
        // The docked keyboard has no floating menu.
        KeyboardViewManager.setBoardState(BoardType.BOARD_MENU_FLOAT, true);
        assertEquals(keyboardViews, host.getChildCount());

        MenuView menu = openMenu();
        // Enabling "menu" adds a fifth item ahead of the four seen in the other tests. The grid's
        // first cell holds the ad.
        assertEquals("[4096, 4096, 4096, 4098, 4097]", types(menu.items));
        // After the show animation the menu ad loads in its cell.
        ViewGroup adCell = (ViewGroup) ((ViewGroup) grid(menu).getChildAt(0)).getChildAt(0);
        assertEquals(1, adCell.getChildCount());

        menu.findViewById(R.id.close).performClick();
        await(() -> true);
        assertEquals(keyboardViews, host.getChildCount());
        // onHide took the ad view out again.
        assertEquals(0, adCell.getChildCount());
        assertNull(grid(menu).getAdapter());
    }

    @Test
    public void menuOpensOnTheNewHostAfterTheKeyboardServiceRestarts() {
        // The menu is opened on a first service's host, then that service is destroyed. The next
        // menu must open on the second service's host and not on the stale one.
        ServiceController<LatinIME> first = Robolectric.buildService(LatinIME.class).create();
        host = (FrameLayout) first.get().onCreateInputView();
        openMenu();
        first.destroy();
        host = (FrameLayout) Robolectric.buildService(LatinIME.class).create().get().onCreateInputView();
        assertSame(host, openMenu().getParent());
    }

    @Test
    public void floatingKeyboardOpensAndClosesItsFloatMenu() {
        // The mode is restored in finally because KeyboardModeManager is shared by all tests.
        KeyboardModeManager.getInstance().setMode(KeyboardModeManager.MODE_FLOAT);
        try {
            assertSame(openMenu().getParent(), host);
            // In float mode the menu is the BOARD_MENU_FLOAT board, so closing that board removes
            // it from the host.
            KeyboardViewManager.closeBoard(BoardType.BOARD_MENU_FLOAT);
            assertEquals(keyboardViews, host.getChildCount());
        } finally {
            KeyboardModeManager.getInstance().setMode(KeyboardModeManager.MODE_NORMAL);
        }
    }

    @Test
    public void closeButtonClosesAnOpenPopBeforeTheMenu() {
        MenuView menu = openMenu();
        final ViewGroup pops = menu.getPopContainer();
        // The pop's tag is its PopListener. The close button calls dismiss on it, and here dismiss
        // removes the pop from the container.
        final View pop = new View(menu.getContext());
        pop.setTag(new PopListener() {
            @Override
            public void dismiss(ViewGroup container) {
                container.removeView(pop);
            }
        });
        pops.addView(pop);
        // While a pop is shown, the grid is hidden.
        assertEquals(View.GONE, grid(menu).getVisibility());

        // The first click only dismisses the pop and shows the grid again, leaving the menu
        // attached. The second click closes the menu, and the test waits for that because removal
        // is not immediate.
        menu.findViewById(R.id.close).performClick();
        assertEquals(0, pops.getChildCount());
        assertEquals(View.VISIBLE, grid(menu).getVisibility());
        assertSame(menu, host.getChildAt(keyboardViews));

        menu.findViewById(R.id.close).performClick();
        await(() -> host.getChildCount() == keyboardViews);
    }

    @Test
    public void gameEntryOpensTheGameListAndClosesTheMenu() {
        MenuView menu = openMenu();
        assertEquals("[4096, 4096, 4098, 4097]", types(menu.items));
        // The first cell is the game entry. Clicking it starts GameListTabActivity and removes the
        // menu within the same call, with no looper run.
        grid(menu).getChildAt(0).performClick();
        assertEquals(GameListTabActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(keyboardViews, host.getChildCount());
    }

    @Test
    public void brisalixEntryClosesTheMenuAndShowsThePanel() {
        MenuView menu = openMenu();
        // Clicking the second cell removes the menu only after the looper runs, and the brisalix
        // view then exists in the host.
        grid(menu).getChildAt(1).performClick();
        await(() -> menu.getParent() == null);
        assertNotNull(host.findViewById(R.id.brisalixView));
        KeyboardViewManager.showPanel(PanelType.POP_BRISALIX);
    }

    @Test
    public void swipeDownLowersTheMenuAndIsLogged() {
        SwipeLayout swipe = openMenu().getSwipeView();
        long now = SystemClock.uptimeMillis();
        // A down at y 100, a move to y 300 and an up drag 200 px downward. That puts the swipe
        // layout in state 1 and logs keyboard_menu_swipe_to_low.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
        assertEquals(1, swipe.getState());
        assertEquals("keyboard_menu_swipe_to_low", lastEvent());
    }

    @Test
    public void cachedMenuIsReusedAndRefreshedWhenItsItemsChange() {
        Context context = new ContextThemeWrapper(host.getContext(), R.style.AppTheme);
        // A controller built directly keeps its MenuView. Asking again after the ad config changes
        // returns the same view, and its items are refreshed later with a MenuAdItem first.
        PopupMenuController controller = new PopupMenuController();
        final MenuView menu = (MenuView) controller.getView(context, host);
        assertEquals("[4096, 4096, 4098, 4097]", types(menu.items));

        enableAds("menu");
        assertSame(menu, controller.getView(context, host));
        await(() -> menu.items.size() == 5);
        assertTrue(menu.items.get(0) instanceof MenuAdItem);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGridHasSixColumnsAndCardsFillARow() {
        Context context = new ContextThemeWrapper(host.getContext(), R.style.AppTheme);
        MenuView menu = (MenuView) new PopupMenuController().getView(context, host);
        GridLayoutManager layout = (GridLayoutManager) grid(menu).getLayoutManager();
        // Under the land qualifier the grid has 6 spans. Position 3 is the last of the four items,
        // the card.
        assertEquals(6, layout.getSpanCount());
        // Cards take the whole row, entries one column.
        assertEquals(6, layout.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(0));
    }
}
