/*
 * Collects Android string resource IDs into one class of public static int fields, each set from
 * the matching R.string constant when the class is first loaded. Callers read a field and pass it
 * to a resource lookup such as Context.getString or to an API that accepts a resource ID, and get
 * localised text back; the field itself is only an integer handle. The fields are not final, so
 * there is one shared mutable copy per process, and once any code assigns a new value, every later
 * read sees that value. No methods are declared, so the class serves only as a namespace for these
 * handles.
 */
package com.alvolor.talkingtranslator;

/**
 * Being abstract stops callers from creating an instance with new; every member is static, so an
 * instance would add nothing even through a subclass.
 */
public abstract class StringResources {

    /**
     * Each value is an ID that the resource compiler assigns at build time, and the same name can
     * get a different number in another build, so anything that must outlive the process should
     * store the resource name or the resolved text, not this int.
     */
    public static int interpreter = R.string.interpreter;

    /**
     * A lookup with one of these IDs returns text for the device's current locale; the choice
     * among translated resource folders happens inside the lookup, so nothing here changes when a
     * translation is added.
     */
    public static int translate = R.string.translate;
    public static int conversation = R.string.conversation;

    /**
     * Only the handle lives here: changing the text means editing the string resource, while
     * renaming or removing the resource means editing this line too, because R.string would no
     * longer have that name and the class would fail to compile.
     */
    public static int facebook_app_id = R.string.facebook_app_id;
    public static int fb_login_protocol_scheme = R.string.fb_login_protocol_scheme;

    public static int bookmark = R.string.bookmark;

    /**
     * Fields are read at their current value, so code that assigns one of these handles changes
     * what every later caller resolves, not just its own lookups.
     */
    public static int web_search = R.string.web_search;

    /**
     * The field is an int ID, not the resource's text, so passing it where the text itself is
     * expected, for example through String.valueOf, compiles but supplies the number; resolve it
     * with getString first.
     */
    public static int billing_google_license_key = R.string.billing_google_license_key;

    public static int billing_app_id = R.string.billing_app_id;
    /**
     * Resolving either handle gives whatever text the build placed in that resource; this class
     * never reads the values itself.
     */
    public static int app_key = R.string.app_key;


    /**
     * These btn_ handles can go straight to builder methods that take a resource ID, such as
     * AlertDialog.Builder.setPositiveButton(int, listener), which resolves the text itself, so no
     * getString call is needed there.
     */
    public static int btn_ok = R.string.btn_ok;
    public static int btn_cancel = R.string.btn_cancel;
    public static int btn_finish = R.string.btn_finish;
    public static int btn_later = R.string.btn_later;
    public static int btn_quit = R.string.btn_quit;
    public static int setting_normal_header = R.string.setting_normal_header;

    /**
     * Like every field here it starts as the R.string value captured at class load and keeps it
     * unless some code assigns a new one.
     */
    public static int banner_ad_unit_id = R.string.banner_ad_unit_id;


    //      설정
    public static int setting = R.string.setting;
    /**
     * Settings entries come as _title and _explain pairs; adding a setting means adding both
     * resources and both fields, so each title keeps a matching explanation under the same stem.
     */
    public static int setting_share_title = R.string.setting_share_title;
    public static int setting_share_explain = R.string.setting_share_explain;
    public static int setting_opinion_title = R.string.setting_opinion_title;
    public static int setting_opinion_explain = R.string.setting_opinion_explain;
    public static int title_recommend = R.string.title_recommend;
    public static int app_name = R.string.app_name;
    /**
     * The three numbered detail handles are separate resources, so each can be translated and
     * resolved on its own; joining them into one message is left to the caller.
     */
    public static int app_msg_recommend_detail1 = R.string.app_msg_recommend_detail1;
    public static int app_msg_recommend_detail2 = R.string.app_msg_recommend_detail2;
    public static int app_msg_recommend_detail3 = R.string.app_msg_recommend_detail3;

    public static int key_share_url = R.string.key_share_url;

    public static int app_copyright = R.string.app_copyright;
    public static int app_copyright_splash = R.string.app_copyright_splash;

    public static int setting_voice_auto_popup_title = R.string.setting_voice_auto_popup_title;
    public static int setting_voice_auto_popup_explain = R.string.setting_voice_auto_popup_explain;

    public static int setting_voice_recognize_sound_title = R.string.setting_voice_recognize_sound_title;
    public static int setting_voice_recognize_sound_explain = R.string.setting_voice_recognize_sound_explain;

