package com.obdevan.keyboard.activity.fragment.data;

import com.obdevan.keyboard.keyboard.data.Language;

/**
 * Told when enabling a language starts (its dictionary download begins) and when it ends, with
 * whether the language could be enabled.
 */
public interface LanguageEnableListener {
    void onStart();

    void onEnabled(boolean bSuccess, Language language);
}
