/*
 * Drives the keyboard's account menu. getLayoutId and bindView each check the login state on their
 * own and pick matching layouts and buttons, so both calls must see the same state, or
 * findViewById returns null for the ids being bound. Clicks on backup, restore and sign-out go to
 * AccountManager with this object as the HttpCallback. handleMessage later turns the numeric
 * result codes into toasts. The sign-in button starts LoginActivity and closes the menu boards,
 * and each sign-out is reported to a listener that is held only weakly.
 */
package com.bralerix.menu.view.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.account.AccountInfo;
import com.bralerix.http.AccountManager;
import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.inputmethod.keyboard.ui.board.BoardType;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.keyboardtheme.ThemeManager;
import com.bralerix.menu.login.LoginActivity;
import com.bralerix.utils.PermissionLogger;

import java.lang.ref.WeakReference;

/**
 * Acts both as the click listener for every button it binds and as the callback that
 * AccountManager reports backup, restore and session results to.
 */
public class UserMenu implements View.OnClickListener, AccountManager.HttpCallback {
    protected Context context;
    /**
     * Held weakly so the menu does not keep its owner alive; once the owner is collected, sign-out
     * notifications are dropped without error.
     */
    private WeakReference<UserMenuListener> listenerRef;

    public UserMenu(Context context, UserMenuListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        this.context = context;
    }

    public int getLayoutId() {
        // Logged-in users get the layout with backup, restore and sign-out controls; everyone else
        // gets the one with the sign-in button.
        if (AccountManager.isLoggedIn(context)) {
            return R.layout.menu_pop_user;
        } else {
            return R.layout.layout_menu_user;
        }
    }

    public void bindView(View rootView) {
        if (AccountManager.isLoggedIn(context)) {
            bindBackupButtons(rootView);
        } else {
            bindGoogleButton(rootView);
        }
    }

    private void bindGoogleButton(View rootView) {
        // The chosen layout must contain button_google, or setOnClickListener throws a
        // NullPointerException.
        final View googleButton = rootView.findViewById(R.id.button_google);
        googleButton.setOnClickListener(this);
        final int colorSuggested = ThemeManager.getInstance().getColor("colorSuggested", Color.TRANSPARENT);
        ((TextView) rootView.findViewById(com.mango.adtest.plutoempty.R.id.title)).setTextColor(colorSuggested);
        googleButton.setBackgroundColor(context.getResources().getColor(R.color.menu__google_button_bg));
        ((AppCompatImageView) googleButton.findViewById(R.id.share_icon)).setImageResource(R.drawable.menu__logo_google);
        ((AppCompatTextView) googleButton.findViewById(R.id.share_text)).setText(context.getResources().getString(R.string.menu__google));
    }

