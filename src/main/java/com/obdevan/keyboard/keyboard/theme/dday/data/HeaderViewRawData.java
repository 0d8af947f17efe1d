package com.obdevan.keyboard.keyboard.theme.dday.data;

/** The header view style of the bundled theme file: its colours and key style. */
public class HeaderViewRawData {
    public String textColor;
    public String backgroundColor;
    public String borderColor;
    public KeyThemeRawData headerKey;
}
