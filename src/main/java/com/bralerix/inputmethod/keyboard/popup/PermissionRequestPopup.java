/*
 * Explains why permissions are needed before requesting them. bindData takes a permission array, a
 * description text and an optional origin code from the popup data. onShow logs an explanation
 * event for each permission. The positive button starts PermissionRequestActivity with the array,
 * the negative button logs a cancel, and every click, including one on the root view, dismisses.
 */
package com.bralerix.inputmethod.keyboard.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.utils.PermissionLogger;
import com.bralerix.utils.PrefUtils;
import com.bralerix.ui.PermissionRequestActivity;

public class PermissionRequestPopup extends BasePopup implements View.OnClickListener {
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;
    private String[] permissions;
    private boolean fromVivoUpdate;
    private boolean fromSettings;

    @Override
    protected void onViewCreated(Context context) {
        super.onViewCreated(context);
        contentView = rootView.findViewById(R.id.content);
        positiveButton = rootView.findViewById(R.id.positive_button);
        negativeButton = rootView.findViewById(R.id.negative_button);

        rootView.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        setCancelable(false);
    }

    @Override
    protected void onShow(ViewGroup parent, View view, PopupData data) {
        super.onShow(parent, view, data);
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                PermissionLogger.logEvent(parent.getContext(), permission,
                        "permission_explanation", "show");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindData(PopupData data) {
        // Preconditions are that data is non-null and slot 0 is a String[]. If either fails, an
        // IllegalArgumentException is thrown before any field changes.
        if (data == null) {
            throw new IllegalArgumentException("data can NOT be null");
        }

        Object permissions = data.getData(0);
        if (!(permissions instanceof String[])) {
            throw new IllegalArgumentException("data.getData(0) must be String[]");
        }

        this.permissions = ((String[]) permissions);

        // Slot 1 must be a String or null; any other type makes the cast throw ClassCastException.
        String permissionDescription = (String) data.getData(1);
        contentView.setText(permissionDescription);

        Object dataObj = data.getData(2);
        // Slot 2 is optional. Integer 1 sets the first flag and 2 sets fromSettings, while other
        // values or types set neither. Neither flag is cleared here, so a flag set by an earlier
        // bind on this instance stays set.
        if (dataObj instanceof Integer) {
            int from = (int) dataObj;
            if(from == 1) {
                fromVivoUpdate = true;
            }else if(from == 2) {
                fromSettings = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == positiveButton) {
            if(fromVivoUpdate) {
                // Origin code 1 makes the positive click remove this stored pref before the
                // activity starts.
                PrefUtils.remove(v.getContext(), "pref_last_show_vivo_update_time");
            }
            Intent intent = PermissionRequestActivity.createIntent(v.getContext(), permissions);
            if(fromSettings) {
                // Origin code 2 adds from_which = 1 to the intent.
                intent.putExtra("from_which", 1);
            }
            v.getContext().startActivity(intent);
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    PermissionLogger.logEvent(parent.getContext(), permission,
                            "permission_explanation_ok", "click");
                }
            }
        }
        if(v == negativeButton) {
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    PermissionLogger.logEvent(parent.getContext(), permission,
                            "permission_explanation_cancel", "click");
                }
            }
        }
        // This runs for every click, so the root view and both buttons all close the popup; the
        // two buttons first log once per permission.
        dismiss();
    }

    @Override
    protected void onHide(Bundle bundle) {
        super.onHide(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_popup_permission_request;
    }
}