    private void bindBackupButtons(View rootView) {
        final int colorSuggested = ThemeManager.getInstance().getColor("colorSuggested", Color.TRANSPARENT);
        // Backup and restore reuse one button layout, so each one's icon and upper-cased label are
        // set further down through the shared child ids button_icon and button_text.
        final View backup = rootView.findViewById(R.id.button_backup);
        backup.setOnClickListener(this);
        final View restore = rootView.findViewById(R.id.button_restore);
        restore.setOnClickListener(this);
        final ImageView signOut = rootView.findViewById(R.id.button_login_out);
        // MULTIPLY blends the icon's pixels with the theme color, so the sign-out icon follows the
        // current theme.
        signOut.setColorFilter(colorSuggested, PorterDuff.Mode.MULTIPLY);
        signOut.setOnClickListener(this);
        final String userName = AccountManager.getUserName();
        // TextUtils.isEmpty covers both a null and an empty name; in either case the name view
        // keeps what the layout gave it and is not tinted.
        if (!TextUtils.isEmpty(userName)) {
            TextView userNameView = rootView.findViewById(R.id.user_name);
            userNameView.setTextColor(colorSuggested);
            userNameView.setText(userName);
        }
        ((AppCompatImageView) backup.findViewById(R.id.button_icon)).setImageResource(R.drawable.menu_user_backup);
        ((AppCompatTextView) backup.findViewById(R.id.button_text)).setText(context.getResources().getString(R.string.user_backup).toUpperCase());
        ((AppCompatImageView) restore.findViewById(R.id.button_icon)).setImageResource(R.drawable.menu_user_restore);
        ((AppCompatTextView) restore.findViewById(R.id.button_text)).setText(context.getResources().getString(R.string.user_restore).toUpperCase());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_backup: {
                // Checked before isNetworkAvailable, which needs the context; with no context the
                // click does nothing.
                if (context == null) {
                    return;
                }
                // When offline, the click is ignored: no request, no analytics event and no toast.
                if (AccountManager.isNetworkAvailable(context)) {
                    // Passing this registers the menu as the callback, so the outcome arrives
                    // later in handleMessage rather than here.
                    AccountManager.backup(UserMenu.this);
                    final AccountInfo.Info info = AccountInfo.getInfo();
                    EventLogger.logEvent(context, "menu_ucenter", "backup", "item", info);
                }
            }
            break;
            case R.id.button_restore: {
                if (context == null) {
                    return;
                }
                if (AccountManager.isNetworkAvailable(context)) {
                    AccountManager.restore(UserMenu.this);
                    final AccountInfo.Info info = AccountInfo.getInfo();
                    EventLogger.logEvent(context, "menu_ucenter", "restore", "item", info);
                }
            }
            break;
            case R.id.button_google: {
                // The permission check uses the clicked view's context, while the rationale text
                // and the activity launch below use the stored context.
                final Context viewContext = v.getContext();
                // Without GET_ACCOUNTS the click only logs a permission request whose rationale is
                // the dialog string with the IME name filled in; the login screen is not opened
                // and the menus stay up.
                if (!PermissionLogger.hasPermission(viewContext, Manifest.permission.GET_ACCOUNTS)) {
                    PermissionLogger.logPermissionRequest(Manifest.permission.GET_ACCOUNTS, context.getString(R.string.permission_rationale_dialog_content, context.getString(R.string.english_ime_name)));
                    break;
                }
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("LOGIN_TYPE", 0);
                // NEW_TASK is required when an activity is started from a non-activity context;
                // CLEAR_TOP brings an existing LoginActivity forward instead of stacking another
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                EventLogger.logEvent(context, "menu_ucenter", "google", "item");
                // Both the docked and the floating menu boards are closed, so neither stays over
                // the keyboard while login runs.
                KeyboardViewManager.closeBoard(BoardType.BOARD_MENU);
                KeyboardViewManager.closeBoard(BoardType.BOARD_MENU_FLOAT);
            }
            break;
            case R.id.button_login_out: {
                if (context == null) {
                    return;
                }
                if (AccountManager.isNetworkAvailable(context)) {
                    AccountManager.signOut();
                    final AccountInfo.Info info = AccountInfo.getInfo();
                    EventLogger.logEvent(context, "menu_ucenter", "singn_out", "item", info);
                }
                // The listener is told of the sign-out whether or not the network branch above
                // ran.
                if (listenerRef != null) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onSignOut();
                    }
                }
            }
            break;
        }
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not handled below are ignored; each toast branch returns first when there is no
        // context to read strings from.
        switch (msg.what) {
            // restore succeeded
            case 5: {
                if (context == null) {
                    return;
                }
                KeyboardViewManager.showToast(context.getString(R.string.user_toast_successful_restore), Toast.LENGTH_SHORT);
            }
            break;
            // restore failed
            case 6: {
                if (context == null) {
                    return;
                }
                KeyboardViewManager.showToast(context.getString(R.string.user_toast_failed_restore), Toast.LENGTH_SHORT);
            }
            break;
            // backup succeeded
            case 3: {
                if (context == null) {
                    return;
                }
                KeyboardViewManager.showToast(context.getString(R.string.user_toast_successful_backup), Toast.LENGTH_SHORT);
            }
            break;
            // backup failed
            case 4: {
                if (context == null) {
                    return;
                }
                KeyboardViewManager.showToast(context.getString(R.string.user_toast_failed_backup), Toast.LENGTH_SHORT);
            }
            break;
            // login no longer valid
            case 2: {
                if (context == null) {
                    return;
                }
                KeyboardViewManager.showToast(context.getString(R.string.user_toast_login_failed), Toast.LENGTH_SHORT);
                // Here the session is cleared with no network check, unlike the path through the
                // sign-out button.
                AccountManager.signOut();
            }
            break;
            // logged out
            case 1: {
                if (listenerRef != null) {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onSignOut();
                    }
                }
            }
            break;
        }
    }

    /**
     * Implemented by the menu's owner to react once the account has been signed out.
     */
    public interface UserMenuListener {
        void onSignOut();
    }
}
