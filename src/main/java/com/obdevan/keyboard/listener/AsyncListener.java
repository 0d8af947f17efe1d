package com.obdevan.keyboard.listener;

import androidx.annotation.Nullable;

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;

/**
 * Receives the theme that a background theme load (GetThemeAsync, GetDesignThemeAsync) made, on
 * the main thread; null when the load failed.
 */
public abstract class AsyncListener {
    public abstract void onPostExecute(@Nullable KbdThemeStyle theme);
}
