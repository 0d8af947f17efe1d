package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's string resource ids under their resource names, each copied from R.string.
 */
public abstract class StringResources {
    public static int libkbd_hand_draw_share = R.string.libkbd_hand_draw_share;
    public static int libkbd_incompatible_font_toast = R.string.libkbd_incompatible_font_toast;
}
