package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's array resource ids under their resource names, each copied from R.array.
 */
public abstract class ArrayResources {
    public static int libkbd_theme_colors = R.array.libkbd_theme_colors;
}
