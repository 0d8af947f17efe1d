package com.obdevan.keyboard.keyboard;

import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

/**
 * The editor being typed into, for glide (swipe) typing: a glided word is committed with a space
 * before it when it follows other text, and until the next key is handled the input is under the
 * glide's post effect (auto-correction then leaves it alone).
 */
public class EditorInstance {
    private final ImeCommon ime;
    private boolean glidePostEffect;

    public EditorInstance(ImeCommon ime) {
        this.ime = ime;
    }

    public void commitGesture(String word) {
        InputConnection ic = ime.getCurrentInputConnection();
        if (ic == null || TextUtils.isEmpty(word)) return;
        ic.beginBatchEdit();
        try {
            ic.finishComposingText();
            CharSequence before = ic.getTextBeforeCursor(1, 0);
            if (!TextUtils.isEmpty(before) && !Character.isWhitespace(before.charAt(0))) {
                ic.commitText(" ", 1);
            }
            ic.commitText(word, 1);
        } finally {
            ic.endBatchEdit();
        }
        glidePostEffect = true;
    }

    public boolean isGlidePostEffect() {
        return glidePostEffect;
    }

    public void clearInputPostEffect() {
        glidePostEffect = false;
    }
}
