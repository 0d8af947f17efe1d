package com.obdevan.keyboard.listener;

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;

/** Told when the keyboard view has loaded and applied its theme (KeyboardViewContainer.applyDefaultConfiguration). */
public interface ThemeListener {
    void onThemeReady(KbdThemeStyle theme);
}
