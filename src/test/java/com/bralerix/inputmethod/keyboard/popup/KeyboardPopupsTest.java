/*
 * Drives the keyboard popups inside a real LatinIME input view. setUp creates the service and its
 * host FrameLayout; each test shows a popup into that host and inspects the view it adds. tearDown
 * resets the static popupRecreate flag and the keyboard mode before destroying the service. The
 * host holds two children before any popup, so index 2 is always the popup's view. Side effects
 * are read back from preferences, the user_words store, EventBus, the analytics tracker's last
 * event and the shadow application's started activities. TipState.lastShowTime is static, so tests
 * set it before relying on it.
 */
package com.bralerix.inputmethod.keyboard.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.services.analytics.AnalyticsHolder;
import com.bralerix.inputmethod.keyboard.ui.controller.tip.TipState;
import com.bralerix.inputmethod.keyboard.ui.event.ConfigUpdateEvent;
import com.bralerix.inputmethod.keyboard.ui.manager.KeyboardViewManager;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.language.Language;
import com.bralerix.manager.PrivacyManager;
import com.bralerix.mode.KeyboardModeManager;
import com.bralerix.ui.PermissionRequestActivity;
import com.bralerix.utils.PrefUtils;
import com.common.config.AppConfig;
import com.emoji.inputmethod.desi.dev.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPopupsTest {
    private Application app;
    private ServiceController<LatinIME> ime;
    /**
     * The input view returned by onCreateInputView; popups are added to it after its two existing
     * children.
     */
    private FrameLayout host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ime = Robolectric.buildService(LatinIME.class).create();
        host = (FrameLayout) ime.get().onCreateInputView();
    }

    @After
    public void tearDown() {
        // popupRecreate and the keyboard mode are static, so resetting them keeps one test's
        // setting from leaking into the next.
        AppConfig.popupRecreate = false;
        KeyboardModeManager.getInstance().setMode(KeyboardModeManager.MODE_NORMAL);
        ime.destroy();
    }

    @Test
    public void showClosesKeyboardPopupsAddsOnceAndBackRemoves() {
        // A child added to the keyboard view stands in for an open keyboard popup, which showing
        // this popup must remove.
        KeyboardView keyboardView = KeyboardViewManager.getKeyboardView();
        keyboardView.addView(new View(app));
        DeleteSuggestionPopup popup = new DeleteSuggestionPopup();
        popup.show(host, new PopupData("hello"));
        assertTrue(popup.isShown());
        assertEquals(0, keyboardView.getChildCount());
        View view = host.getChildAt(2);
        assertEquals("hello", text(view, R.id.tv_suggestion_words));

        // A second show while the popup is already shown adds no view and keeps the text from the
        // first show.
        popup.show(host, new PopupData("world"));
        assertEquals(3, host.getChildCount());
        assertEquals("hello", text(view, R.id.tv_suggestion_words));

        // Back closes the popup and removes its view; showing again reuses the same view object
        // because popupRecreate is off.
        assertTrue(popup.onBackPressed());
        assertFalse(popup.isShown());
        assertEquals(2, host.getChildCount());
        popup.show(host, new PopupData("again"));
        assertSame(view, host.getChildAt(2));
    }

    @Test
    public void popupRecreateInflatesOnEachShowOutsideFloatMode() {
        // With popupRecreate on, every show inflates a new view, except in float mode, where the
        // last view is reused.
        AppConfig.popupRecreate = true;
        FloatModeTipPopup popup = new FloatModeTipPopup();
        View first = showAndDismiss(popup);
        View second = showAndDismiss(popup);
        assertNotSame(first, second);
        KeyboardModeManager.getInstance().setMode(KeyboardModeManager.MODE_FLOAT);
        assertSame(second, showAndDismiss(popup));
    }

    @Test
    public void deleteRemovesWordOfContentTypePostsAndCloses() {
        // Words are stored per content type; going by the later asserts, a text field maps to mail
        // and a phone field to phone.
        SharedPrefsWords.put(app, "mail", "hello", "hey");
        SharedPrefsWords.put(app, "phone", "hello");
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            startInput(InputType.TYPE_CLASS_TEXT);
            DeleteSuggestionPopup popup = new DeleteSuggestionPopup();
            popup.show(host, new PopupData("hello"));
            // Delete must remove only the shown word from the current type's set, post
            // FUNCTION_SUGGESTED_WORD_DELETED with the word, log an analytics event and close.
            host.getChildAt(2).findViewById(R.id.tv_delete).performClick();
            assertFalse(popup.isShown());
            assertEquals(new HashSet<>(Arrays.asList("hey")), SharedPrefsWords.get(app, "mail"));
            assertEquals(ConfigUpdateEvent.Type.FUNCTION_SUGGESTED_WORD_DELETED, subscriber.event.type);
            assertEquals("hello", subscriber.event.data);
            assertEquals("smart_suggestion_suggestion_deleted", lastEvent().getString("event"));

            // A null slot keeps the word shown before, which a phone field then deletes.
            startInput(InputType.TYPE_CLASS_PHONE);
            popup.show(host, new PopupData((Object) null));
            assertEquals("hello", text(host.getChildAt(2), R.id.tv_suggestion_words));
            host.getChildAt(2).findViewById(R.id.tv_delete).performClick();
            assertTrue(SharedPrefsWords.get(app, "phone").isEmpty());

            // Cancel must close the popup without touching the stored words.
            popup.show(host, new PopupData("hey"));
            host.getChildAt(2).findViewById(R.id.tv_cancel).performClick();
            assertFalse(popup.isShown());
            assertEquals(new HashSet<>(Arrays.asList("hey")), SharedPrefsWords.get(app, "mail"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void floatTipClosedWithin300msCountsAsUnseen() throws Exception {
        FloatModeTipPopup popup = new FloatModeTipPopup();
        // A nonzero last-show time of 5 lets the check after a quick close see it reset to 0.
        TipState.lastShowTime = 5;
        popup.show(host, null);
        assertTrue(PrefUtils.getBoolean(app, "pref_float_mode_tip_is_shown"));
        // Clicking OK at once, well within 300 ms, must remove the shown flag and zero
        // lastShowTime, so the tip counts as unseen.
        host.getChildAt(2).findViewById(R.id.btn_ok).performClick();
        assertFalse(popup.isShown());
        assertFalse(PrefUtils.contains(app, "pref_float_mode_tip_is_shown"));
        assertEquals(0, TipState.lastShowTime);

        TipState.lastShowTime = 5;
        popup.show(host, null);
        // Waiting 350 ms passes the 300 ms limit, so dismiss keeps both the flag and the
        // lastShowTime of 5.
        Thread.sleep(350);
        popup.dismiss();
        assertTrue(PrefUtils.getBoolean(app, "pref_float_mode_tip_is_shown"));
        assertEquals(5, TipState.lastShowTime);
    }

    @Test
    public void languageGuideCyclesEnabledLanguagesOnEachRepeat() {
        // Enabled languages are stored as locale:layout pairs separated by semicolons, and the
        // guide starts on the first pair.
        PrefUtils.putString(app, "pref_enabled_languages", "en_US:qwerty;hi:hindi");
        LanguageSwitchGuidePopup popup = new LanguageSwitchGuidePopup();
        popup.show(host, null);
        View view = host.getChildAt(2);
        assertEquals(new Language("en_US", "qwerty").getLabel(), text(view, R.id.language));
        // The first click leaves the popup open; only the click after the animation has repeated
        // closes it.
        view.performClick();
        assertTrue(popup.isShown());

        Animation hand = view.findViewById(R.id.hand).getAnimation();
        // Each completed cycle of the hand animation moves to the next enabled language, wrapping
        // from the last back to the first; the first repeat also records that the guide was shown.
        repeat(hand);
        assertEquals(new Language("hi", "hindi").getLabel(), text(view, R.id.language));
        assertTrue(PrefUtils.getBoolean(app, "language_switch_guide_showed"));
        repeat(hand);
        assertEquals(new Language("en_US", "qwerty").getLabel(), text(view, R.id.language));

        view.performClick();
        assertFalse(popup.isShown());
    }

    @Test
    public void permissionOkStartsRequestThatFinishesOnAnswer() {
        PermissionRequestPopup popup = new PermissionRequestPopup();
        String[] camera = {Manifest.permission.CAMERA};
        // The data holds the permissions, the explanation text and source 2; with source 2, OK
        // must start PermissionRequestActivity with from_which 1.
        popup.show(host, new PopupData(camera, "The camera takes your stickers.", 2));
        View view = host.getChildAt(2);
        assertEquals("The camera takes your stickers.", text(view, R.id.content));
        view.findViewById(R.id.positive_button).performClick();
        assertFalse(popup.isShown());

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("from_which", 0));
        // The activity must request exactly the passed permissions on setup and finish once the
        // result for request code 1 arrives.
        Activity activity = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
        assertEquals(Arrays.asList(camera),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        activity.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionSourceOneClearsVivoTimeAndCancelOnlyLogs() {
        PrefUtils.putLong(app, "pref_last_show_vivo_update_time", 42L);
        PermissionRequestPopup popup = new PermissionRequestPopup();
        // Source 1 must remove the stored timestamp and start the request without a from_which
        // extra.
        popup.show(host, new PopupData(new String[]{Manifest.permission.CAMERA}, null, 1));
        host.getChildAt(2).findViewById(R.id.positive_button).performClick();
        assertFalse(PrefUtils.contains(app, "pref_last_show_vivo_update_time"));
        assertFalse(shadowOf(app).getNextStartedActivity().hasExtra("from_which"));

        // Data holding only the permission array is also accepted; Cancel must start nothing and
        // only log the cancel event.
        popup.show(host, new PopupData((Object) new String[]{Manifest.permission.CAMERA}));
        host.getChildAt(2).findViewById(R.id.negative_button).performClick();
        assertFalse(popup.isShown());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("permission_permission_explanation_cancel", lastEvent().getString("event"));
    }

    @Test
    public void permissionDataOfWrongFormThrowsBeforeShowing() {
        PermissionRequestPopup popup = new PermissionRequestPopup();
        try {
            // A bare String instead of a String array must throw IllegalArgumentException before
            // any view is added, leaving the host with its two children.
            popup.show(host, new PopupData(Manifest.permission.CAMERA));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertFalse(popup.isShown());
        assertEquals(2, host.getChildCount());
    }

    @Test
    public void privacyLinkDismissesAndRecordsAgreement() {
        PrivacyPopup popup = new PrivacyPopup();
        // Showing the privacy popup must count the showing, here from none to 1.
        popup.show(host, null);
        View view = host.getChildAt(2);
        assertEquals("Welcome to Desi Keyboard", text(view, R.id.title));
        assertEquals(View.VISIBLE, view.findViewById(R.id.head_icon).getVisibility());
        assertEquals(1, PrefUtils.getInt(app, "pref_privacy_show_count"));

        TextView content = view.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span must run from the policy text through the final period at the
        // end of the content.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(app.getString(R.string.privace_policy) + ".",
                text.subSequence(text.getSpanStart(links[0]), text.length()).toString());
        // lastShowTime is zeroed so that the check after the click proves the click set it.
        TipState.lastShowTime = 0;
        links[0].onClick(content);
        assertFalse(popup.isShown());
        assertTrue(PrivacyManager.getInstance().isAccepted(app));
        assertTrue(PrefUtils.contains(app, "pref_privacy_dismiss_time"));
        assertTrue(TipState.lastShowTime > 0);
        assertEquals("privacy_pop_privacy_click", lastEvent().getString("event"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void privacyHeadIconHiddenOnTablets() {
        new PrivacyPopup().show(host, null);
        assertEquals(View.GONE, host.getChildAt(2).findViewById(R.id.head_icon).getVisibility());
    }

    /**
     * Shows the popup with null data, takes the added view and hides it, so repeated calls can
     * compare the view each show produced.
     */
    private View showAndDismiss(Popup popup) {
        popup.show(host, null);
        View view = host.getChildAt(2);
        popup.hide(null);
        return view;
    }

    /**
     * Runs the animation through one whole cycle; it starts again on its next frame.
     */
    private static void repeat(Animation animation) {
        // Starts the animation at time 1000, then asks for a frame at 1001 plus the duration, one
        // millisecond past the end of the first cycle.
        Transformation transformation = new Transformation();
        animation.getTransformation(1000, transformation);
        animation.getTransformation(1001 + animation.getDuration(), transformation);
    }

    private void startInput(int inputType) {
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.inputType = inputType;
        ime.get().onStartInput(editorInfo, false);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The most recent event the analytics tracker recorded; the lookup fails with an exception if
     * no event was recorded.
     */
    private Bundle lastEvent() {
        java.util.List<Bundle> events = AnalyticsHolder.getTrackerFor(app).getEvents();
        return events.get(events.size() - 1);
    }

    /**
     * Keeps the last ConfigUpdateEvent posted while it is registered on EventBus.
     */
    public static class Subscriber {
        ConfigUpdateEvent event;

        @Subscribe
        public void onEvent(ConfigUpdateEvent event) {
            this.event = event;
        }
    }

    /**
     * Reads and writes the user_words shared preferences directly, one string set per content
     * type; get returns null for a type that was never written.
     */
    private static final class SharedPrefsWords {
        static void put(Context context, String type, String... words) {
            context.getSharedPreferences("user_words", Context.MODE_PRIVATE).edit()
                    .putStringSet(type, new HashSet<>(Arrays.asList(words))).commit();
        }

        static Set<String> get(Context context, String type) {
            return context.getSharedPreferences("user_words", Context.MODE_PRIVATE).getStringSet(type, null);
        }
    }
}
