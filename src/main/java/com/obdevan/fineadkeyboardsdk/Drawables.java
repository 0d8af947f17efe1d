/*
 * Exposes the ids of twenty-one drawable resources of the keyboard SDK as public static ints, each
 * set from the R.drawable field of the same name when the class is first loaded. Callers read an
 * id here and pass it to whatever loads drawables; nothing in the class resolves or checks the
 * resource. The fields are not final, so any code can overwrite an id, and every later reader then
 * gets the new value.
 */
package com.obdevan.fineadkeyboardsdk;

/**
 * Holds the keyboard SDK's drawable resource ids under their resource names, each copied from R.drawable.
 */
public abstract class Drawables {
    /**
     * Each of the three event prefixes (bg_event_noti, icon_event_more, icon_event_noti) has
     * exactly one field per colour: green, purple and yellow.
     */
    public static int libkbd_bg_event_noti_green = R.drawable.libkbd_bg_event_noti_green;
    public static int libkbd_bg_event_noti_purple = R.drawable.libkbd_bg_event_noti_purple;
    public static int libkbd_bg_event_noti_yellow = R.drawable.libkbd_bg_event_noti_yellow;
    public static int libkbd_bg_sentence_item = R.drawable.libkbd_bg_sentence_item;
    public static int libkbd_icon_event_more_green = R.drawable.libkbd_icon_event_more_green;
    public static int libkbd_icon_event_more_purple = R.drawable.libkbd_icon_event_more_purple;
    public static int libkbd_icon_event_more_yellow = R.drawable.libkbd_icon_event_more_yellow;
    public static int libkbd_icon_event_noti_green = R.drawable.libkbd_icon_event_noti_green;
    public static int libkbd_icon_event_noti_purple = R.drawable.libkbd_icon_event_noti_purple;
    public static int libkbd_icon_event_noti_yellow = R.drawable.libkbd_icon_event_noti_yellow;
    /**
     * The setting entries, like the event entries above, run in alphabetical order of name.
     * Renaming or removing a resource makes its R.drawable reference fail to compile here.
     */
    public static int libkbd_setting_cube = R.drawable.libkbd_setting_cube;
    public static int libkbd_setting_darkmode = R.drawable.libkbd_setting_darkmode;
    public static int libkbd_setting_export = R.drawable.libkbd_setting_export;
    public static int libkbd_setting_font = R.drawable.libkbd_setting_font;
    public static int libkbd_setting_language = R.drawable.libkbd_setting_language;
    public static int libkbd_setting_noti = R.drawable.libkbd_setting_noti;
    public static int libkbd_setting_quick = R.drawable.libkbd_setting_quick;
    public static int libkbd_setting_size = R.drawable.libkbd_setting_size;
    public static int libkbd_setting_sound = R.drawable.libkbd_setting_sound;
    public static int libkbd_setting_theme = R.drawable.libkbd_setting_theme;
    public static int libkbd_setting_touch = R.drawable.libkbd_setting_touch;
}
