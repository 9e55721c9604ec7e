package com.bralerix.menu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bralerix.menu.view.user.item.MenuItem;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {
    private FrameLayout host;

    @Before
    public void setUp() {
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        host = (FrameLayout) ime.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(host);
    }

    /**
     * Makes AdManager enable the given ad items.
     */
    static void enableAds(String... keys) {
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<Integer> types(MenuView menu) {
        List<Integer> types = new ArrayList<>();
        for (MenuItem item : menu.items) {
            types.add(item.getType());
        }
        return types;
    }

    @Test
    public void menuBoardOpensItsGridOnTheHostAndCloses() {
        enableAds("menu", "menu_big");
        // The docked keyboard has no floating menu.
        int keyboardViews = host.getChildCount();
        KeyboardViewManager.setBoardState(BoardType.BOARD_MENU_FLOAT, true);
        assertEquals(keyboardViews, host.getChildCount());

        KeyboardViewManager.setBoardState(BoardType.BOARD_MENU, true);
        MenuView menu = (MenuView) host.getChildAt(keyboardViews);
        assertEquals("[4096, 4096, 4098, 4097]", types(menu).toString());
        idle();
        // After the show animation the ad items load: the menu ad's cell holds its ad view.
        RecyclerView grid = menu.findViewById(R.id.recycler_view);
        assertEquals(4, grid.getChildCount());
        ViewGroup adCell = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        assertEquals(1, adCell.getChildCount());

        menu.findViewById(R.id.close).performClick();
        System.out.println("DBG anim " + menu.getAnimation() + " " + (menu.getAnimation()==null?"":menu.getAnimation().hasStarted()+" "+menu.getAnimation().hasEnded()));
        idle();
        System.out.println("DBG anim " + menu.getAnimation() + " " + (menu.getAnimation()==null?"":menu.getAnimation().hasStarted()+" "+menu.getAnimation().hasEnded()));
        idle();
        assertEquals(keyboardViews, host.getChildCount());
        // onHide took the ad view out again.
        assertEquals(0, adCell.getChildCount());
        assertEquals(null, grid.getAdapter());
    }
}