    /**
     * The auto-save and delete pairs are independent resources; showing one pair does not require
     * the other to exist.
     */
    public static int setting_history_auto_save_title = R.string.setting_history_auto_save_title;
    public static int setting_history_auto_save_explain = R.string.setting_history_auto_save_explain;

    public static int setting_history_delete_title = R.string.setting_history_delete_title;
    public static int setting_history_delete_explain = R.string.setting_history_delete_explain;

    public static int setting_tts_title = R.string.setting_tts_title;
    public static int setting_tts_explain = R.string.setting_tts_explain;
    /**
     * This notice sits among the TTS entries but is its own resource, resolved separately from the
     * setting_tts_ pair above it.
     */
    public static int str_notice_google_setting = R.string.str_notice_google_setting;

    public static int setting_cheering_title = R.string.setting_cheering_title;
    public static int setting_cheering_explain = R.string.setting_cheering_explain;

    /**
     * These are different resources from btn_ok and btn_cancel, so resolving str_yes and btn_ok
     * can give different words; pick by the name the screen needs, not by meaning.
     */
    public static int str_yes = R.string.str_yes;
    public static int str_no = R.string.str_no;

    /**
     * The thirty-two numbered phrases are separate fields, not an array, so code that wants the
     * nth phrase must map the number to a field itself; for example n = 5 reaches
     * conversation_noti_phrase_5 only through such a mapping, and an n of 0 or 33 has no field.
     */
    public static int conversation_noti_phrase_1 = R.string.conversation_noti_phrase_1;
    public static int conversation_noti_phrase_2 = R.string.conversation_noti_phrase_2;
    public static int conversation_noti_phrase_3 = R.string.conversation_noti_phrase_3;
    public static int conversation_noti_phrase_4 = R.string.conversation_noti_phrase_4;
    public static int conversation_noti_phrase_5 = R.string.conversation_noti_phrase_5;
    public static int conversation_noti_phrase_6 = R.string.conversation_noti_phrase_6;
    public static int conversation_noti_phrase_7 = R.string.conversation_noti_phrase_7;
    public static int conversation_noti_phrase_8 = R.string.conversation_noti_phrase_8;
    public static int conversation_noti_phrase_9 = R.string.conversation_noti_phrase_9;
    public static int conversation_noti_phrase_10 = R.string.conversation_noti_phrase_10;
    public static int conversation_noti_phrase_11 = R.string.conversation_noti_phrase_11;
    public static int conversation_noti_phrase_12 = R.string.conversation_noti_phrase_12;
    public static int conversation_noti_phrase_13 = R.string.conversation_noti_phrase_13;
    public static int conversation_noti_phrase_14 = R.string.conversation_noti_phrase_14;
    public static int conversation_noti_phrase_15 = R.string.conversation_noti_phrase_15;
    public static int conversation_noti_phrase_16 = R.string.conversation_noti_phrase_16;
    public static int conversation_noti_phrase_17 = R.string.conversation_noti_phrase_17;
    public static int conversation_noti_phrase_18 = R.string.conversation_noti_phrase_18;
    public static int conversation_noti_phrase_19 = R.string.conversation_noti_phrase_19;
    public static int conversation_noti_phrase_20 = R.string.conversation_noti_phrase_20;
    public static int conversation_noti_phrase_21 = R.string.conversation_noti_phrase_21;
    public static int conversation_noti_phrase_22 = R.string.conversation_noti_phrase_22;
    public static int conversation_noti_phrase_23 = R.string.conversation_noti_phrase_23;
    public static int conversation_noti_phrase_24 = R.string.conversation_noti_phrase_24;
    public static int conversation_noti_phrase_25 = R.string.conversation_noti_phrase_25;
    public static int conversation_noti_phrase_26 = R.string.conversation_noti_phrase_26;
    public static int conversation_noti_phrase_27 = R.string.conversation_noti_phrase_27;
    public static int conversation_noti_phrase_28 = R.string.conversation_noti_phrase_28;
    public static int conversation_noti_phrase_29 = R.string.conversation_noti_phrase_29;
    public static int conversation_noti_phrase_30 = R.string.conversation_noti_phrase_30;
    public static int conversation_noti_phrase_31 = R.string.conversation_noti_phrase_31;
    /**
     * The series stops at 32; adding a phrase needs a new string resource and a new field here,
     * since a resource named with 33 would exist in R.string but not in this class.
     */
    public static int conversation_noti_phrase_32 = R.string.conversation_noti_phrase_32;

