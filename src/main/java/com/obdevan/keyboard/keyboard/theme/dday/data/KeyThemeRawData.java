package com.obdevan.keyboard.keyboard.theme.dday.data;

/**
 * A key style of the bundled theme file: backgrounds (an image reference "@drawable/..", a colour
 * "@color/.." or "#rrggbb") and text colours.
 */
public class KeyThemeRawData {
    public String bgNormal;
    public String bgPressed;
    public String textColor;
    public String longPressTextColor;
}
