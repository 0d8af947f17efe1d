/*
 * Holds the int resource ids of the app's layouts, one public static field per layout name. Code
 * such as ActionbarBaseActivity passes a field straight to setContentView instead of resolving the
 * name at run time. The class is abstract, so it cannot be instantiated directly, and it is used
 * only through its static fields. The fields are not final, so Java treats none of them as
 * compile-time constants: callers read the field each time they run, and any runtime assignment
 * changes what every later reader gets.
 */
package com.alvolor.talkingtranslator;

/**
 * Each value must equal the id the build assigned to the layout of the same name. A stale number
 * makes setContentView or inflate load a different layout, or fail with
 * Resources.NotFoundException.
 */
public abstract class LayoutRes {
    /**
     * Fields are listed in name order and their values rise in that same order, with gaps where
     * the numbering skips, as between activity_conversation_noti and activity_fullscreen.
     */
    public static int activity_bookmark = 2131558428;
    public static int activity_color_setting = 2131558429;
    public static int activity_conversation = 2131558430;
    public static int activity_conversation_noti = 2131558431;
    public static int activity_fullscreen = 2131558434;
    public static int activity_interpreting = 2131558435;
    public static int activity_remove_ad = 2131558436;
    public static int activity_setting = 2131558437;
    public static int activity_splash = 2131558438;
    public static int activity_subscription = 2131558439;
    public static int activity_subscription_promotion = 2131558440;
    public static int activity_subscription_success = 2131558441;
    public static int activity_translation = 2131558442;
    public static int activity_tts_setting = 2131558443;
    public static int activity_voice = 2131558444;
    public static int activity_wide_ad = 2131558445;
    public static int activity_widget_add = 2131558446;
    public static int activity_widget_setting = 2131558447;
    public static int ad_container = 2131558448;
    /**
     * The value jumps here from ad_container, so ids are not contiguous across the file, and one
     * id cannot be computed from another by adding an offset.
     */
    public static int dialog_conversation_noti = 2131558545;
    public static int dialog_copy = 2131558546;
    public static int dialog_drawer = 2131558549;
    public static int dialog_google_permission = 2131558550;
    public static int dialog_lang_select = 2131558552;
    public static int dialog_menual = 2131558553;
    public static int dialog_phrase_repeat = 2131558554;
    public static int dialog_request_permission = 2131558555;
    public static int dialog_situation_category = 2131558556;
    public static int dialog_timepicker = 2131558557;
    public static int dictation_listening = 2131558558;
    public static int drawer_main = 2131558560;
    public static int fragment_bookmark = 2131558656;
    public static int fragment_conversation = 2131558657;
    public static int fragment_conversation_detail = 2131558658;
    public static int fragment_conversation_search = 2131558659;
    public static int fragment_tran_default = 2131558660;
    public static int fragment_tran_input = 2131558661;
    public static int list_item_applist = 2131559008;
    public static int list_item_bookmark = 2131559009;
    public static int list_item_color = 2131559010;
    public static int list_item_conversation_category = 2131559011;
    public static int list_item_conversation_detail = 2131559012;
    public static int list_item_conversation_noti = 2131559013;
    public static int list_item_conversation_phrase = 2131559014;
    public static int list_item_conversation_phrase_child = 2131559015;
    public static int list_item_conversation_phrase_parent = 2131559016;
    public static int list_item_conversation_phrase_repeat = 2131559017;
    public static int list_item_conversation_phrase_situation = 2131559018;
    public static int list_item_conversation_search = 2131559019;
    public static int list_item_conversation_situation = 2131559020;
    public static int list_item_conversation_situation_category = 2131559021;
    public static int list_item_drawer = 2131559022;
    public static int list_item_handwrite = 2131559023;
    public static int list_item_lang = 2131559024;
    public static int list_item_setting = 2131559025;
    public static int list_item_setting_child = 2131559026;
    public static int list_item_setting_header = 2131559027;
    public static int list_item_subscription_onboard = 2131559028;
    public static int list_item_subscription_product = 2131559029;
    public static int list_item_tts_setting = 2131559030;
    public static int list_item_tts_voice = 2131559031;
    /**
     * These are plain ints like the rest. ResourceHelper.getLayoutID called with the same name
     * returns the id the running package actually holds, so it can be compared with a field's
     * value.
     */
    public static int translate_widget_3x1 = 2131559161;
    public static int translate_widget_4x2 = 2131559162;
    public static int translate_widget_common = 2131559163;
    public static int view_actionbar_search = 2131559166;
    public static int view_actionbar_title = 2131559167;
    public static int view_ad_banner = 2131559168;
    /**
     * ActionbarBaseActivity uses this field as its content view, and its initView looks up the
     * toolbar, tab layout and container inside the layout it names.
     */
    public static int view_appbar = 2131559169;
    public static int view_confirm_save = 2131559170;
    public static int view_conversation_noti_require_premium = 2131559171;
    public static int view_handwriting = 2131559172;
    public static int view_inapp_full = 2131559173;
    public static int view_interpreting_input = 2131559174;
    public static int view_list_gradient = 2131559175;
    public static int view_loading = 2131559176;
    public static int view_menual_org_lang = 2131559177;
    public static int view_menual_org_voice = 2131559178;
    public static int view_menual_tran_copy = 2131559179;
    public static int view_menual_tran_lang = 2131559180;
    public static int view_menual_tran_voice = 2131559181;
    public static int view_no_video_ad = 2131559182;
    public static int view_notification = 2131559183;
    public static int view_notification_conversation = 2131559184;
    public static int view_option_menu_flag = 2131559185;
    public static int view_setting_line = 2131559186;
    public static int view_setting_main_divider = 2131559187;
    public static int view_timepicker = 2131559188;
    public static int view_tooltip = 2131559189;
    public static int view_tran_reslut_menu = 2131559190;
    public static int view_tran_result = 2131559191;
    public static int view_version = 2131559192;
}
