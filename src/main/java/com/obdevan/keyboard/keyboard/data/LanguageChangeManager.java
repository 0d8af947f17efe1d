package com.obdevan.keyboard.keyboard.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule for the language key beyond plain cycling: after typing in a language the user
 * switched to, the language key goes back to the language used before it (so two languages in use
 * alternate even with more enabled); without typing in between it cycles on. Also tells a listener
 * (the size setting) which keyboard is shown.
 */
public class LanguageChangeManager {
    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(int nKbdID);
    }

    private static LanguageChangeManager instance;

    private final List<Integer> enabledLanguages = new ArrayList<>();
    private int currentLanguage = -1;
    private int previousLanguage = -1;
    private boolean typedSinceChange = false;
    private OnKeyboardChangeListener keyboardChangeListener;

    public static synchronized LanguageChangeManager getInstance() {
        if (instance == null) instance = new LanguageChangeManager();
        return instance;
    }

    /** The enabled languages and the one now in use. */
    public synchronized void setLanguages(List<Integer> enabled, int language) {
        enabledLanguages.clear();
        if (enabled != null) enabledLanguages.addAll(enabled);
        if (language != currentLanguage) {
            previousLanguage = currentLanguage;
            currentLanguage = language;
            typedSinceChange = false;
        }
    }

    public synchronized void onInputTyped() {
        typedSinceChange = true;
    }

    /** The language the language key goes to from curId, or curId when plain cycling applies. */
    public synchronized int getNextLanguage(Context context, int curId) {
        if (typedSinceChange && curId == currentLanguage && previousLanguage >= 0
                && previousLanguage != curId && enabledLanguages.contains(previousLanguage)) {
            return previousLanguage;
        }
        return curId;
    }

    public synchronized void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        keyboardChangeListener = listener;
    }

    public synchronized void removeOnKeyboardChangeListener() {
        keyboardChangeListener = null;
    }

    public void notifyOnKeyboardChange(int keyboardId) {
        OnKeyboardChangeListener listener;
        synchronized (this) {
            listener = keyboardChangeListener;
        }
        if (listener != null) listener.onKeyboardChanged(keyboardId);
    }
}
