/*
 * Base fragment that owns a ProgressListView and routes error messages to it.
 */
package com.bralerix.plugin.htmlgame.list;

import android.support.v4.app.Fragment;

/**
 * A fragment showing one list in a {@link ProgressListView}; subclasses create the view and load
 * the data.
 */
public abstract class BaseListFragment extends Fragment {
    /**
     * Set by subclasses once their view exists; null before that.
     */
    protected ProgressListView recyclerView;

    protected abstract void loadData();

    protected void showError(String message) {
        // A message sent before the view exists is dropped.
        if (recyclerView != null) {
            recyclerView.showError(message);
        }
    }
}
