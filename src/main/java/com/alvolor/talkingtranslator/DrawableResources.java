/*
 * Gives a set of drawable images each a public static int field, read as DrawableResources.name.
 * All but two fields are set from integer literals written in place. The last two copy their
 * values from the R.drawable class while this class initializes. The class has no methods, so
 * nothing here changes a field after that, though code elsewhere may assign to one.
 */
package com.alvolor.talkingtranslator;

/**
 * Being abstract, the class cannot be created with new, and it needs no instance because every
 * member is static. None of the fields is final, so none is a constant expression. Any read of any
 * field therefore triggers class initialization, and that is when the two R.drawable copies at the
 * bottom are taken. These fields cannot be used as case labels in a switch statement; compare them
 * with == instead. Any code may assign to a field, and every later reader in the same process sees
 * the new value.
 */
public abstract class DrawableResources {
    /**
     * From here down to weatherlib_notiico_3, every literal is larger than the one above it, so
     * the list reads in ascending numeric order. The jumps are numbers that no field of this class
     * holds, such as the jump from 2131230925 at the end of this run to 2131231044 at basic_check.
     */
    public static int app_recommand = 2131230922;
    public static int app_widget_background = 2131230923;
    public static int app_widget_bg_interpreting = 2131230924;
    public static int app_widget_bg_translate = 2131230925;
    /**
     * basic_close_icon is not set with the other basic_ fields; it is one of the two fields at the
     * bottom that copy R.drawable.
     */
    public static int basic_check = 2131231044;
    public static int basic_checkbox_selected = 2131231045;
    /**
     * The 32 bg_ fields from here to bg_white_top_round use every value from 2131231046 to
     * 2131231077, one each, with no gap.
     */
    public static int bg_bottom_left_radius = 2131231046;
    public static int bg_bubble_round = 2131231047;
    public static int bg_bubble_triangle = 2131231048;
    public static int bg_circle_green = 2131231049;
    public static int bg_circle_outline = 2131231050;
    public static int bg_circle_white = 2131231051;
    public static int bg_dialog_google_permission = 2131231052;
    public static int bg_dialog_google_permission_next = 2131231053;
    public static int bg_gradient = 2131231054;
    public static int bg_gray_bottom_round = 2131231055;
    public static int bg_gray_sound = 2131231056;
    public static int bg_outline_radius_18 = 2131231057;
    public static int bg_outline_radius_24 = 2131231058;
    public static int bg_oval = 2131231059;
    public static int bg_oval_with_stroke = 2131231060;
    public static int bg_radius_18 = 2131231061;
    public static int bg_radius_green_24 = 2131231062;
    public static int bg_radius_theme_main_16_5 = 2131231063;
    public static int bg_radius_white_10 = 2131231064;
    public static int bg_radius_white_10_bot = 2131231065;
    public static int bg_radius_white_10_top = 2131231066;
    public static int bg_radius_white_8 = 2131231067;
    public static int bg_round_12dp = 2131231068;
    public static int bg_selected_round = 2131231069;
    public static int bg_subscription_promotion_button = 2131231070;
    public static int bg_subscription_promotion_chance = 2131231071;
    public static int bg_top_left_right_round = 2131231072;
    public static int bg_top_right_round = 2131231073;
    public static int bg_white_round = 2131231074;
    public static int bg_white_round_10dp = 2131231075;
    public static int bg_white_sound = 2131231076;
    public static int bg_white_top_round = 2131231077;
    /**
     * These three values run base, base+1, base+2: 2131231080, 2131231081 and 2131231082. Several
     * other three-field name groups here follow the same pattern, but not all of them.
     */
    public static int bt_recog_text = 2131231079;
    public static int bt_tran_recog_mic = 2131231080;
    public static int bt_tran_recog_mic_over = 2131231081;
    public static int bt_tran_recog_mic_selector = 2131231082;
    /**
     * btn_translate jumps from 2131231082 to 2131231106, so the 23 values between them belong to
     * no field here.
     */
    public static int btn_translate = 2131231106;
    public static int btn_translate_text = 2131231107;
    public static int camera_icon = 2131231108;
    public static int camera_icon_over = 2131231109;
    public static int camera_icon_selector = 2131231110;
    public static int chalk_texture = 2131231112;
    public static int chat_noti_bg = 2131231113;
    public static int circle_btn_bg = 2131231138;
    public static int circle_btn_bg_over = 2131231139;
    public static int circle_btn_bg_selector = 2131231140;
    public static int circle_btn_outline = 2131231141;
    public static int circle_btn_outline_selector = 2131231142;
    /**
     * Values follow name order, not name grouping. delete_text is 2131231166, but delete_text_over
     * is 2131231170, because the three delete_text_all fields take 2131231167 to 2131231169 in
     * between.
     */
    public static int correct_icon = 2131231165;
    public static int delete_text = 2131231166;
    public static int delete_text_all = 2131231167;
    public static int delete_text_all_over = 2131231168;
    public static int delete_text_all_selector = 2131231169;
    public static int delete_text_over = 2131231170;
    public static int delete_text_selector = 2131231171;
    public static int divider_drawer_item = 2131231177;
    public static int drawer_list_selector = 2131231184;
    public static int elstd_study_list_bg = 2131231185;
    /**
     * 2131231270, between fassdk_icon_premium_2 and fassdk_set_notice, is held by no field of this
     * class.
     */
    public static int fassdk_icon_premium = 2131231268;
    public static int fassdk_icon_premium_2 = 2131231269;
    public static int fassdk_set_notice = 2131231271;
    public static int fassdk_set_right = 2131231272;
    /**
     * The 85 flag_ fields, from flag_afr at 2131231313 to flag_zul at 2131231397, form an unbroken
     * run: 2131231397 minus 2131231313 is 84. So in list order, counting from zero, the k-th flag
     * field equals 2131231313 + k; flag_kor, at position 45, is 2131231358. Adding or removing a
     * flag field would break that arithmetic for the rest of the run.
     */
    public static int flag_afr = 2131231313;
    public static int flag_alb = 2131231314;
    public static int flag_ara = 2131231315;
    public static int flag_arm = 2131231316;
    public static int flag_aze = 2131231317;
    public static int flag_bas = 2131231318;
    public static int flag_bel = 2131231319;
    public static int flag_ben = 2131231320;
    public static int flag_bgr = 2131231321;
    public static int flag_bos = 2131231322;
    public static int flag_bur = 2131231323;
    public static int flag_cat = 2131231324;
    public static int flag_ceb = 2131231325;
    public static int flag_chn = 2131231326;
    public static int flag_cze = 2131231327;
    public static int flag_deu = 2131231328;
    public static int flag_dnk = 2131231329;
    public static int flag_eng = 2131231330;
    public static int flag_epo = 2131231331;
    public static int flag_esp = 2131231332;
    public static int flag_est = 2131231333;
    public static int flag_fil = 2131231334;
    public static int flag_fin = 2131231335;
    public static int flag_fra = 2131231336;
    public static int flag_gal = 2131231337;
    public static int flag_geo = 2131231338;
    public static int flag_grc = 2131231339;
    public static int flag_guj = 2131231340;
    public static int flag_hai = 2131231341;
    public static int flag_hau = 2131231342;
    public static int flag_heb = 2131231343;
    public static int flag_hin = 2131231344;
    public static int flag_hmo = 2131231345;
    public static int flag_hrv = 2131231346;
    public static int flag_hun = 2131231347;
    public static int flag_ice = 2131231348;
    public static int flag_idn = 2131231349;
    public static int flag_igb = 2131231350;
    public static int flag_irl = 2131231351;
    public static int flag_ita = 2131231352;
    public static int flag_jav = 2131231353;
    public static int flag_jpn = 2131231354;
    public static int flag_kan = 2131231355;
    public static int flag_kaz = 2131231356;
    public static int flag_khm = 2131231357;
    public static int flag_kor = 2131231358;
    public static int flag_lao = 2131231359;
    public static int flag_lat = 2131231360;
    public static int flag_ltu = 2131231361;
    public static int flag_lva = 2131231362;
    public static int flag_mal = 2131231363;
    public static int flag_mao = 2131231364;
    public static int flag_mar = 2131231365;
    public static int flag_mkd = 2131231366;
    public static int flag_mon = 2131231367;
    public static int flag_mys = 2131231368;
    public static int flag_nep = 2131231369;
    public static int flag_nld = 2131231370;
    public static int flag_nor = 2131231371;
    public static int flag_per = 2131231372;
    public static int flag_pol = 2131231373;
    public static int flag_prt = 2131231374;
    public static int flag_pun = 2131231375;
    public static int flag_rou = 2131231376;
    public static int flag_rus = 2131231377;
    public static int flag_seb = 2131231378;
    public static int flag_slo = 2131231379;
    public static int flag_som = 2131231380;
    public static int flag_srb = 2131231381;
    public static int flag_svk = 2131231382;
    public static int flag_swa = 2131231383;
    public static int flag_swe = 2131231384;
    public static int flag_tam = 2131231385;
    public static int flag_tel = 2131231386;
    public static int flag_tha = 2131231387;
    public static int flag_tpe = 2131231388;
    public static int flag_tur = 2131231389;
    public static int flag_ukr = 2131231390;
    public static int flag_urd = 2131231391;
    public static int flag_uzb = 2131231392;
    public static int flag_vnm = 2131231393;
    public static int flag_wel = 2131231394;
    public static int flag_yid = 2131231395;
    public static int flag_yor = 2131231396;
    public static int flag_zul = 2131231397;
    /**
     * The seven handwrite_ fields take the unbroken range 2131231409 to 2131231415.
     */
    public static int handwrite_icon = 2131231409;
    public static int handwrite_icon_over = 2131231410;
    public static int handwrite_icon_selector = 2131231411;
    public static int handwrite_line = 2131231412;
    public static int handwrite_next = 2131231413;
    public static int handwrite_next_over = 2131231414;
    public static int handwrite_next_selector = 2131231415;
    /**
     * The ic_ fields are scattered, with gaps from 2131231418 to 2131231447. For example,
     * 2131231419 to 2131231426 lie between ic_arrow_up_down and ic_keyboard.
     */
    public static int ic_arrow_up_down = 2131231418;
    public static int ic_keyboard = 2131231427;
    public static int ic_launcher_foreground = 2131231429;
    public static int ic_menu_camera = 2131231433;
    public static int ic_menu_gallery = 2131231434;
    public static int ic_menu_manage = 2131231435;
    public static int ic_menu_send = 2131231436;
    public static int ic_menu_share = 2131231437;
    public static int ic_menu_slideshow = 2131231438;
    public static int ic_navigation = 2131231443;
    public static int ic_speaker = 2131231445;
    public static int ic_translate = 2131231446;
    public static int ic_voice = 2131231447;
    public static int img_color_translate_btn_more_2 = 2131231450;
    /**
     * The libkbd_ fields have the widest gaps in the list. For example,
     * libkbd_ic_launcher_foreground at 2131231835 is followed by libkbd_on_img_002_1 at
     * 2131232036, a jump of 201, yet the values still rise down the list.
     */
    public static int libkbd_dkd_voice_tap = 2131231757;
    public static int libkbd_dkd_voice_tap_push = 2131231758;
    public static int libkbd_ic_launcher_background = 2131231834;
    public static int libkbd_ic_launcher_foreground = 2131231835;
    public static int libkbd_on_img_002_1 = 2131232036;
    public static int libkbd_on_img_002_2 = 2131232037;
    public static int libkbd_on_img_002_3 = 2131232038;
    public static int libkbd_on_img_003 = 2131232039;
    public static int libkbd_on_img_004 = 2131232040;
    public static int libkbd_on_img_005 = 2131232041;
    public static int libkbd_popup_mic = 2131232085;
    public static int libkbd_rcm_popup_close = 2131232131;
    public static int libkbd_splash_icon = 2131232217;
    /**
     * mic_icon, its _over and its _selector take 2131232380 to 2131232382, right after
     * libkbd_splash_icon at 2131232217.
     */
    public static int mic_icon = 2131232380;
    public static int mic_icon_over = 2131232381;
    public static int mic_icon_selector = 2131232382;
    public static int quickcontact_drop_shadow = 2131232460;
    /**
     * The nine scan_ fields take 2131232465 to 2131232473 as three consecutive triples (camera,
     * cancel, gallery). Each triple is its base name, then _over, then _selector.
     */
    public static int scan_camera_btn = 2131232465;
    public static int scan_camera_btn_over = 2131232466;
    public static int scan_camera_btn_selector = 2131232467;
    public static int scan_cancel_btn = 2131232468;
    public static int scan_cancel_btn_over = 2131232469;
    public static int scan_cancel_btn_selector = 2131232470;
    public static int scan_gallery_btn = 2131232471;
    public static int scan_gallery_btn_over = 2131232472;
    public static int scan_gallery_btn_selector = 2131232473;
    /**
     * The selector_ and setting_ fields together fill 2131232475 to 2131232482 without a gap.
     */
    public static int selector_bookmark = 2131232475;
    public static int selector_bookmark_whiteline = 2131232476;
    public static int selector_checkbox = 2131232477;
    public static int selector_color = 2131232478;
    public static int selector_indicator = 2131232479;
    public static int selector_radio_btn = 2131232480;
    public static int setting_mic = 2131232481;
    public static int setting_ver = 2131232482;
    /**
     * From speak_btn_voice at 2131232507 to switch_track_selector at 2131232525, every value
     * belongs to exactly one field.
     */
    public static int speak_btn_voice = 2131232507;
    public static int speak_btn_voice_over = 2131232508;
    public static int speak_btn_voice_selector = 2131232509;
    public static int spinner_cab_active_holo_light = 2131232510;
    public static int stroke_bg = 2131232511;
    public static int subs_default_pager_dot = 2131232512;
    public static int subs_selected_pager_dot = 2131232513;
    public static int subscription_feature_keyboard = 2131232514;
    public static int subscription_feature_notice = 2131232515;
    public static int subscription_feature_remove_ad = 2131232516;
    public static int subscription_feature_repeat = 2131232517;
    public static int subscription_feature_sound_option = 2131232518;
    public static int subscription_feature_theme = 2131232519;
    /**
     * thumb and track each list off, on and selector in that order. Each selector is its on field
     * + 1, e.g. 2131232521 and 2131232522.
     */
    public static int switch_thumb_off = 2131232520;
    public static int switch_thumb_on = 2131232521;
    public static int switch_thumb_selector = 2131232522;
    public static int switch_track_off = 2131232523;
    public static int switch_track_on = 2131232524;
    public static int switch_track_selector = 2131232525;
    /**
     * After tooltip_bottom_frame at 2131232532, the next field is tooltip_top_frame at 2131232535.
     * So 2131232533 and 2131232534 are held by no field here.
     */
    public static int text_clear_icon = 2131232527;
    public static int text_clear_icon_over = 2131232528;
    public static int text_clear_icon_selector = 2131232529;
    public static int tooltip_arrow_down = 2131232530;
    public static int tooltip_arrow_up = 2131232531;
    public static int tooltip_bottom_frame = 2131232532;
    public static int tooltip_top_frame = 2131232535;
    /**
     * The 149 translate_ fields, from here to translate_statusbar_icon, use every value from
     * 2131232536 to 2131232684 with no gap: 2131232684 minus 2131232536 plus 1 is 149.
     */
    public static int translate_ad_video = 2131232536;
    public static int translate_ad_video_bg = 2131232537;
    public static int translate_btn_back = 2131232538;
    public static int translate_btn_check = 2131232539;
    public static int translate_btn_clear = 2131232540;
    public static int translate_btn_copy = 2131232541;
    public static int translate_btn_delete = 2131232542;
    public static int translate_btn_favorites_off = 2131232543;
    public static int translate_btn_favorites_off_white = 2131232544;
    public static int translate_btn_favorites_on = 2131232545;
    public static int translate_btn_full = 2131232546;
    public static int translate_btn_invalid = 2131232547;
    public static int translate_btn_invalid_bg = 2131232548;
    public static int translate_btn_keyboard = 2131232549;
    public static int translate_btn_keyboard_backspace = 2131232550;
    public static int translate_btn_keyboard_backspace_copy = 2131232551;
    public static int translate_btn_keyboard_height = 2131232552;
    public static int translate_btn_keyboard_undo = 2131232553;
    public static int translate_btn_menu = 2131232554;
    public static int translate_btn_menu_color_setting = 2131232555;
    public static int translate_btn_menu_color_setting_bg = 2131232556;
    public static int translate_btn_menu_favorites = 2131232557;
    public static int translate_btn_menu_setting = 2131232558;
    public static int translate_btn_menu_talkingkeyboard = 2131232559;
    public static int translate_btn_menu_translate = 2131232560;
    /**
     * The _translate_on_ and _translation_on_ runs list the same eight color suffixes in the same
     * order. Each run is consecutive, and one field (translate_btn_menu_translation) sits between
     * them. So matching suffixes differ by exactly 9, e.g. black is 2131232561 here and 2131232570
     * below.
     */
    public static int translate_btn_menu_translate_on_black = 2131232561;
    public static int translate_btn_menu_translate_on_blue = 2131232562;
    public static int translate_btn_menu_translate_on_gray = 2131232563;
    public static int translate_btn_menu_translate_on_green = 2131232564;
    public static int translate_btn_menu_translate_on_lightgreen = 2131232565;
    public static int translate_btn_menu_translate_on_pink = 2131232566;
    public static int translate_btn_menu_translate_on_purple = 2131232567;
    public static int translate_btn_menu_translate_on_yellow = 2131232568;
    public static int translate_btn_menu_translation = 2131232569;
    public static int translate_btn_menu_translation_on_black = 2131232570;
    public static int translate_btn_menu_translation_on_blue = 2131232571;
    public static int translate_btn_menu_translation_on_gray = 2131232572;
    public static int translate_btn_menu_translation_on_green = 2131232573;
    public static int translate_btn_menu_translation_on_lightgreen = 2131232574;
    public static int translate_btn_menu_translation_on_pink = 2131232575;
    public static int translate_btn_menu_translation_on_purple = 2131232576;
    public static int translate_btn_menu_translation_on_yellow = 2131232577;
    public static int translate_btn_menual = 2131232578;
    public static int translate_btn_mic = 2131232579;
    public static int translate_btn_more = 2131232580;
    public static int translate_btn_more_w = 2131232581;
    public static int translate_btn_pen = 2131232582;
    public static int translate_btn_play = 2131232583;
    public static int translate_btn_plus = 2131232584;
    public static int translate_btn_repeat = 2131232585;
    public static int translate_btn_right = 2131232586;
    public static int translate_btn_search = 2131232587;
    public static int translate_btn_share = 2131232588;
    public static int translate_btn_sound = 2131232589;
    public static int translate_btn_speech = 2131232590;
    public static int translate_btn_stop = 2131232591;
    public static int translate_btn_transform = 2131232592;
    public static int translate_btn_widget = 2131232593;
    public static int translate_btn_widget_re = 2131232594;
    public static int translate_btn_widget_set = 2131232595;
    public static int translate_check = 2131232596;
    public static int translate_check_box = 2131232597;
    public static int translate_copy = 2131232598;
    public static int translate_copy_over = 2131232599;
    public static int translate_copy_selector = 2131232600;
    public static int translate_fullscreen_icon = 2131232601;
    public static int translate_fullscreen_icon_over = 2131232602;
    public static int translate_fullscreen_icon_selector = 2131232603;
    public static int translate_history_del = 2131232604;
    /**
     * Each of the ten translate_icon_ names is followed by its _bg partner. Every partner is
     * exactly one higher, e.g. airport 2131232607 and airport_bg 2131232608, so the pairs fill
     * 2131232605 to 2131232624.
     */
    public static int translate_icon_accommodation = 2131232605;
    public static int translate_icon_accommodation_bg = 2131232606;
    public static int translate_icon_airport = 2131232607;
    public static int translate_icon_airport_bg = 2131232608;
    public static int translate_icon_daily = 2131232609;
    public static int translate_icon_daily_bg = 2131232610;
    public static int translate_icon_favorites = 2131232611;
    public static int translate_icon_favorites_bg = 2131232612;
    public static int translate_icon_flight = 2131232613;
    public static int translate_icon_flight_bg = 2131232614;
    public static int translate_icon_restaurant = 2131232615;
    public static int translate_icon_restaurant_bg = 2131232616;
    public static int translate_icon_shopping = 2131232617;
    public static int translate_icon_shopping_bg = 2131232618;
    public static int translate_icon_sos = 2131232619;
    public static int translate_icon_sos_bg = 2131232620;
    public static int translate_icon_tourism = 2131232621;
    public static int translate_icon_tourism_bg = 2131232622;
    public static int translate_icon_trans = 2131232623;
    public static int translate_icon_trans_bg = 2131232624;
    public static int translate_img_check = 2131232625;
    public static int translate_img_gradient = 2131232626;
    public static int translate_img_noti = 2131232627;
    public static int translate_img_splash = 2131232628;
    public static int translate_img_widget_3x1 = 2131232629;
    public static int translate_img_widget_4x2 = 2131232630;
    public static int translate_menu_on_bg = 2131232631;
    public static int translate_menu_translation_on_bg = 2131232632;
    public static int translate_new = 2131232633;
    /**
     * The twelve translate_noti_bg_ fields run consecutively from 2131232634 to 2131232645. The
     * _gr entries are interleaved by name, not grouped, e.g. blue 2131232635, then blue_gr
     * 2131232636.
     */
    public static int translate_noti_bg_black = 2131232634;
    public static int translate_noti_bg_blue = 2131232635;
    public static int translate_noti_bg_blue_gr = 2131232636;
    public static int translate_noti_bg_gray = 2131232637;
    public static int translate_noti_bg_green = 2131232638;
    public static int translate_noti_bg_green_gr = 2131232639;
    public static int translate_noti_bg_lightgrn = 2131232640;
    public static int translate_noti_bg_orn_gr = 2131232641;
    public static int translate_noti_bg_pink = 2131232642;
    public static int translate_noti_bg_pink_gr = 2131232643;
    public static int translate_noti_bg_purple = 2131232644;
    public static int translate_noti_bg_yellow = 2131232645;
    public static int translate_noti_edit = 2131232646;
    public static int translate_noti_evnet = 2131232647;
    public static int translate_radio_btn_activated = 2131232648;
    public static int translate_radio_btn_disabled = 2131232649;
    public static int translate_recommend = 2131232650;
    /**
     * translate_setting_ad_del at 2131232651 is the only translate_setting_ field without a _bg
     * partner. Every other name below is paired with its _bg field one higher, e.g. cheer
     * 2131232652 and cheer_bg 2131232653.
     */
    public static int translate_setting_ad_del = 2131232651;
    public static int translate_setting_cheer = 2131232652;
    public static int translate_setting_cheer_bg = 2131232653;
    public static int translate_setting_con = 2131232654;
    public static int translate_setting_con_bg = 2131232655;
    public static int translate_setting_contime = 2131232656;
    public static int translate_setting_contime_bg = 2131232657;
    public static int translate_setting_del = 2131232658;
    public static int translate_setting_del_bg = 2131232659;
    public static int translate_setting_effet = 2131232660;
    public static int translate_setting_effet_bg = 2131232661;
    public static int translate_setting_invite = 2131232662;
    public static int translate_setting_invite_bg = 2131232663;
    public static int translate_setting_mic = 2131232664;
    public static int translate_setting_mic_bg = 2131232665;
    public static int translate_setting_noti = 2131232666;
    public static int translate_setting_noti_bg = 2131232667;
    public static int translate_setting_save = 2131232668;
    public static int translate_setting_save_bg = 2131232669;
    public static int translate_setting_share = 2131232670;
    public static int translate_setting_share_bg = 2131232671;
    public static int translate_setting_sound = 2131232672;
    public static int translate_setting_sound_bg = 2131232673;
    public static int translate_setting_ver = 2131232674;
    public static int translate_setting_ver_bg = 2131232675;
    public static int translate_setting_voice = 2131232676;
    public static int translate_setting_voice_bg = 2131232677;
    public static int translate_share = 2131232678;
    public static int translate_share_over = 2131232679;
    public static int translate_share_selector = 2131232680;
    public static int translate_speaker_icon = 2131232681;
    public static int translate_speaker_icon_over = 2131232682;
    public static int translate_speaker_icon_selector = 2131232683;
    public static int translate_statusbar_icon = 2131232684;
    /**
     * After translate_statusbar_icon at 2131232684, the list jumps to 2131232848.
     * tt_subscription_main_img is the only field between that jump and the weatherlib_ run.
     */
    public static int tt_subscription_main_img = 2131232848;
    /**
     * The six weatherlib_ fields take 2131232875 to 2131232880 consecutively. weatherlib_notiico_3
     * holds the largest literal in the class.
     */
    public static int weatherlib_notiico_1 = 2131232875;
    public static int weatherlib_notiico_1_copy_5 = 2131232876;
    public static int weatherlib_notiico_1_copy_6 = 2131232877;
    public static int weatherlib_notiico_1_on = 2131232878;
    public static int weatherlib_notiico_2 = 2131232879;
    public static int weatherlib_notiico_3 = 2131232880;
    /**
     * Static field initializers run in the order they appear, so this field and the next are
     * assigned only after every literal above. Their numbers are whatever R.drawable holds when
     * this class initializes. They are not bound by the ascending order of the literals above and
     * may fall anywhere relative to them.
     */
    public static int basic_close_icon = R.drawable.basic_close_icon;
    /**
     * Like basic_close_icon, this field keeps the value copied at class initialization. A later
     * change to R.drawable is seen only if this field is assigned again.
     */
    public static int translate_premium_subscription_banner = R.drawable.translate_premium_subscription_banner;
}
