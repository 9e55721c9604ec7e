/*
 * Plays a looping hand animation that steps the shown label through the enabled languages, one
 * language per animation repeat. The first repeat sets guideShown and writes a pref. Clicks on the
 * root view are ignored until then, and afterwards they cancel the animation and dismiss. The
 * popup is not cancelable.
 */
package com.bralerix.inputmethod.keyboard.popup;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.SubtypeManager;
import com.emoji.inputmethod.desi.dev.R;
import com.bralerix.application.App;
import com.bralerix.language.Language;
import com.bralerix.utils.LayoutUtils;
import com.bralerix.utils.PrefUtils;

import java.util.List;

public class LanguageSwitchGuidePopup extends BasePopup implements View.OnClickListener {
    private boolean guideShown;
    private ImageView handView;
    private Animation handAnimation;
    private int textWidth;
    private Paint paint;
    private int languageIndex = 0;

    @Override
    protected void onViewCreated(Context context) {
        super.onViewCreated(context);
        handView = rootView.findViewById(R.id.hand);
        rootView.setOnClickListener(this);
        final TextView language = rootView.findViewById(R.id.language);
        // Label width is the popup width minus two arrow drawables' intrinsic widths. For example,
        // a 300 px popup with 24 px arrows leaves 252 px. This width is passed with the text paint
        // to getLabel on each repeat.
        textWidth = LayoutUtils.getPopupWidth(App.getContext(),
                context.getResources().getDimension(R.dimen.language_switch_guide_width))
                - context.getResources().getDrawable(R.drawable.ic_language_switch_left).getIntrinsicWidth() * 2;
        final List<Language> languages = SubtypeManager.getInstance().getEnabledLanguages();
        // Needs at least one enabled language, since an empty list throws here. The first label is
        // set without the width limit that later labels use.
        language.setText(languages.get(0).getLabel());
        paint = language.getPaint();
        handAnimation = AnimationUtils.loadAnimation(context, R.anim.language_switch_hand_anim);
        handAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
                languageIndex ++;
                // The index wraps around: with three languages it goes 1, 2, 0, 1 on successive
                // repeats. The list is the one read when the view was created.
                languageIndex = languageIndex % languages.size();
                String text =languages.get(languageIndex).getLabel(textWidth, paint);
                language.setText(text);
                // The pref is written only on the first repeat of this instance; later repeats
                // just keep guideShown true.
                if (!guideShown) {
                    PrefUtils.putBoolean(App.getContext(), "language_switch_guide_showed", true);
                }
                guideShown = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        setCancelable(false);
    }

    @Override
    protected void onShow(ViewGroup parent, View view, PopupData data) {
        super.onShow(parent, view, data);
        // The animation is started on each show, not at creation, so the cycling only runs while
        // the popup is attached.
        if(handView != null && handAnimation != null) {
            handView.startAnimation(handAnimation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindData(PopupData data) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_language_switch_guide;
    }

    /**
     * Whether the hand animation has repeated at least once.
     */
    public boolean isGuideShown() {
        return guideShown;
    }

    @Override
    public void onClick(View v) {
        // Before the first repeat, a click does nothing, so the guide cannot be closed until it
        // has cycled at least once.
        if (isGuideShown()) {
            handAnimation.cancel();
            dismiss();
        }
    }
}