    /**
     * Each of the three groups below uses the same nineteen suffixes in the same order, so a
     * resource name can be formed from a prefix plus a language code; for example
     * str_chnise_traditional_ plus ko gives str_chnise_traditional_ko. Java resolves fields at
     * compile time, so building that name as text at run time needs a name lookup such as
     * Resources.getIdentifier, and that returns 0 when no resource has the name.
     */
    public static int str_chnise_traditional_en = R.string.str_chnise_traditional_en;
    public static int str_chnise_traditional_ja = R.string.str_chnise_traditional_ja;
    /**
     * Region forms use a lower-case underscore suffix, so a tag like zh-TW must become zh_tw
     * before it matches a name here; zh-TW as written would find nothing.
     */
    public static int str_chnise_traditional_zh_cn = R.string.str_chnise_traditional_zh_cn;
    public static int str_chnise_traditional_zh_tw = R.string.str_chnise_traditional_zh_tw;
    public static int str_chnise_traditional_es = R.string.str_chnise_traditional_es;
    public static int str_chnise_traditional_fr = R.string.str_chnise_traditional_fr;
    public static int str_chnise_traditional_it = R.string.str_chnise_traditional_it;
    public static int str_chnise_traditional_de = R.string.str_chnise_traditional_de;
    public static int str_chnise_traditional_tr = R.string.str_chnise_traditional_tr;
    public static int str_chnise_traditional_ru = R.string.str_chnise_traditional_ru;
    public static int str_chnise_traditional_pt = R.string.str_chnise_traditional_pt;
    public static int str_chnise_traditional_ar = R.string.str_chnise_traditional_ar;
    /**
     * Both id and in are kept as suffixes, so a name formed from either Indonesian code, the ISO
     * one or the older one some Locale implementations still return, finds a resource.
     */
    public static int str_chnise_traditional_id = R.string.str_chnise_traditional_id;
    public static int str_chnise_traditional_in = R.string.str_chnise_traditional_in;
    public static int str_chnise_traditional_ko = R.string.str_chnise_traditional_ko;
    public static int str_chnise_traditional_nl = R.string.str_chnise_traditional_nl;
    public static int str_chnise_traditional_ms = R.string.str_chnise_traditional_ms;
    public static int str_chnise_traditional_sv = R.string.str_chnise_traditional_sv;
    public static int str_chnise_traditional_th = R.string.str_chnise_traditional_th;

    /**
     * The prefix here is str_chnise_smplified_, spelled exactly as the resource names are, so any
     * name built at run time must use this spelling or the lookup finds nothing.
     */
    public static int str_chnise_smplified_en = R.string.str_chnise_smplified_en;
    public static int str_chnise_smplified_ja = R.string.str_chnise_smplified_ja;
    public static int str_chnise_smplified_zh_cn = R.string.str_chnise_smplified_zh_cn;
    public static int str_chnise_smplified_zh_tw = R.string.str_chnise_smplified_zh_tw;
    public static int str_chnise_smplified_es = R.string.str_chnise_smplified_es;
    public static int str_chnise_smplified_fr = R.string.str_chnise_smplified_fr;
    public static int str_chnise_smplified_it = R.string.str_chnise_smplified_it;
    public static int str_chnise_smplified_de = R.string.str_chnise_smplified_de;
    public static int str_chnise_smplified_tr = R.string.str_chnise_smplified_tr;
    public static int str_chnise_smplified_ru = R.string.str_chnise_smplified_ru;
    public static int str_chnise_smplified_pt = R.string.str_chnise_smplified_pt;
    public static int str_chnise_smplified_ar = R.string.str_chnise_smplified_ar;
    public static int str_chnise_smplified_id = R.string.str_chnise_smplified_id;
    public static int str_chnise_smplified_in = R.string.str_chnise_smplified_in;
    public static int str_chnise_smplified_ko = R.string.str_chnise_smplified_ko;
    public static int str_chnise_smplified_nl = R.string.str_chnise_smplified_nl;
    public static int str_chnise_smplified_ms = R.string.str_chnise_smplified_ms;
    public static int str_chnise_smplified_sv = R.string.str_chnise_smplified_sv;
    public static int str_chnise_smplified_th = R.string.str_chnise_smplified_th;

