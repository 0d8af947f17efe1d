package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's colour resource ids under their resource names, each copied from R.color.
 */
public abstract class FineAdColors {
    public static int libkbd_main_on_color = R.color.libkbd_main_on_color;
    public static int libthm_main_on_color = R.color.libthm_main_on_color;
}
