/*
 * Shows a confirmation popup for deleting one suggested word. bindData stores the word from slot 0
 * of the popup data and shows it; a click on delete removes the word through WordManager, posts a
 * ConfigUpdateEvent carrying it and logs the action, and then the popup dismisses itself.
 */
package com.bralerix.inputmethod.keyboard.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.InputTypeUtils;
import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.application.App;
import com.bralerix.inputmethod.analytics.EventLogger;
import com.bralerix.inputmethod.keyboard.config.KeyboardConfig;
import com.bralerix.inputmethod.keyboard.words.WordManager;
import com.bralerix.inputmethod.keyboard.ui.event.ConfigUpdateEvent;

import org.greenrobot.eventbus.EventBus;

public class DeleteSuggestionPopup extends BasePopup implements View.OnClickListener {

    private TextView suggestionView;
    private String suggestion;

    @Override
    protected void onViewCreated(Context context) {
        super.onViewCreated(context);

        suggestionView = (TextView) findView(R.id.tv_suggestion_words);

        findView(R.id.tv_delete).setOnClickListener(this);
        findView(R.id.tv_cancel).setOnClickListener(this);
        // The delete, cancel and container views share this listener, and onClick tells them apart
        // by id.
        findView(R.id.container).setOnClickListener(this);
    }

    @Override
    public void bindData(PopupData data) {
        if (data == null) {
            return;
        }

        try {
            // If slot 0 is null, toString throws and the catch leaves both the field and the text
            // as they were from any earlier bind.
            suggestion = data.getData(0).toString();
            if (suggestion != null) {
                suggestionView.setText(suggestion);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_del_suggested_words_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_delete:
                // The delete case has no break, so it falls through to dismiss after the word is
                // removed; every other id only dismisses.
                deleteSuggestion(suggestion);
            case R.id.tv_cancel:
            case R.id.container:
            default:
                dismiss();
                break;
        }
    }

    private void deleteSuggestion(String suggestion) {
        // getContentType picks the word-list key from the current input type. The event then
        // carries the same word so listeners can react to the deletion.
        WordManager.getInstance().removeWord(getContentType(), suggestion);
        EventBus.getDefault().post(new ConfigUpdateEvent(
                ConfigUpdateEvent.Type.FUNCTION_SUGGESTED_WORD_DELETED, this.suggestion));
        EventLogger.logAction(App.getContext(), "smart_suggestion",
                "suggestion_deleted", "click");
    }

    /**
     * Content type for removeWord: "phone" when the current input type is a phone type, otherwise
     * "mail".
     */
    private String getContentType() {
        String type = "mail";
        if (InputTypeUtils.isPhoneInputType(KeyboardConfig.getInstance().getInputType())) {
            type = "phone";
        }
        return type;
    }
}
