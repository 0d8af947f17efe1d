package com.jalvano.feature;

/**
 * Dimension resource ids of the photo-theme feature, each named like its R.dimen entry.
 */
public abstract class DimenIds {
    public static int libthm_photo_theme_bottom_margin = R.dimen.libthm_photo_theme_bottom_margin;
    public static int libthm_photo_theme_vertical_margin = R.dimen.libthm_photo_theme_vertical_margin;
    public static int libthm_theme_top_banner_height = R.dimen.libthm_theme_top_banner_height;
}
