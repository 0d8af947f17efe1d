/*
 * Abstract base for popup keyboard holders: it keeps the keyboard view it was created for, plus a
 * keyboard handler and a sentence-completion listener that are set after construction through
 * setters and held for subclasses.
 */
package com.obdevan.keyboard.keyboard.view.viewholder;

import android.view.View;

import com.obdevan.keyboard.keyboard.view.KeyboardBodyView;

public abstract class PopupKeyboardViewHolder extends ViewHolder {
    public View keyboardView;
    public KeyboardBodyView.KeyboardViewHandler keyboardViewHandler;
    public OnSentenceCompletedListener sentenceCompletedListener;

    public PopupKeyboardViewHolder(View keyboardView, View view) {
        super(view);
        this.keyboardView = keyboardView;
    }

    public void setKeyboardViewHandler(KeyboardBodyView.KeyboardViewHandler handler) {
        this.keyboardViewHandler = handler;
    }

    public void setOnSentenceCompletedListener(OnSentenceCompletedListener listener) {
        this.sentenceCompletedListener = listener;
    }

    public interface OnSentenceCompletedListener {
        public void onSentenceInputed();
    }

}
