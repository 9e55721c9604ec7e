/*
 * Shows a non-cancelable privacy notice whose content ends in a clickable policy link. onShow
 * marks the notice shown in PrivacyManager and logs it. Tapping the link dismisses the popup, then
 * calls PrivacyManager.agree and logs the click. onHide marks the notice dismissed, logs, and
 * stamps TipState.lastShowTime. The showing flag pairs each hide with one show, so the dismissed
 * work runs once per showing.
 */
package com.bralerix.inputmethod.keyboard.popup;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.common.config.AppConfig;
import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.inputmethod.keyboard.ui.controller.tip.TipState;
import com.bralerix.utils.DeviceUtils;
import com.bralerix.manager.PrivacyManager;

public class PrivacyPopup extends BasePopup implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;
    private boolean showing = false;
    /**
     * Keeps the context given to onViewCreated for the PrivacyManager and EventLogger calls made
     * after creation.
     */
    private Context context;

    @Override
    protected void onViewCreated(Context context) {
        super.onViewCreated(context);
        this.context = context;
        titleView = rootView.findViewById(com.mango.adtest.plutoempty.R.id.title);
        titleView.setText(context.getString(R.string.privacy_pop_title_xiaomi, context.getString(R.string.kika)));
        contentView = rootView.findViewById(R.id.content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(R.string.privacy_pop_content_xiaomi));
        builder.append(" ");
        // The spans start after the content and its space and run to the end, so they cover the
        // policy text and the trailing period. For example, 20 chars of content give start 21, and
        // a 14-char policy text plus the period ends the spans at 36.
        int start = builder.length();
        builder.append(context.getString(AppConfig.useClearPolicy ? R.string.privace_policy_clear : R.string.privace_policy));
        builder.append(".");
        ForegroundColorSpan span = new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(context, R.color.btn_ok));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }
        }, start, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(builder);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span
        // would not react.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        if (AppConfig.accessibilityEnabled) {
            // With this flag on, an accessibility click anywhere on the content view runs the same
            // path as tapping the link. Other actions go to the default handling.
            contentView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        openPrivacyPolicy();
                        return true;
                    }
                    return super.performAccessibilityAction(host, action, args);
                }
            });
        }

        positiveButton = rootView.findViewById(R.id.positive_button);
        rootView.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        AppCompatImageView headIcon = rootView.findViewById(R.id.head_icon);
        if (DeviceUtils.isPad()) {
            headIcon.setVisibility(View.GONE);
        }
        setCancelable(false);
    }

    private void openPrivacyPolicy() {
        // Dismiss comes first. Since no hide animation is set in this class, onHide, and with it
        // markDismissed, runs inside dismiss, before agree.
        dismiss();
        PrivacyManager.getInstance().agree(context);
        EventLogger.logEvent(contentView.getContext(), "privacy_pop", "privacy_click", "item");
    }

    @Override
    protected void onShow(ViewGroup parent, View view, PopupData data) {
        super.onShow(parent, view, data);
        showing = true;
        PrivacyManager.getInstance().markShown(context);
        EventLogger.logEvent(context, "privacy_pop", "show", "item");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindData(PopupData data) {

    }

    @Override
    protected void onHide(Bundle bundle) {
        super.onHide(bundle);

        if (showing) {
            showing = false;
            PrivacyManager.getInstance().markDismissed(context);
            EventLogger.logEvent(context, "privacy_pop", "dismiss", "item");
            // Stores the time of this dismissal in TipState's shared field for the tip logic.
            TipState.lastShowTime = System.currentTimeMillis();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_popup_privacy;
    }

    @Override
    public void onClick(View v) {
        // Any click on the root view or the button dismisses. Only the button also logs
        // positive_click, after the popup is already hidden.
        dismiss();
        if(v.getId() == R.id.positive_button) {
            EventLogger.logEvent(context, "privacy_pop", "positive_click", "item");
        }
    }
}