    /**
     * Same nineteen suffixes again; keeping the three groups aligned means one language code
     * selects one entry in each group.
     */
    public static int str_chnise_cantonese_en = R.string.str_chnise_cantonese_en;
    public static int str_chnise_cantonese_ja = R.string.str_chnise_cantonese_ja;
    public static int str_chnise_cantonese_zh_cn = R.string.str_chnise_cantonese_zh_cn;
    public static int str_chnise_cantonese_zh_tw = R.string.str_chnise_cantonese_zh_tw;
    public static int str_chnise_cantonese_es = R.string.str_chnise_cantonese_es;
    public static int str_chnise_cantonese_fr = R.string.str_chnise_cantonese_fr;
    public static int str_chnise_cantonese_it = R.string.str_chnise_cantonese_it;
    public static int str_chnise_cantonese_de = R.string.str_chnise_cantonese_de;
    public static int str_chnise_cantonese_tr = R.string.str_chnise_cantonese_tr;
    public static int str_chnise_cantonese_ru = R.string.str_chnise_cantonese_ru;
    public static int str_chnise_cantonese_pt = R.string.str_chnise_cantonese_pt;
    public static int str_chnise_cantonese_ar = R.string.str_chnise_cantonese_ar;
    public static int str_chnise_cantonese_id = R.string.str_chnise_cantonese_id;
    public static int str_chnise_cantonese_in = R.string.str_chnise_cantonese_in;
    public static int str_chnise_cantonese_ko = R.string.str_chnise_cantonese_ko;
    public static int str_chnise_cantonese_nl = R.string.str_chnise_cantonese_nl;
    public static int str_chnise_cantonese_ms = R.string.str_chnise_cantonese_ms;
    public static int str_chnise_cantonese_sv = R.string.str_chnise_cantonese_sv;
    public static int str_chnise_cantonese_th = R.string.str_chnise_cantonese_th;

    /**
     * The copy handles are separate from str_copy and str_do_copy_together further down; each
     * resolves to its own text.
     */
    public static int str_select_tran_copy = R.string.str_select_tran_copy;
    public static int str_do_copy = R.string.str_do_copy;

    public static int no_translated_string = R.string.no_translated_string;
    public static int do_translate = R.string.do_translate;

    public static int app_str_download_app = R.string.app_str_download_app;

    public static int str_speak_now = R.string.str_speak_now;

    public static int side_bar_translate = R.string.side_bar_translate;
    public static int side_bar_interpreter = R.string.side_bar_interpreter;

    /**
     * Each error_ handle is a distinct message, and choosing among them on a failure code needs a
     * mapping in the caller; for example a timeout should pick error_network_timeout rather than
     * the broader error_network.
     */
    public static int error_network = R.string.error_network;
    public static int error_network_timeout = R.string.error_network_timeout;
    public static int error_audio = R.string.error_audio;
    public static int error_server = R.string.error_server;
    public static int error_client = R.string.error_client;
    public static int error_occur = R.string.error_occur;
    public static int error_recognize_busy = R.string.error_recognize_busy;

    public static int error_insufficient_permissions = R.string.error_insufficient_permissions;

    public static int str_quit = R.string.str_quit;

    public static int str_sponsor_ad = R.string.str_sponsor_ad;

    public static int str_download_recog_data = R.string.str_download_recog_data;
    public static int str_select_lang = R.string.str_select_lang;
    public static int str_select_tran_lang = R.string.str_select_tran_lang;

    /**
     * These five handles cover the stages of one permission prompt as separate resources, so each
     * line of that prompt is translated and resolved on its own.
     */
    public static int permission_google_voice_able = R.string.permission_google_voice_able;
    public static int permission_google_voice_required = R.string.permission_google_voice_required;
    public static int permission_google_voice_allow = R.string.permission_google_voice_allow;
    public static int permission_google_voice_warning = R.string.permission_google_voice_warning;
    public static int permission_google_voice_required_title = R.string.permission_google_voice_required_title;

    public static int str_notice_mic = R.string.str_notice_mic;
    public static int str_bubble_recognize_beep_off = R.string.str_bubble_recognize_beep_off;

    public static int str_notice_exit = R.string.str_notice_exit;

    public static int str_bubble_phrase_repeat = R.string.str_bubble_phrase_repeat;

    /**
     * On and off texts are separate resources; a caller picks one by the current state, for
     * example true selects str_auto_start_on and false selects str_auto_start_off.
     */
    public static int str_auto_start_off = R.string.str_auto_start_off;
    public static int str_auto_start_on = R.string.str_auto_start_on;
    public static int str_notice_auto_start_off = R.string.str_notice_auto_start_off;

