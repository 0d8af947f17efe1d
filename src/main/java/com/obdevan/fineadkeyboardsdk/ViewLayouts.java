package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's layout resource ids under their resource names, each copied from R.layout.
 */
public abstract class ViewLayouts {
    public static int libkbd_view_setting_category = R.layout.libkbd_view_setting_category;
}
