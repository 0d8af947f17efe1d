/*
 * Exposes the hub's layout resource ids as public static int fields, one for each R.layout entry.
 * Each value is read from R when the class is first loaded.
 */
package com.lantatix.finechubsdk;

/**
 * Layout resource ids of the news hub, each named like its R.layout entry.
 */
public abstract class ChubLayoutRes {
    /**
     * The fields are not final, so any caller can reassign one. That changes what every later
     * reader of the field gets, but not the layout resource itself.
     */
    public static int chub_fragment = R.layout.chub_fragment;
    public static int chub_list_row_ad_default = R.layout.chub_list_row_ad_default;
    public static int chub_list_row_content_line = R.layout.chub_list_row_content_line;
    public static int chub_list_row_content_line_img = R.layout.chub_list_row_content_line_img;
    public static int chub_list_row_content_mid_wide = R.layout.chub_list_row_content_mid_wide;
    public static int chub_list_row_content_video = R.layout.chub_list_row_content_video;
    public static int chub_list_row_content_wide_news = R.layout.chub_list_row_content_wide_news;
    public static int chub_list_row_detail_video = R.layout.chub_list_row_detail_video;
    public static int chub_list_row_top_btn = R.layout.chub_list_row_top_btn;
    public static int chub_list_row_video = R.layout.chub_list_row_video;
    public static int chub_list_row_weather_news = R.layout.chub_list_row_weather_news;
}
