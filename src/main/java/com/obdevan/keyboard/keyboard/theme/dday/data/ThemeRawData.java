package com.obdevan.keyboard.keyboard.theme.dday.data;

/**
 * One theme of the bundled theme file (id 9999 is the bright-key theme): background and toggle
 * colours, header, normal and function keys, and the shadow offsets (dimensions).
 */
public class ThemeRawData {
    public int id;
    public String backgroundColor;
    public String toggleKeyOnColor;
    public HeaderViewRawData headerView;
    public KeyThemeRawData normalKey;
    public KeyThemeRawData funcKey;
    public String shadowDistanceX;
    public String shadowDistanceY;
}