    public static int str_auto_off = R.string.str_auto_off;
    public static int str_auto_on = R.string.str_auto_on;

    public static int str_basic = R.string.str_basic;
    public static int str_custom = R.string.str_custom;

    public static int str_bubble_transform = R.string.str_bubble_transform;

    public static int str_copy = R.string.str_copy;
    public static int str_do_copy_together = R.string.str_do_copy_together;
    /**
     * Names such as str_cancled_inapp and str_thankyou_purhase are spelled as the resources are,
     * so references must use these exact spellings.
     */
    public static int str_cancled_inapp = R.string.str_cancled_inapp;

    public static int str_thankyou_purhase = R.string.str_thankyou_purhase;

    public static int str_edit = R.string.str_edit;

    public static int str_register_bookmark = R.string.str_register_bookmark;
    public static int str_unregister_bookmark = R.string.str_unregister_bookmark;
    public static int str_need_audio_permission_explain = R.string.str_need_audio_permission_explain;

    public static int flashlight = R.string.flashlight;

    public static int conversation_delete_recent = R.string.conversation_delete_recent;
    public static int conversation_no_search_list = R.string.conversation_no_search_list;
    public static int conversation_search_hint = R.string.conversation_search_hint;
    public static int conversation_recent_search_word = R.string.conversation_recent_search_word;
    public static int conversation_search_no_recent = R.string.conversation_search_no_recent;
    public static int conversation_category = R.string.conversation_category;
    public static int conversation_phrase_stop_listening = R.string.conversation_phrase_stop_listening;
    public static int conversation_phrase_full_listening = R.string.conversation_phrase_full_listening;
    /**
     * NotificationChannel takes its name as a CharSequence, not a resource ID, so this handle must
     * be resolved with getString before the channel is created.
     */
    public static int str_notification_channel_name = R.string.str_notification_channel_name;

    public static int str_hint = R.string.str_hint;
    public static int str_input_hint = R.string.str_input_hint;

    public static int str_go_google_setting = R.string.str_go_google_setting;

    public static int str_save = R.string.str_save;

    /**
     * Whether these texts take format arguments depends on the resource text; if one holds a
     * placeholder, resolve it with the getString overload that takes format arguments.
     */
    public static int repeat_count = R.string.repeat_count;
    public static int sentence_playback = R.string.sentence_playback;
    public static int phrase_count = R.string.phrase_count;
    public static int str_setting_remove_ad_explain = R.string.str_setting_remove_ad_explain;

    public static int str_no_favorites = R.string.str_no_favorites;
    public static int str_delete_all_history = R.string.str_delete_all_history;
    public static int str_notice_delete_history = R.string.str_notice_delete_history;

    public static int str_delete_history = R.string.str_delete_history;
    public static int str_success_delete = R.string.str_success_delete;

    public static int str_select_translate_lang = R.string.str_select_translate_lang;
    public static int str_all = R.string.str_all;

    public static int use_recent_version = R.string.use_recent_version;
    public static int fassdk_set_version = R.string.fassdk_set_version;

    /**
     * Spelled verion in both names, matching the resources; the two handles point at two separate
     * texts.
     */
    public static int setting_current_verion = R.string.setting_current_verion;
    public static int setting_lastest_verion = R.string.setting_lastest_verion;

    public static int str_media_volume_state_off = R.string.str_media_volume_state_off;

    public static int str_subs_discount = R.string.str_subs_discount;

    /**
     * Each subscription handle is its own resource; the six numbered onboarding titles follow the
     * same rule as the phrase series, with no array tying them together.
     */
    public static int str_subs_p1m = R.string.str_subs_p1m;
    public static int str_subs_p1y = R.string.str_subs_p1y;
    public static int str_subs_remain_time = R.string.str_subs_remain_time;
    public static int str_subs_upgrade_success = R.string.str_subs_upgrade_success;
    public static int str_subs_upgrade_success_bold = R.string.str_subs_upgrade_success_bold;
    public static int str_subs_premium_start = R.string.str_subs_premium_start;
    public static int str_subs_terms_service = R.string.str_subs_terms_service;
    public static int str_subs_privacy_policy = R.string.str_subs_privacy_policy;
    public static int str_subs_discount_days_title = R.string.str_subs_discount_days_title;
    public static int str_subs_discount_hours_title = R.string.str_subs_discount_hours_title;
    public static int str_subs_onboarding_title_1 = R.string.str_subs_onboarding_title_1;
    public static int str_subs_onboarding_title_2 = R.string.str_subs_onboarding_title_2;
    public static int str_subs_onboarding_title_3 = R.string.str_subs_onboarding_title_3;
    public static int str_subs_onboarding_title_4 = R.string.str_subs_onboarding_title_4;
    public static int str_subs_onboarding_title_5 = R.string.str_subs_onboarding_title_5;
    public static int str_subs_onboarding_title_6 = R.string.str_subs_onboarding_title_6;

