/*
 * Holds the non-final int ids of the menu resources, one static field per menu name, read at run
 * time in the same way as LayoutRes.
 */
package com.alvolor.talkingtranslator;

public abstract class MenuRes {
    public static int activity_main_drawer = 2131689472;
    public static int option_menu_conversation_noti = 2131689478;
    public static int option_menu_items = 2131689479;
    public static int option_menu_tts_setting = 2131689480;
}
