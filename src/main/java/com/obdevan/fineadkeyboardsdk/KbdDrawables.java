package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's drawable resource ids under their resource names, each copied from R.drawable.
 */
public abstract class KbdDrawables {
    public static int libkbd_loading_img = R.drawable.libkbd_loading_img;
}
