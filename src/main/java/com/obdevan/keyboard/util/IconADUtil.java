package com.obdevan.keyboard.util;

/** The icon ads' loading animations: the same as {@link ADLoadingUtil}. */
public class IconADUtil extends ADLoadingUtil {
}
