package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's styleable arrays and attribute indexes, each copied from R.styleable.
 */
public abstract class Styleable {
    public static int[] PhotoEditView = R.styleable.PhotoEditView;
    public static int PhotoEditView_pev_is_gif = R.styleable.PhotoEditView_pev_is_gif;
}
