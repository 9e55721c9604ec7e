/*
 * The layout intercepts vertical drags from its children once they pass the touch slop, and on
 * release moves itself to the target state through setTranslationYByState and tells the listener.
 * swipeTarget is the single rule that both the intercept and the release use. Scrolling can be
 * switched off entirely with setScrollable, and the RecyclerView given by setRecyclerView decides
 * whether a downward swipe is allowed.
 */
package com.bralerix.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the menu and moves it between two states by vertical swipes: 0 (high, fully shown) and 1
 * (low, moved down by half its height). A swipe down is taken only while the grid is scrolled to
 * its top.
 */
public class SwipeLayout extends FrameLayout {
    /**
     * Distance in px a finger must move before a drag counts as a swipe.
     */
    private final int touchSlop;
    private SwipeListener callback;
    private RecyclerView recyclerView;
    private boolean scrollable = true;
    /**
     * Either 0 or 1, the state the layout last moved to.
     */
    private int state;
    /**
     * Raw Y of the last ACTION_DOWN, the origin of every swipe distance.
     */
    private float downY;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(SwipeListener callback) {
        this.callback = callback;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public int getState() {
        return state;
    }

    /**
     * The height is read when this is called, so the low offset is half the current measured
     * height: a 400 px tall layout moves down by 200 px.
     */
    public void setTranslationYByState(int state) {
        this.state = state;
        setTranslationY(state == 1 ? getHeight() / 2f : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records the origin without intercepting, so taps and grid scrolling still reach the
            // children.
            downY = ev.getRawY();
            return false;
        }
        // Once this returns true the rest of the gesture goes to onTouchEvent, which keeps using
        // the downY stored here.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipeTarget(ev.getRawY() - downY) >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            // Claims the gesture so the following moves and the release are delivered here.
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The target is worked out again on release, so a drag that came back within the slop
            // leaves the state unchanged.
            int target = swipeTarget(ev.getRawY() - downY);
            if (target >= 0) {
                setTranslationYByState(target);
                if (callback != null) {
                    if (target == 1) {
                        callback.onSwipeToLow();
                    } else {
                        callback.onSwipeToHigh();
                    }
                }
            }
        }
        // Always consumes the event, so touches on the layout itself never pass to views behind
        // it.
        return true;
    }

    /**
     * The state a swipe of dy moves to, or -1 when it moves nowhere.
     */
    private int swipeTarget(float dy) {
        // Raw Y grows downwards, so a positive dy is a downward drag; with a slop of 8 px, a drag
        // of 5 px either way gives -1.
        if (!scrollable || Math.abs(dy) <= touchSlop) {
            return -1;
        }
        // A drag of 20 px down from state 0 gives 1 only when the grid cannot scroll further up,
        // that is, when it is at its top or absent.
        if (dy > 0 && state == 0 && (recyclerView == null || !recyclerView.canScrollVertically(-1))) {
            return 1;
        }
        // An upward drag returns to 0 only from state 1; every other case moves nowhere.
        return dy < 0 && state == 1 ? 0 : -1;
    }

    public interface SwipeListener {
        void onSwipeToLow();

        void onSwipeToHigh();
    }
}
