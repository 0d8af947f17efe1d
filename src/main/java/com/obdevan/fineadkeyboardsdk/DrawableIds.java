package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's drawable resource ids under their resource names, each copied from R.drawable.
 */
public abstract class DrawableIds {
    public static int libkbd_help = R.drawable.libkbd_help;
}
