/*
 * Shows a full-screen overlay of speech-bubble hints, dimmed by a translucent window background
 * and closed by a tap on the root layout. onCreate binds the bubble views and reads the
 * interpreting source and target languages from AppPreferences through LangManager. It then tints
 * the bubble shapes with one theme color, fills the texts, and applies the options passed to the
 * constructor. The mic notice is shown twice: once in the app's own language and once in the
 * interpreting target language. The copy hint and the banner-ad padding depend only on the two
 * constructor flags.
 */
package com.alvolor.talkingtranslator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.data.LangManager;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.LocaleUtils;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.LayoutRes;

public class MenualDialog extends Dialog {
    public RelativeLayout rootLayout;
    public RelativeLayout speechBubble;
    public RelativeLayout speechBubbleText;
    public TextView bubbleText;
    public ImageView bubbleTriangle;
    public RelativeLayout speechBubbleOuter;
    public RelativeLayout speechBubbleTextLayout;
    public TextView orgBubbleText;
    public ImageView orgTriangle;
    public RelativeLayout orgLangParent;
    public RelativeLayout orgLangLayout;
    public TextView orgLangText;
    public ImageView orgLangTriangle;
    public RelativeLayout tranLangParent;
    public RelativeLayout tranLangLayout;
    public TextView tranLangText;
    public ImageView tranLangTriangle;
    public RelativeLayout tranCopyParent;
    public RelativeLayout tranCopyLayout;
    public TextView tranCopyText;
    public ImageView tranCopyTriangle;
    /**
     * Set by loadLanguages from the interpreting language codes stored in AppPreferences;
     * tranLang's lang_code picks the language of the translated mic notice.
     */
    public LangData orgLang = null;
    public LangData tranLang = null;
    /**
     * Both flags are set once in the constructor and read by applyLayoutOptions during onCreate;
     * changing them later does not update the views.
     */
    public boolean isCopyVisible;
    public boolean isBannerAdVisible;

