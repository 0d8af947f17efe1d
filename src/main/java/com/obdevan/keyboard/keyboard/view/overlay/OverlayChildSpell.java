package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.view.FullCoverKeyboardView;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.Locale;

/**
 * Spell check panel: checks the text of the field being typed in with the system spell checker
 * (Korean) and lists each misspelt word with its suggestions; tapping a suggestion replaces that
 * word in the field.
 */
public class OverlayChildSpell extends FullCoverKeyboardView implements SpellCheckerSession.SpellCheckerSessionListener {
    public static final int MAX_TEXT_LENGTH = 1000;
    public static final int SUGGESTION_LIMIT = 5;

    public TextView textView;
    public TextView emptyView;
    public LinearLayout resultContainer;
    public SpellCheckerSession session;
    public String checkedText = "";
    /** Offset of checkedText in the field. */
    public int checkedTextOffset = 0;

    public OverlayChildSpell(@NonNull Context context) {
        this(context, null);
    }

    public OverlayChildSpell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayChildSpell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skipBackground = true;
    }

    @Override
    public void onLayoutPrepare() {
        ResourceLoader res = getResourceLoader();
        // The header (with the button back to the keyboard) is added once.
        if (keyboardButton == null) {
            setupHeaderView();
            TextView title = findViewById(res.id.get("tv_title"));
            if (title != null) title.setText(res.getString("libkbd_setting_check_spell"));
        }
        textView = findViewById(res.id.get("tv_spell_text"));
        emptyView = findViewById(res.id.get("tv_spell_empty"));
        resultContainer = findViewById(res.id.get("ll_spell_result"));
    }

    @Override
    public void onLayoutUpdated() {
    }

    public InputConnection getInputConnection() {
        ImeCommon ime = getIme();
        return ime == null ? null : ime.getCurrentInputConnection();
    }

    public void show() {
        setVisibility(VISIBLE);
        startCheck();
    }

    @Override
    public void hide() {
        closeSession();
        super.hide();
    }

    @Override
    public void setTheme(KbdThemeStyle theme) {
        super.setTheme(theme);
        int color = getTextColor();
        if (textView != null) textView.setTextColor(color);
        if (emptyView != null) emptyView.setTextColor(color);
    }

    public int getTextColor() {
        try {
            return theme.normalKey.textColor;
        } catch (Exception e) {
            return 0xFF000000;
        }
    }

    /** Reads the field's text and sends it to the spell checker; shows the empty message without one. */
    public void startCheck() {
        closeSession();
        clearResults();
        checkedText = "";
        checkedTextOffset = 0;
        try {
            InputConnection ic = getInputConnection();
            if (ic != null) {
                ExtractedText extracted = ic.getExtractedText(new ExtractedTextRequest(), 0);
                if (extracted != null && extracted.text != null) {
                    checkedText = extracted.text.toString();
                    checkedTextOffset = extracted.startOffset;
                } else {
                    CharSequence before = ic.getTextBeforeCursor(MAX_TEXT_LENGTH, 0);
                    checkedText = before == null ? "" : before.toString();
                    checkedTextOffset = -1;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        if (textView != null) textView.setText(checkedText);
        if (checkedText.trim().isEmpty()) {
            showEmpty();
            return;
        }
        try {
            TextServicesManager tsm = (TextServicesManager) getContext().getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
            session = tsm == null ? null : tsm.newSpellCheckerSession(null, Locale.KOREAN, this, true);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            session = null;
        }
        if (session == null) {
            showEmpty();
            return;
        }
        session.getSentenceSuggestions(new TextInfo[]{new TextInfo(checkedText)}, SUGGESTION_LIMIT);
    }

    public void closeSession() {
        if (session != null) {
            try {
                session.close();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            session = null;
        }
    }

    public void clearResults() {
        if (resultContainer != null) resultContainer.removeAllViews();
        if (emptyView != null) emptyView.setVisibility(GONE);
    }

    public void showEmpty() {
        if (emptyView != null) {
            emptyView.setText(getResourceLoader().getString("libkbd_spell_no_result"));
            emptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        clearResults();
        int rows = 0;
        if (results != null) {
            for (SentenceSuggestionsInfo sentence : results) {
                if (sentence == null) continue;
                for (int i = 0; i < sentence.getSuggestionsCount(); i++) {
                    SuggestionsInfo info = sentence.getSuggestionsInfoAt(i);
                    int offset = sentence.getOffsetAt(i);
                    int length = sentence.getLengthAt(i);
                    if (info == null || offset < 0 || offset + length > checkedText.length()) continue;
                    if ((info.getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == 0) continue;
                    for (int s = 0; s < info.getSuggestionsCount(); s++) {
                        addSuggestionRow(offset, length, info.getSuggestionAt(s));
                        rows++;
                    }
                }
            }
        }
        if (rows == 0) showEmpty();
    }

    public void addSuggestionRow(final int offset, final int length, final String suggestion) {
        if (resultContainer == null || suggestion == null) return;
        String word = checkedText.substring(offset, offset + length);
        TextView row = new TextView(getContext());
        row.setText(word + " \u2192 " + suggestion);
        row.setTextColor(getTextColor());
        int padding = getResourceLoader().getDimension("libkbd_spell_item_padding");
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceWord(offset, length, suggestion);
            }
        });
        resultContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Replaces the word at offset (in the checked text) with the suggestion, then checks again. */
    public void replaceWord(int offset, int length, String suggestion) {
        InputConnection ic = getInputConnection();
        if (ic == null) return;
        try {
            if (checkedTextOffset >= 0) {
                int start = checkedTextOffset + offset;
                ic.setComposingRegion(start, start + length);
                ic.commitText(suggestion, 1);
            } else {
                // Only the text before the cursor is known: remove from the word to the cursor and
                // put back the suggestion and what followed the word.
                String tail = checkedText.substring(offset + length);
                ic.deleteSurroundingText(checkedText.length() - offset, 0);
                ic.commitText(suggestion + tail, 1);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        startCheck();
    }
}
