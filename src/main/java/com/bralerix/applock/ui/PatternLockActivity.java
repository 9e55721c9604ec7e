/*
 * Started through createIntent with a mode and the package being guarded, it shows a text field
 * whose confirm button checks the entry against the pattern stored in preferences under
 * pref_pattern_lock_password. A match hands the package to AppLockManager and finishes the screen;
 * a miss clears the field and shows a message.
 */
package com.bralerix.applock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.applock.AppLockManager;
import com.bralerix.utils.PrefUtils;

/**
 * Lock screen over a locked app: the stored pattern exempts the package and closes the screen.
 */
public class PatternLockActivity extends AppCompatActivity {
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_PACKAGE = "package_name";

    private EditText patternInput;
    private TextView messageView;

    /**
     * NEW_TASK because the keyboard service starts it from the application context.
     */
    public static Intent createIntent(Context context, int mode, String packageName) {
        Intent intent = new Intent(context, PatternLockActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_lock_layout);
        patternInput = findViewById(R.id.pattern_input);
        messageView = findViewById(R.id.pattern_message);
        findViewById(R.id.pattern_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPattern(patternInput.getText().toString());
            }
        });
    }

    private void checkPattern(String pattern) {
        // An empty entry is rejected before the comparison, so it never matches, even when the
        // stored pattern is empty.
        if (TextUtils.isEmpty(pattern)) {
            messageView.setText(R.string.pattern_lock_empty);
            return;
        }
        if (pattern.equals(PrefUtils.getString(this, "pref_pattern_lock_password"))) {
            // The package extra from the intent goes to AppLockManager before finishing; it is
            // null if the intent was not built by createIntent.
            AppLockManager.getInstance().setLastPackage(getIntent().getStringExtra(EXTRA_PACKAGE));
            finish();
            return;
        }
        // A wrong entry is cleared, so the next try starts from an empty field.
        patternInput.setText("");
        messageView.setText(R.string.pattern_lock_wrong);
    }
}
