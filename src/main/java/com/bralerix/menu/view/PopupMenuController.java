/*
 * Creates one menu view, keeps it through a weak reference and hands it back while it is still
 * alive. For a cached view, getView returns it at once and rebuilds the items on a single
 * background thread, posting the new list back only when its titles differ; otherwise it builds a
 * new view synchronously. show, hide and isShowing all act on whatever view the reference still
 * holds.
 */
package com.bralerix.menu.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.menu.view.user.MenuItemBuilder;
import com.bralerix.menu.view.user.item.MenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PopupMenuController implements MenuControl {
    protected MenuListener listener;
    protected WeakReference<MenuView> menuRef;
    protected boolean loading = false;

    /**
     * One worker thread, so background rebuilds run one at a time in the order they were queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A Handler built with no Looper argument binds to the thread that creates this controller, so
     * the refreshed list is applied on that thread.
     */
    private Handler handler = new Handler();
    private boolean isPop;

    @Override
    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final Context context, final ViewGroup parent) {
        MenuView view;
        if (menuRef != null && menuRef.get() != null && !loading) {
            view = menuRef.get();
            final MenuView cachedView = view;
            // Rebuild the items in the background and refresh the cached view only if they changed
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The build runs on the worker thread, and its result is compared against the
                    // cached view's current copy of its items.
                    final ArrayList<MenuItem> items = buildItems(context, cachedView.getPopContainer());
                    if (!isSameList(cachedView.items, items)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cachedView != null) {
                                    cachedView.setList(items);
                                }
                                loading = false;
                            }
                        });
                    }
                }
            });
        } else {
            // With no live cached view, or while loading is set, a fresh view is built and cached
            // on the calling thread.
            view = createMenuView(context, parent);
            loading = false;
        }
        return view;
    }

    protected boolean isSameList(List<MenuItem> items1, List<MenuItem> items2) {
        // Lists match only with equal size and equal titles in the same order; ["A","B"] against
        // ["B","A"] counts as a change, while items differing only outside their titles count as
        // the same.
        if (items1.size() != items2.size()) {
            return false;
        }
        for (int i = 0; i < items1.size(); i++) {
            if (!items1.get(i).getTitle().equals(items2.get(i).getTitle())) {
                return false;
            }
        }
        return true;
    }

    private MenuView createMenuView(Context context, ViewGroup parent) {
        MenuView view = new MenuView(context, parent);
        // isPop is applied before the items are set up, and the new view replaces whatever the
        // weak reference held before.
        view.setIsPop(isPop);
        ArrayList<MenuItem> nodes = buildItems(context, view.getPopContainer());
        view.setupItems(nodes);
        view.setMenuListener(listener);
        menuRef = new WeakReference<MenuView>(view);
        return view;
    }

    private ArrayList<MenuItem> buildItems(Context context, ViewGroup parent) {
        MenuItemBuilder builder = new MenuItemBuilder(parent);
        return builder.build(context);
    }

    @Override
    public void show(boolean animate) {
        // Expects getView to have created a view first; if that view has been collected, nothing
        // is shown.
        MenuView view = menuRef.get();
        if (view != null) {
            view.showMenu(animate);
        }
    }

    @Override
    public void hide(boolean animate) {
        if (menuRef == null) {
            return;
        }

        final MenuView view = menuRef.get();
        if (view == null) {
            return;
        }

        view.hideMenu(animate);
    }

    @Override
    public boolean isShowing() {
        if (menuRef == null) {
            return false;
        }
        final MenuView view = menuRef.get();
        // A view that is still alive but detached from any parent does not count as showing.
        return view != null && view.getParent() != null;
    }

    @Override
    public void setIsPop(boolean isPop) {
        // Only views created after this call get the new value; a cached view keeps the one it was
        // built with.
        this.isPop = isPop;
    }

    /**
     * Passed to each new view; onMenuShown fires when showMenu starts, and onMenuHidden fires once
     * hiding has completed.
     */
    public interface MenuListener {
        void onMenuShown();

        void onMenuHidden();
    }
}
