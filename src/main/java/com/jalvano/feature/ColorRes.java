/*
 * Holds colour resource ids for the photo-theme feature as static int fields, each copied from its
 * R.color entry when the class is first initialized, so callers read the field instead of R.color.
 */
package com.jalvano.feature;

/**
 * Colour resource ids of the photo-theme feature, each named like its R.color entry.
 */
public abstract class ColorRes {
    /**
     * These fields are not final, so they are not compile-time constants and cannot be used as
     * switch case labels.
     */
    public static int finead_bg_1 = R.color.finead_bg_1;
    public static int finead_line = R.color.finead_line;
    public static int finead_text_1 = R.color.finead_text_1;
    public static int finead_text_2 = R.color.finead_text_2;
    public static int libthm_bg_banner_margin = R.color.libthm_bg_banner_margin;
    public static int libthm_bg_stroke_color = R.color.libthm_bg_stroke_color;
    public static int libthm_delete_list = R.color.libthm_delete_list;
    public static int libthm_main_on_color = R.color.libthm_main_on_color;
    public static int libthm_photo_off = R.color.libthm_photo_off;
    public static int libthm_rank_maintain = R.color.libthm_rank_maintain;
    public static int libthm_theme_list_sub_text1 = R.color.libthm_theme_list_sub_text1;
}
