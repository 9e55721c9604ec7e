/*
 * Shows the game list as a single page in a ViewPager kept in step with a TabLayout. start and
 * startWithGame launch it as a fresh task, and startWithGame can attach a game serialized to JSON
 * with LoganSquare under "extra_game". onCreate builds the views and logs "game_list_open". Each
 * onResume shows the "game_close" interstitial when that ad item is enabled; GameActivity preloads
 * it.
 */
package com.bralerix.plugin.htmlgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.bluelinelabs.logansquare.LoganSquare;
import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.ad.loader.AdManager;
import com.bralerix.ad.loader.InterstitialAdLoader;
import com.bralerix.application.App;
import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.manager.AnalyticsManager;
import com.bralerix.plugin.htmlgame.bean.GameItem;
import com.bralerix.plugin.htmlgame.list.GameListFragment;

import java.io.IOException;

public class GameListTabActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private GameListPagerAdapter pagerAdapter;
    private GameListFragment gameListFragment;

    public static void start(Context context) {
        startWithGame(context, null);
    }

    public static void startWithGame(Context context, GameItem game) {
        Intent intent = new Intent(context, GameListTabActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so this list becomes its root and
        // back does not return to the closed game.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (game != null) {
            // If serialization fails, the extra is left out and the list opens as if no game had
            // been passed.
            try {
                intent.putExtra("extra_game", LoganSquare.serialize(game));
            } catch (IOException e) {
                // ignore error
            }
        }
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.text_tab_layout);
        setupViews(saveInstanceState);

        AnalyticsManager.getInstance().logEvent("game_list_open", 2);
        EventLogger.logEvent(getApplication(), "game_list_open", "game_list_open", "item");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only the first, so returning here from any screen can show
        // the ad when the item is enabled.
        if (AdManager.getInstance().isAdItemEnabled(App.getInstance(), "game_close")) {
            InterstitialAdLoader.getInstance().show(AdManager.getInstance().getAdIdForKey("game_close"));
        }
    }

    private void setupViews(Bundle saveInstanceState) {
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(1);
        tabLayout = findViewById(R.id.toolbar_tab);
        // After recreation the field stays null; FragmentPagerAdapter then finds the restored
        // fragment in the FragmentManager by its tag and does not call getItem for it.
        if (saveInstanceState == null) {
            gameListFragment = new GameListFragment();
        }
        pagerAdapter = new GameListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The two listeners sync selection both ways: swiping moves the tab, and tapping a tab
        // moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * One page: getItem returns gameListFragment for position 0 and null for any other position, and
     * getCount always returns 1.
     */
    public class GameListPagerAdapter extends FragmentPagerAdapter {

        public GameListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return gameListFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

}
