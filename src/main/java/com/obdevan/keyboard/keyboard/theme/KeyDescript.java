package com.obdevan.keyboard.keyboard.theme;

import com.lantatix.common.data.GSONData;

/**
 * The colours a theme description gives one kind of key, as colour strings ("#rrggbb" or
 * "#aarrggbb"; KeyboardThemeManager.decodeKeyTheme parses them): text, long-press text and the
 * background when normal and pressed. A null colour keeps the base theme's.
 */
public class KeyDescript extends GSONData {
    public String textColor;
    public String longPressTextColor;
    public String bgColorNormal;
    public String bgColorPressed;

    public KeyDescript copy() {
        KeyDescript copy = new KeyDescript();
        copy.textColor = textColor;
        copy.longPressTextColor = longPressTextColor;
        copy.bgColorNormal = bgColorNormal;
        copy.bgColorPressed = bgColorPressed;
        return copy;
    }
}
