/*
 * Exposes the ids of thirty-one string resources of the keyboard SDK as public static ints, each
 * read from the R.string field of the same name when the class is first used. A caller gets the
 * text by passing the id to a resource lookup such as Context.getString; the class itself never
 * reads the text, so the wording lives only in the resource files. The fields can be assigned, so
 * one overwritten id changes the text that every later caller shows.
 */
package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's string resource ids under their resource names, each copied from R.string.
 */
public abstract class KbdStrings {
    /**
     * Entries are in alphabetical order of name, which keeps the setting and toolbar groups
     * together; where a new entry belongs follows from that order.
     */
    public static int libkbd_button_sentence_delete = R.string.libkbd_button_sentence_delete;
    public static int libkbd_cropping_share_image = R.string.libkbd_cropping_share_image;
    public static int libkbd_error_network_timeout = R.string.libkbd_error_network_timeout;
    public static int libkbd_file_size_too_large = R.string.libkbd_file_size_too_large;
    public static int libkbd_hand_draw_share = R.string.libkbd_hand_draw_share;
    public static int libkbd_license_info_detail = R.string.libkbd_license_info_detail;
    public static int libkbd_licensor = R.string.libkbd_licensor;
    public static int libkbd_option_enable_keyboard_toolbar_summary = R.string.libkbd_option_enable_keyboard_toolbar_summary;
    public static int libkbd_option_enable_keyboard_toolbar_title = R.string.libkbd_option_enable_keyboard_toolbar_title;
    public static int libkbd_option_enable_top_number_summary2 = R.string.libkbd_option_enable_top_number_summary2;
    public static int libkbd_setting_confirm_no = R.string.libkbd_setting_confirm_no;
    public static int libkbd_setting_confirm_yes = R.string.libkbd_setting_confirm_yes;
    public static int libkbd_setting_item_toolbar_edit = R.string.libkbd_setting_item_toolbar_edit;
    public static int libkbd_setting_item_toolbar_edit_summary = R.string.libkbd_setting_item_toolbar_edit_summary;
    public static int libkbd_setting_keyboard_layout_save_confirm = R.string.libkbd_setting_keyboard_layout_save_confirm;
    /**
     * The layout_version entries form one family: a base name plus four suffixed variants. Each
     * variant is its own resource with its own id, so changing the base string leaves the variants
     * untouched.
     */
    public static int libkbd_setting_keyboard_layout_version = R.string.libkbd_setting_keyboard_layout_version;
    public static int libkbd_setting_keyboard_layout_version_new = R.string.libkbd_setting_keyboard_layout_version_new;
    public static int libkbd_setting_keyboard_layout_version_old = R.string.libkbd_setting_keyboard_layout_version_old;
    public static int libkbd_setting_keyboard_layout_version_saved = R.string.libkbd_setting_keyboard_layout_version_saved;
    public static int libkbd_setting_keyboard_layout_version_similar_samsung = R.string.libkbd_setting_keyboard_layout_version_similar_samsung;
    public static int libkbd_setting_language_unsaved_confirm = R.string.libkbd_setting_language_unsaved_confirm;
    public static int libkbd_setting_toolbar_edit_before_init = R.string.libkbd_setting_toolbar_edit_before_init;
    /**
     * The three info_explain entries are numbered 1 to 3 and hold separate ids, so a caller that
     * shows all three reads each field in turn.
     */
    public static int libkbd_setting_toolbar_edit_info_explain_1 = R.string.libkbd_setting_toolbar_edit_info_explain_1;
    public static int libkbd_setting_toolbar_edit_info_explain_2 = R.string.libkbd_setting_toolbar_edit_info_explain_2;
    public static int libkbd_setting_toolbar_edit_info_explain_3 = R.string.libkbd_setting_toolbar_edit_info_explain_3;
    public static int libkbd_setting_toolbar_edit_limit_max_count = R.string.libkbd_setting_toolbar_edit_limit_max_count;
    public static int libkbd_share_color_theme_title = R.string.libkbd_share_color_theme_title;
    public static int libkbd_speech_bubble_mini_game = R.string.libkbd_speech_bubble_mini_game;
    public static int libkbd_theme_apply_after_ad = R.string.libkbd_theme_apply_after_ad;
    public static int libkbd_theme_does_not_exist = R.string.libkbd_theme_does_not_exist;
    public static int libkbd_theme_select_tab_color_theme_title = R.string.libkbd_theme_select_tab_color_theme_title;
}
