package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's animation resource ids under their resource names, each copied from R.anim.
 */
public abstract class AnimResources {
    public static int libkbd_nothing = R.anim.libkbd_nothing;
    public static int libkbd_slide_down = R.anim.libkbd_slide_down;
    public static int libkbd_slide_up = R.anim.libkbd_slide_up;
}