    /**
     * The fullscreen no-title theme makes the dialog cover the whole screen; the dimming comes
     * from the window background set in onCreate.
     */
    public MenualDialog(@NonNull Context context, boolean isTranCopyVisible, boolean isBannerADVisible) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.isCopyVisible = isTranCopyVisible;
        this.isBannerAdVisible = isBannerADVisible;
    }

    /**
     * This must run right after setContentView, because the later steps call methods on these
     * views directly.
     */
    public final void bindViews() {
        rootLayout = findViewById(ViewIds.rl_parent);
        speechBubble = findViewById(ViewIds.rl_speech_bubble_menual);
        speechBubbleText = findViewById(ViewIds.rl_speech_bubble_menual_text);
        bubbleText = findViewById(ViewIds.tv_tran_bubble);
        bubbleTriangle = findViewById(ViewIds.iv_triangle_menual);
        speechBubbleOuter = findViewById(ViewIds.rl_speech_bubble);
        speechBubbleTextLayout = findViewById(ViewIds.rl_speech_bubble_text);
        orgBubbleText = findViewById(ViewIds.tv_org_bubble);
        orgTriangle = findViewById(ViewIds.iv_triangle);
        orgLangParent = findViewById(ViewIds.rl_menual_org_lang_parent);
        orgLangLayout = findViewById(ViewIds.rl_menual_org_lang);
        orgLangText = findViewById(ViewIds.tv_menual_org_lang);
        orgLangTriangle = findViewById(ViewIds.iv_triangle_org_lang);
        tranLangParent = findViewById(ViewIds.rl_menual_tran_lang_parent);
        tranLangLayout = findViewById(ViewIds.rl_menual_tran_lang);
        tranLangText = findViewById(ViewIds.tv_menual_tran_lang);
        tranLangTriangle = findViewById(ViewIds.iv_triangle_tran_lang);
        tranCopyParent = findViewById(ViewIds.rl_menual_tran_copy_parent);
        tranCopyLayout = findViewById(ViewIds.rl_menual_tran_copy);
        tranCopyText = findViewById(ViewIds.tv_menual_tran_copy);
        tranCopyTriangle = findViewById(ViewIds.iv_triangle_tran_copy);
    }

    /**
     * The translated bubble gets the mic notice resolved through LocaleUtils for the target code.
     * The other texts come from the context's current resources.
     */
    public final void setTexts(String code, String target) {
        // Microphone notice in the target language
        String tranMent = LocaleUtils.getLocalizedResources(getContext(), target, StringResources.str_notice_mic);
        bubbleText.setText(tranMent);

        String orgMent = getContext().getString(StringResources.str_notice_mic);
        orgBubbleText.setText(orgMent);

        String orgLangTitle = getContext().getString(StringResources.str_select_lang);
        orgLangText.setText(orgLangTitle);

        String tranLangTitle = getContext().getString(StringResources.str_select_tran_lang);
        tranLangText.setText(tranLangTitle);

        String tranCopyTitle = getContext().getString(StringResources.str_select_tran_copy);
        tranCopyText.setText(tranCopyTitle);

    }

    /**
     * SRC_IN keeps each background's shape and alpha but replaces its colors with the theme color
     * at index 3, so each bubble and its triangle match. Every background filtered here must be
     * non-null.
     */
    public final void applyTint() {
        speechBubbleText.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);
        bubbleTriangle.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);

        speechBubbleTextLayout.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);
        orgTriangle.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);

        orgLangLayout.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);
        orgLangTriangle.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);

        tranLangLayout.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);
        tranLangTriangle.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);

        tranCopyLayout.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);
        tranCopyTriangle.getBackground().setColorFilter(ThemeHelper.getColor(getContext(), 3), PorterDuff.Mode.SRC_IN);
    }

    public final void loadLanguages() {
        // Each language is looked up again through LangManager, using the lang_code saved in
        // AppPreferences.
        orgLang = LangManager.getInstance(getContext()).getByLangCode(AppPreferences.getInstance(getContext()).getInterpretingOrgLang().lang_code);
        tranLang = LangManager.getInstance(getContext()).getByLangCode(AppPreferences.getInstance(getContext()).getInterpretingTransLang().lang_code);
    }

    public final void applyLayoutOptions() {
        // The copy hint's parent is shown only when the constructor flag asks for it; GONE also
        // removes its space from the layout.
        if (isCopyVisible) {
            tranCopyParent.setVisibility(View.VISIBLE);
        } else {
            tranCopyParent.setVisibility(View.GONE);
        }

        // Keep the content above the banner ad
        if (isBannerAdVisible) {
            // Only the bottom padding changes, set to the banner_ad_height dimension looked up by
            // name at runtime; the other three sides keep their current values. Without the flag,
            // the layout's padding is left as is.
            rootLayout.setPadding(
                    rootLayout.getPaddingLeft(),
                    rootLayout.getPaddingTop(),
                    rootLayout.getPaddingRight(),
                    (int) getContext().getResources().getDimension(ResourceHelper.getDimenID(getContext(), "banner_ad_height"))
            );
        }

        // In right-to-left layouts, the two bubble triangles are rotated by 90 and 270 degrees;
        // the language and copy triangles are not rotated.
        if (CommonUtils.isRTL()) {
            bubbleTriangle.setRotation(90);
            orgTriangle.setRotation(270);
        }
    }

    public final void setupClickListener() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The background is set before super.onCreate. An alpha byte of 0x4D gives roughly 30%
        // opaque black, so the screen below stays visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x4D000000));
        }

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_menual);
        bindViews();
        // loadLanguages must come before setTexts, which reads tranLang.lang_code.
        loadLanguages();
        applyTint();
        // The first argument is the app's current language from LocaleUtils; the second is the
        // interpreting target language code.
        setTexts(LocaleUtils.getLanguage(getContext()), tranLang.lang_code);
        applyLayoutOptions();
        setupClickListener();
    }

}
