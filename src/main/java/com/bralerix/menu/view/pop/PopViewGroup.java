/*
 * Forwards only the empty-to-non-empty and non-empty-to-empty changes of its children to one
 * PopCallback; with no callback set it is a plain FrameLayout.
 */
package com.bralerix.menu.view.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container for pop panels over the menu grid. It tells its callback when the first panel is added
 * and when the last one is removed.
 */
public class PopViewGroup extends FrameLayout {
    private PopCallback callback;

    public PopViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopListener(PopCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A count of 1 after adding means the first panel, so a second panel on top sends nothing.
        if (callback != null && getChildCount() == 1) {
            // The tag's simple class name names the panel, e.g. a tag of class Foo gives "Foo"; no
            // tag gives null.
            callback.onPopOpened(child.getTag() == null ? null : child.getTag().getClass().getSimpleName());
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (callback != null && getChildCount() == 0) {
            callback.onPopClosed();
        }
    }

    public interface PopCallback {
        void onPopOpened(String pos);

        void onPopClosed();

        void onMenuOpened();

        void onMenuClosed();
    }
}
