package com.obdevan.keyboard.activity.fragment;

/**
 * Implemented by the design-theme search screen: the keyword and auto-complete fragments hand a
 * tapped keyword to it, which searches for it.
 */
public interface KbdThemeDesignSearchListener {
    void onClickKeyword(String keyword);
}
