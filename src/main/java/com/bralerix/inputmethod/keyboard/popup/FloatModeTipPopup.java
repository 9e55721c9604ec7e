/*
 * Shows a float-mode tip that closes from its OK button, and records in prefs that the tip was
 * shown. If the tip is hidden less than 300 ms after it appeared, that record is undone and
 * TipState.lastShowTime is reset, so the tip counts as not shown.
 */
package com.bralerix.inputmethod.keyboard.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.application.App;
import com.bralerix.inputmethod.keyboard.ui.controller.tip.TipState;
import com.bralerix.utils.Logger;
import com.bralerix.utils.PrefUtils;

public class FloatModeTipPopup extends BasePopup implements View.OnClickListener {
    private boolean showing = false;
    private long showTime;

    @Override
    protected void onViewCreated(Context context) {
        super.onViewCreated(context);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
        // Marked not cancelable; in this class, btn_ok's click is the path to dismiss.
        setCancelable(false);
    }

    @Override
    protected void onShow(ViewGroup parent, View view, PopupData data) {
        super.onShow(parent, view, data);
        showing = true;
        showTime = System.currentTimeMillis();
        Logger.log("FloatModeTipPop onShow");
        PrefUtils.putBoolean(App.getContext(), "pref_float_mode_tip_is_shown",true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHide(Bundle bundle) {
        super.onHide(bundle);

        // showing pairs each onHide with one onShow, so the timing check runs at most once per
        // showing.
        if (showing) {
            showing = false;
            // Example: shown at 1000 ms and hidden at 1200 ms gives 200 < 300, so lastShowTime
            // becomes 0 and the pref is removed. If it is hidden at 1400 ms instead, both are
            // kept.
            if (System.currentTimeMillis() - showTime < 300) {
                TipState.lastShowTime = 0;
                if (App.getContext() != null) {
                    PrefUtils.remove(App.getContext(), "pref_float_mode_tip_is_shown");
                    Logger.log("FloatModeTipPop onDismiss remove sp");
                }
            }
            Logger.log("FloatModeTipPop onDismiss");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_ok) {
            dismiss();
        }
    }

    @Override
    public void bindData(PopupData data) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_float_mode_tip;
    }
}
