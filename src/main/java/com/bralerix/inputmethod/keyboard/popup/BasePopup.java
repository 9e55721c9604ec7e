package com.bralerix.inputmethod.keyboard.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.common.config.AppConfig;
import com.bralerix.application.App;
import com.bralerix.mode.KeyboardModeManager;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.utils.ViewUtils;

/**
 * Uses of BasePopup should call {@link #show(ViewGroup, PopupData)} to show
 * and {@link #dismiss()} to dismiss.
 */
public abstract class BasePopup implements Popup {

    private boolean shown = false;
    private boolean hiding = false;
    protected View rootView;
    protected ViewGroup parent;

    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean cancelable = true;
    private boolean touchable = true;

    /**
     * Show the popup
     *
     * @param parent parent viewGroup
     */
    @Override
    public final void show(ViewGroup parent, PopupData data) {
        // Repeated calls while shown do nothing more: the parent is kept for hide to remove the
        // view from, and bindData is not called again, so new data is ignored until the popup is
        // hidden.
        if(shown) {
            return;
        }
        this.parent = parent;

        // Closes the popups held by the keyboard view before this one is added.
        KeyboardView keyboardView = KeyboardViewManager.getKeyboardView();
        if (keyboardView != null) {
            keyboardView.dismissPopups();
        }

        // The inflated view is reused across shows unless popupRecreate is set outside float mode,
        // in which case it is inflated again on every show.
        if (rootView == null || (AppConfig.popupRecreate && !KeyboardModeManager.getInstance().isFloat())) {
            createView(parent.getContext());
        }

        // Runs on every show after the view exists, so subclasses can rely on the views found in
        // onViewCreated.
        bindData(data);


        // Detach the view from any previous parent before adding it
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        this.parent.addView(rootView);

        if(showAnimation != null) {
            rootView.clearAnimation();
            rootView.startAnimation(showAnimation);
        }

        // Set before onShow, so isShown is already true inside onShow.
        shown = true;
        onShow(parent, rootView, data);
    }

    /**
     * Whether the popup is shown
     */
    @Override
    public final boolean isShown() {
        return shown;
    }

    protected final View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Hide the popup
     */
    public final void dismiss() {
        hide(null);
    }

    @Override
    public final void hide(final Bundle bundle) {
        // Hiding a popup that is not shown, or already hiding, does nothing, and onHide is not
        // called.
        if(!shown || hiding) {
            return;
        }

        // If parent or view is null, nothing is removed and shown stays true.
        if (this.parent != null && this.rootView != null) {
            if (hideAnimation != null) {
                rootView.clearAnimation();
                rootView.startAnimation(hideAnimation);

                // shown stays true until the delayed removal runs, so a show call during the hide
                // animation returns early.
                long delay = hideAnimation.getDuration();
                hiding = true;
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent();
                        onHide(bundle);
                    }
                }, delay);
            } else {
                removeFromParent();
                onHide(bundle);
            }
        }
    }

    /**
     * The only place shown goes back to false.
     */
    private void removeFromParent() {
        rootView.clearAnimation();
        parent.removeView(rootView);
        shown = false;
        hiding = false;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Do some preparation work
     *
     * @param context context
     */
    protected void onBeforeInflate(Context context) {

    }

    /**
     * Called after the popup has been removed
     */
    protected void onHide(Bundle bundle) {

    }

    /**
     * Called after the popup has been shown
     */
    protected void onShow(ViewGroup parent, View view, PopupData data) {

    }

    /**
     * Get the layout id
     */
    protected abstract int getLayoutId();

    /**
     * Do something on the created view
     *
     * @param context context
     */
    protected void onViewCreated(Context context) {

    }

    protected final void createView(Context context) {
        onBeforeInflate(context);
        // The parent supplies layout params but the view is not attached here; show adds it.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);

        onViewCreated(context);

        if (AppConfig.popupViewFix) {
            if (!KeyboardModeManager.getInstance().isFloat()) {
                ViewUtils.applyViewFix(App.getContext(), rootView);
            }
        }
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public boolean getCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public boolean getTouchable() {
        return touchable;
    }

    /**
     * Back always dismisses and consumes the event, whatever cancelable is.
     */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return true;
    }
}