    public static int str_subs_upgrade_appbar_title = R.string.str_subs_upgrade_appbar_title;
    public static int str_subs_upgrade_terms_of_service = R.string.str_subs_upgrade_terms_of_service;

    /**
     * Handles with the fassdk_ and libkbd_ prefixes sit in the same R.string namespace as the
     * app's own, because Android merges string resources from all modules into one set of IDs, and
     * an app definition with the same name takes priority over a library's.
     */
    public static int fassdk_str_purchase_fullversion_no_ad = R.string.fassdk_str_purchase_fullversion_no_ad;
    public static int fassdk_str_purchase_fullversion_no_ad_explain = R.string.fassdk_str_purchase_fullversion_no_ad_explain;
    public static int fassdk_str_use_notification_window = R.string.fassdk_str_use_notification_window;
    public static int fassdk_str_use_notification_window_explain = R.string.fassdk_str_use_notification_window_explain;


    public static int libkbd_app_name = R.string.libkbd_app_name;
    public static int libkbd_btn_next = R.string.libkbd_btn_next;
    public static int libkbd_btn_select_all = R.string.libkbd_btn_select_all;
    public static int libkbd_btn_deselect_all = R.string.libkbd_btn_deselect_all;
    public static int libkbd_option_opinion_summary = R.string.libkbd_option_opinion_summary;
    public static int libkbd_option_evaluation_detail = R.string.libkbd_option_evaluation_detail;
    public static int libkbd_perm_audio_title = R.string.libkbd_perm_audio_title;
    public static int libkbd_app_name_ime = R.string.libkbd_app_name_ime;
    public static int libkbd_design_keyboard_logo = R.string.libkbd_design_keyboard_logo;
    public static int libkbd_permission_alert = R.string.libkbd_permission_alert;
    public static int libkbd_ad_purchase_dialog_close = R.string.libkbd_ad_purchase_dialog_close;
    public static int libkbd_ad_purchase_dialog_ok = R.string.libkbd_ad_purchase_dialog_ok;
    public static int libkbd_ad_purchase_info_header = R.string.libkbd_ad_purchase_info_header;
    public static int libkbd_ad_purchase_info = R.string.libkbd_ad_purchase_info;


    /**
     * Resolved like any other entry here; the class gives no guarantee that the resource holds a
     * non-empty value.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = R.string.com_google_firebase_crashlytics_mapping_file_id;


    /**
     * These handles only point at the resources; the values they resolve to come from the build,
     * and this class never reads them.
     */
    public static int firebase_database_url = R.string.firebase_database_url;
    public static int google_app_id = R.string.google_app_id;
    public static int google_storage_bucket = R.string.google_storage_bucket;
    public static int project_id = R.string.project_id;
    public static int gcm_defaultSenderId = R.string.gcm_defaultSenderId;
    public static int default_web_client_id = R.string.default_web_client_id;
    public static int google_api_key = R.string.google_api_key;


    public static int google_crash_reporting_api_key = R.string.google_crash_reporting_api_key;

    /**
     * These short names refer to resources exactly as named; a resource with the same name from
     * another module would resolve to the same merged ID.
     */
    public static int apps = R.string.apps;
    public static int news = R.string.news;
    public static int translate_male = R.string.translate_male;
    public static int translate_female = R.string.translate_female;

    public static int menu_keyboard = R.string.menu_keyboard;
    public static int menu_color_setting = R.string.menu_color_setting;
    public static int menu_share = R.string.menu_share;

    public static int translate_voice = R.string.translate_voice;
    public static int translate_my_language = R.string.translate_my_language;

