/*
 * Checks how BrisalixIndicatorAdapter binds its items and tracks selection, using two hand-built
 * items. Item 0 is local model 124 with a bundled icon, and item 1 is remote model 125 cached
 * under brisalix_dog.pack. Every bind creates a fresh holder in a plain FrameLayout, so each check
 * reads the result of a single onBindViewHolder. Badges depend on the locked flag, on a running
 * DownloadTaskManager task for the item's cache key and on whether the model file exists.
 * Selection follows page positions and pack ids, and shows as alpha 1 against 0.5.
 */
package com.brisalix.ui.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralerix.download.DownloadTaskManager;
import com.bralerix.utils.IoUtils;
import com.emoji.inputmethod.desi.dev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrisalixIndicatorAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void badgesFollowPackFileAndDownload() throws Exception {
        // In a locked adapter the local item starts out selected: alpha 1, a visible line, an icon
        // and no badge.
        BrisalixIndicatorAdapter locked = adapter(true);
        RecyclerView.ViewHolder local = bind(locked, 0);
        assertNotNull(((ImageView) local.itemView.findViewById(R.id.indicator)).getDrawable());
        assertEquals(View.GONE, local.itemView.findViewById(R.id.iv_download).getVisibility());
        assertEquals(1f, local.itemView.getAlpha(), 0);
        assertEquals(View.VISIBLE, local.itemView.findViewById(R.id.indicator_line).getVisibility());

        RecyclerView.ViewHolder remote = bind(locked, 1);
        // The unselected remote item shows at half alpha, with a lock badge when the adapter is
        // locked and a download badge when it is not.
        assertEquals(0.5f, remote.itemView.getAlpha(), 0);
        assertEquals(R.drawable.icon_brisalix_lock, badge(remote));
        assertEquals(R.drawable.icon_brisalix_download, badge(bind(adapter(false), 1)));

        // A running task for the item's cache key replaces the badge with a loading view. Its
        // source points nowhere, so the task soon fails.
        DownloadTaskManager.getInstance().start("brisalix_dog.pack", "file:///nowhere/brisalix_dog.pack",
                IoUtils.getModelFile(context, "125", "pack"), (key, success) -> { });
        remote = bind(locked, 1);
        assertEquals(View.GONE, remote.itemView.findViewById(R.id.iv_download).getVisibility());
        assertEquals(View.VISIBLE, remote.itemView.findViewById(R.id.brisalix_loading).getVisibility());
        // the fetch from nowhere fails, which ends the task
        for (int i = 0; i < 500 && DownloadTaskManager.getInstance().getTask("brisalix_dog.pack") != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Writing the pack where getModelFile places model 125 marks the model as present, so
        // neither the badge nor the loader shows.
        File pack = IoUtils.getModelFile(context, "125", "pack");
        pack.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(pack)) {
            out.write("dog");
        }
        remote = bind(locked, 1);
        assertEquals(View.GONE, remote.itemView.findViewById(R.id.iv_download).getVisibility());
        assertEquals(View.GONE, remote.itemView.findViewById(R.id.brisalix_loading).getVisibility());
    }

    @Test
    public void pagesMapToTheItemCoveringThemAndPacksSelectById() {
        BrisalixIndicatorAdapter adapter = adapter(false);
        // Item 0 now covers pages 0 to 2, and item 1 covers pages 3 to 6 (index 3, count 4). Page
        // 5 selects item 1, page 7 lies past both and still leaves item 1 selected, and page 2
        // selects item 0.
        adapter.getItemData(0).count = 3;
        adapter.getItemData(1).index = 3;
        adapter.getItemData(1).count = 4;
        adapter.onPageScrolled(5);
        assertEquals(1f, bind(adapter, 1).itemView.getAlpha(), 0);
        adapter.onPageScrolled(7);
        assertEquals(1f, bind(adapter, 1).itemView.getAlpha(), 0);
        adapter.onPageScrolled(2);
        assertEquals(1f, bind(adapter, 0).itemView.getAlpha(), 0);

        // selectPack matches on packName, so "125" selects item 1, and after the unknown "999"
        // item 0 is still unselected.
        adapter.selectPack("125");
        assertEquals(1f, bind(adapter, 1).itemView.getAlpha(), 0);
        adapter.selectPack("999");
        assertEquals(0.5f, bind(adapter, 0).itemView.getAlpha(), 0);
    }

    private BrisalixIndicatorAdapter adapter(boolean locked) {
        // The constructor flag is the locked state that decides between the lock and download
        // badges.
        BrisalixIndicatorAdapter adapter = new BrisalixIndicatorAdapter(locked);
        adapter.setItems(Arrays.asList(item(0, "124", "icon_brisalix_coon.png", true),
                item(1, "125", "file:///nowhere/icon_brisalix_dog.png", false)));
        return adapter;
    }

    /**
     * Builds an item covering a single page; local items get the coon cache key and the others the
     * dog key, which the download check uses.
     */
    private static BrisalixIndicatorAdapter.BrisalixIndicatorItem item(int index, String id, String icon, boolean local) {
        BrisalixIndicatorAdapter.BrisalixIndicatorItem item = new BrisalixIndicatorAdapter.BrisalixIndicatorItem();
        item.index = index;
        item.count = 1;
        item.packName = id;
        item.cacheKey = "brisalix_" + (local ? "coon" : "dog") + ".pack";
        item.iconUrl = icon;
        item.localIcon = local;
        return item;
    }

    private RecyclerView.ViewHolder bind(BrisalixIndicatorAdapter adapter, int position) {
        // A new holder per call, with view type 0, keeps an earlier binding from carrying over
        // into the next check.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Asserts that the badge is visible and returns the resource id its drawable was created from.
     */
    private static int badge(RecyclerView.ViewHolder holder) {
        ImageView badge = holder.itemView.findViewById(R.id.iv_download);
        assertEquals(View.VISIBLE, badge.getVisibility());
        return shadowOf(badge.getDrawable()).getCreatedFromResId();
    }
}
