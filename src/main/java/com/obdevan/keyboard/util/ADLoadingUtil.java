package com.obdevan.keyboard.util;

/** The Lottie animations (asset names) the icon ads show while they load. */
public class ADLoadingUtil {
    public static String[] getIceonADLoadingFileNames() {
        return new String[]{"libkbd_loading_theme.json", "libkbd_loading_basic.json"};
    }
}