    /**
     * Twelve theme names; declaration order here carries no run-time meaning, since
     * Class.getFields promises no order, so code that pairs themes with positions must list the
     * fields itself.
     */
    public static int translate_theme_lemon = R.string.translate_theme_lemon;
    public static int translate_theme_grape = R.string.translate_theme_grape;
    public static int translate_theme_cherry = R.string.translate_theme_cherry;
    public static int translate_theme_watermelon = R.string.translate_theme_watermelon;
    public static int translate_theme_green_apple = R.string.translate_theme_green_apple;
    public static int translate_theme_blueberry = R.string.translate_theme_blueberry;
    public static int translate_theme_dragon_fruit = R.string.translate_theme_dragon_fruit;
    public static int translate_theme_black_soybean = R.string.translate_theme_black_soybean;
    public static int translate_theme_blue_lemon = R.string.translate_theme_blue_lemon;
    public static int translate_theme_mint = R.string.translate_theme_mint;
    public static int translate_theme_grapefruit = R.string.translate_theme_grapefruit;
    public static int translate_theme_caviar = R.string.translate_theme_caviar;


    /**
     * Three separate handles for the display modes; which one applies is decided by the caller,
     * not here.
     */
    public static int translate_light = R.string.translate_light;
    public static int translate_dark = R.string.translate_dark;
    public static int translate_system = R.string.translate_system;

    public static int translate_language = R.string.translate_language;

    /**
     * Each of these translate_ handles is an independent resource; the shared prefix groups them
     * only by name.
     */
    public static int translate_tts_not_saved_and_quit = R.string.translate_tts_not_saved_and_quit;
    public static int translate_add_widget = R.string.translate_add_widget;
    public static int translate_add_widget_explain = R.string.translate_add_widget_explain;
    public static int translate_conversation_widget_category_select = R.string.translate_conversation_widget_category_select;
    public static int translate_tts_not_supported = R.string.translate_tts_not_supported;

    public static int translate_permission_notification_title = R.string.translate_permission_notification_title;
    public static int translate_permission_notification_explain = R.string.translate_permission_notification_explain;
    public static int translate_permission_notification_explain2 = R.string.translate_permission_notification_explain2;
    public static int translate_permission_notification_button = R.string.translate_permission_notification_button;
    public static int translate_service_notification_title = R.string.translate_service_notification_title;
    public static int translate_service_notification_text = R.string.translate_service_notification_text;
    /**
     * Slow and fast are separate texts; a label for a speech-rate control needs both resolved,
     * plus translate_speech_rate for its heading.
     */
    public static int translate_slow = R.string.translate_slow;
    public static int translate_fast = R.string.translate_fast;
    public static int translate_speech_rate = R.string.translate_speech_rate;
    public static int translate_click_to_start_recog = R.string.translate_click_to_start_recog;
    public static int translate_setting_category_theme = R.string.translate_setting_category_theme;
    public static int translate_setting_tts = R.string.translate_setting_tts;
    public static int translate_setting_prelisten = R.string.translate_setting_prelisten;
    public static int translate_setting_prelisten_explain = R.string.translate_setting_prelisten_explain;
    public static int translate_setting_prelisten_sentence = R.string.translate_setting_prelisten_sentence;
    public static int translate_setting_widget_title = R.string.translate_setting_widget_title;
    public static int translate_need_to_premium_upgrade = R.string.translate_need_to_premium_upgrade;

    public static int translate_noti_premium_discount_title = R.string.translate_noti_premium_discount_title;
    public static int translate_noti_premium_discount_text = R.string.translate_noti_premium_discount_text;

    public static int translate_remove_ad_after_premium_upgrade = R.string.translate_remove_ad_after_premium_upgrade;
    public static int translate_remove_ad_completed = R.string.translate_remove_ad_completed;
    public static int translate_remove_ad_explain = R.string.translate_remove_ad_explain;
    public static int translate_remove_ad_explain_one_more = R.string.translate_remove_ad_explain_one_more;
    public static int translate_remove_ad_no_ad = R.string.translate_remove_ad_no_ad;
    public static int translate_remove_ad_after_show_ad = R.string.translate_remove_ad_after_show_ad;

    public static int translate_setting_subscription_management_title = R.string.translate_setting_subscription_management_title;

    /**
     * Price texts come only from resources; any price shown next to them is supplied by the
     * caller, not by this class.
     */
    public static int translate_subscription_year_pricing = R.string.translate_subscription_year_pricing;
    public static int translate_subscription_banner_title = R.string.translate_subscription_banner_title;
    public static int translate_subscription_month_pricing = R.string.translate_subscription_month_pricing;

    public static int translate_subscription_discount_finish = R.string.translate_subscription_discount_finish;
    public static int translate_subscription_service_terms = R.string.translate_subscription_service_terms;

