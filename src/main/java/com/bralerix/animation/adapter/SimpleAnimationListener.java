/*
 * Being abstract, it is only used through a subclass, and no callback does anything unless that
 * subclass overrides it.
 */
package com.bralerix.animation.adapter;

import android.view.animation.Animation;

/**
 * AnimationListener with empty callbacks, so users override only the ones they need.
 */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
