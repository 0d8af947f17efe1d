/*
 * Holds two non-final int mipmap resource ids, one per field name.
 */
package com.alvolor.talkingtranslator;

public abstract class MipmapRes {
    public static int libkbd_ic_launcher = 2131755018;
    public static int tt_playstore_appicon = 2131755020;
}