    public static int translate_subscription_month = R.string.translate_subscription_month;
    public static int translate_subscription_year = R.string.translate_subscription_year;
    /**
     * The 25 belongs only to the resource name; the figure the user sees is whatever the resource
     * text says, so changing the discount means editing the text, and renaming needs both the
     * resource and this field.
     */
    public static int translate_subscription_25_percent_discount = R.string.translate_subscription_25_percent_discount;
    public static int translate_subscription_features_title = R.string.translate_subscription_features_title;

    public static int translate_subscription_features_keyboard = R.string.translate_subscription_features_keyboard;
    public static int translate_subscription_features_theme = R.string.translate_subscription_features_theme;
    public static int translate_subscription_features_repeat = R.string.translate_subscription_features_repeat;
    public static int translate_subscription_features_sound_option = R.string.translate_subscription_features_sound_option;
    public static int translate_subscription_features_notice = R.string.translate_subscription_features_notice;
    public static int translate_subscription_features_remove_ad = R.string.translate_subscription_features_remove_ad;

    public static int translate_subscription_high_discount_ratio = R.string.translate_subscription_high_discount_ratio;
    public static int translate_subscription_best_favorite = R.string.translate_subscription_best_favorite;

    public static int translate_promotion_premium_discount_title1 = R.string.translate_promotion_premium_discount_title1;
    public static int translate_promotion_premium_discount_title2 = R.string.translate_promotion_premium_discount_title2;
    public static int translate_promotion_premium_discount_text = R.string.translate_promotion_premium_discount_text;
    public static int translate_promotion_premium_discount_last_chance = R.string.translate_promotion_premium_discount_last_chance;

    public static int translate_setting_subscription_management_explain = R.string.translate_setting_subscription_management_explain;

    public static int translate_high_quality_1 = R.string.translate_high_quality_1;
    public static int translate_high_quality_2 = R.string.translate_high_quality_2;
    public static int translate_subs_loading_info = R.string.translate_subs_loading_info;
    /**
     * The 4x2 and 3x1 are likewise parts of the names; the layouts they describe are defined
     * elsewhere, and these handles resolve only to text.
     */
    public static int translate_add_widget_4x2 = R.string.translate_add_widget_4x2;
    public static int translate_add_widget_3x1 = R.string.translate_add_widget_3x1;

    public static int str_bubble_burmese = R.string.str_bubble_burmese;

    public static int str_notice_color_change = R.string.str_notice_color_change;

    public static int str_dialog_conversation_noti_title = R.string.str_dialog_conversation_noti_title;
    public static int str_dialog_conversation_noti_bold = R.string.str_dialog_conversation_noti_bold;
    public static int str_dialog_conversation_noti_explain = R.string.str_dialog_conversation_noti_explain;
    public static int deleted_noti = R.string.deleted_noti;
    public static int remove_noti = R.string.remove_noti;
    /**
     * Spelled minimun as the resource is; these names describe limits, but the limits themselves
     * are enforced by callers, not by resolving the text.
     */
    public static int required_minimum_noti_count = R.string.required_minimum_noti_count;
    public static int str_duplicate_noti_time = R.string.str_duplicate_noti_time;
    public static int category_select_minimun = R.string.category_select_minimun;
    public static int str_setting_conversion_noti_require_upgrade_premium = R.string.str_setting_conversion_noti_require_upgrade_premium;
    public static int str_upgrade_premium_explain = R.string.str_upgrade_premium_explain;
    public static int setting_today_conversation_notification_title = R.string.setting_today_conversation_notification_title;
    public static int setting_today_conversation_notification_explain = R.string.setting_today_conversation_notification_explain;
    public static int setting_today_conversation_notification_time_title = R.string.setting_today_conversation_notification_time_title;
    public static int setting_today_conversation_notification_time_explain = R.string.setting_today_conversation_notification_time_explain;
    public static int str_upgrade_premium_title = R.string.str_upgrade_premium_title;
    public static int translate_thanks_reply = R.string.translate_thanks_reply;
    public static int translate_subscription_premium = R.string.translate_subscription_premium;
    public static int translate_subscription_title = R.string.translate_subscription_title;
    /**
     * The two numbered handles are separate resources that a caller may join; neither resolves to
     * the other's text.
     */
    public static int str_see_more_information_1 = R.string.str_see_more_information_1;
    public static int str_see_more_information_2 = R.string.str_see_more_information_2;
}
