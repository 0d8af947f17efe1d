package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's colour resource ids under their resource names, each copied from R.color.
 */
public abstract class ColorIds {
    public static int libkbd_main_on_color = R.color.libkbd_main_on_color;
    public static int libkbd_setting_fon4 = R.color.libkbd_setting_fon4;
    public static int libkbd_theme_auto_complete_text_color = R.color.libkbd_theme_auto_complete_text_color;
}
