package com.obdevan.keyboard.api;

/**
 * Told once whether the keyboard SDK finished its initialisation (remote configuration loaded).
 */
public interface KbdSDKInitListener {
    void onInitialized(boolean success);
}
