/*
 * Exposes the ids of thirty layout resources of the keyboard SDK as public static ints, each taken
 * from the R.layout field of the same name when the class initialises. The class is abstract and
 * has no instance members, so it serves only as a static lookup. Because the fields are not final,
 * they are not compile-time constants: a caller cannot use them as switch case labels, and an
 * assignment anywhere changes the id for every later reader.
 */
package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's layout resource ids under their resource names, each copied from R.layout.
 */
public abstract class FineAdLayouts {
    /**
     * The whole list is in alphabetical order of name. The activity entries come first, then the
     * dialog, install, keyboard, notification and toast entries, and last the view entries.
     */
    public static int libkbd_activity_faq_webview = R.layout.libkbd_activity_faq_webview;
    public static int libkbd_activity_install_v2 = R.layout.libkbd_activity_install_v2;
    public static int libkbd_activity_renewal = R.layout.libkbd_activity_renewal;
    public static int libkbd_activity_theme_common_crop = R.layout.libkbd_activity_theme_common_crop;
    public static int libkbd_activity_theme_design_search = R.layout.libkbd_activity_theme_design_search;
    public static int libkbd_activity_webview = R.layout.libkbd_activity_webview;
    public static int libkbd_dialog_noti_allow_a = R.layout.libkbd_dialog_noti_allow_a;
    public static int libkbd_dialog_noti_allow_b = R.layout.libkbd_dialog_noti_allow_b;
    public static int libkbd_install_alert = R.layout.libkbd_install_alert;
    public static int libkbd_keyboard_notice_minigame = R.layout.libkbd_keyboard_notice_minigame;
    public static int libkbd_keyboard_overlay_fullcover_header = R.layout.libkbd_keyboard_overlay_fullcover_header;
    public static int libkbd_keyboard_view = R.layout.libkbd_keyboard_view;
    /**
     * Names with suffixes such as _48, _a and _b, _0 and _1, or _v2 and _v3 are separate
     * resources, each with its own id. Each field name repeats its resource name exactly, since
     * the initialiser refers to R.layout by that name.
     */
    public static int libkbd_notification_news_layout_48 = R.layout.libkbd_notification_news_layout_48;
    public static int libkbd_toast_install_v2_activate_0 = R.layout.libkbd_toast_install_v2_activate_0;
    public static int libkbd_toast_install_v2_activate_1 = R.layout.libkbd_toast_install_v2_activate_1;
    public static int libkbd_toast_install_v2_running = R.layout.libkbd_toast_install_v2_running;
    public static int libkbd_view_2_buttons_v3 = R.layout.libkbd_view_2_buttons_v3;
    public static int libkbd_view_insta_font_item = R.layout.libkbd_view_insta_font_item;
    public static int libkbd_view_move_cursor_from_space_key = R.layout.libkbd_view_move_cursor_from_space_key;
    public static int libkbd_view_noti_allow = R.layout.libkbd_view_noti_allow;
    public static int libkbd_view_recycler_footer_wide = R.layout.libkbd_view_recycler_footer_wide;
    public static int libkbd_view_setting_enter_item = R.layout.libkbd_view_setting_enter_item;
    public static int libkbd_view_setting_keyboard_layout_version = R.layout.libkbd_view_setting_keyboard_layout_version;
    public static int libkbd_view_setting_sound_type_item = R.layout.libkbd_view_setting_sound_type_item;
    public static int libkbd_view_setting_toolbar = R.layout.libkbd_view_setting_toolbar;
    public static int libkbd_view_share_theme = R.layout.libkbd_view_share_theme;
    public static int libkbd_view_tab_sel_theme_color_v2 = R.layout.libkbd_view_tab_sel_theme_color_v2;
    public static int libkbd_view_tab_sel_theme_design_v2 = R.layout.libkbd_view_tab_sel_theme_design_v2;
    public static int libkbd_view_test_keyboard = R.layout.libkbd_view_test_keyboard;
    public static int libkbd_view_text_option = R.layout.libkbd_view_text_option;
}
