/*
 * Holds a flat table of named int values as public static fields of an abstract class, so callers
 * read them as ViewIds.name without creating an instance. There are no methods and no shared
 * logic: each field gets its value from its own initializer when the class is first initialized.
 * Any code can later reassign a field, because none is final. Names are listed in ASCII order and
 * the values rise strictly along with them, so no two fields hold the same value.
 */
package com.alvolor.talkingtranslator;

/**
 * Being abstract without any abstract methods only stops direct instantiation: new ViewIds() does
 * not compile, but a subclass can still be declared. Static fields are not copied per subclass. A
 * read through a subclass name reaches the same single variable, so a write made through one name
 * is seen through every other name.
 */
public abstract class ViewIds {
   /**
    * Every field here is static but not final, so none is a compile-time constant. The compiler
    * does not inline the values into callers; each read fetches the current field value, and a
    * reassignment is seen by later reads. They also cannot serve as switch case labels or
    * annotation values. The first read of any field initializes the class, which runs all the
    * initializers in the order they appear.
    */
   public static int abl_base = 2131361809;
   /**
    * The values are not contiguous. abl_base is 2131361809 and adview is 2131361884, a gap of 75,
    * while some later neighbours differ by one. One field's value can therefore not be computed
    * from another by adding an offset. Stepping a counter by one would also land on numbers that
    * no field here holds.
    */
   public static int adview = 2131361884;
   public static int amPm = 2131361934;
   /**
    * Ordering is case-sensitive ASCII, not alphabetical with case ignored. All the appWidget
    * fields (2131361943 to 2131361949) come before appwidgetContainer (2131361971) because 'W' is
    * 87 and 'w' is 119. A new field has to go where ASCII puts it, and its value has to fall
    * between its neighbours', if the rising-value pattern is to hold.
    */
   public static int appWidgetBackground = 2131361943;
   public static int appWidgetInterPretingBackground = 2131361944;
   public static int appWidgetInterPretingContainer = 2131361945;
   public static int appWidgetMicIcon = 2131361946;
   public static int appWidgetTranslate = 2131361947;
   public static int appWidgetTranslateBackground = 2131361948;
   public static int appWidgetTranslateContainer = 2131361949;
   public static int appwidgetContainer = 2131361971;
   public static int appwidgetPhraseOrg = 2131361972;
   public static int appwidgetPhraseTrans = 2131361973;
   /**
    * An underscore (95) sorts after uppercase letters and before lowercase ones. So
    * appwidgetPhraseTrans ('P', 80) comes before appwidget_app_icon ('_'), and the values follow:
    * 2131361973 then 2131361974.
    */
   public static int appwidget_app_icon = 2131361974;
   public static int appwidget_app_name = 2131361975;
   public static int appwidget_next = 2131361976;
   public static int appwidget_setting = 2131361977;
   public static int background = 2131361987;
   /**
    * Shorter prefixes sort by the character where the names first differ, not by length.
    * bt_fullversion comes before btn_flash because '_' (95) is less than 'n' (110), and its value
    * 2131362037 is accordingly below 2131362117.
    */
   public static int bt_fullversion = 2131362037;
   public static int btn_flash = 2131362117;
   public static int btn_interprete = 2131362130;
   public static int btn_listeningStop = 2131362142;
   public static int btn_news = 2131362150;
   public static int btn_search = 2131362163;
   public static int btn_trans = 2131362185;
   public static int btn_voice_rec = 2131362188;
   public static int categoryAllButton = 2131362206;
   public static int cb_bookmark = 2131362208;
   public static int cb_bookmark_list = 2131362209;
   public static int cb_conversation_noti = 2131362212;
   public static int cb_menu = 2131362214;
   public static int cev_color = 2131362224;
   public static int cl_base = 2131362272;
   public static int containerGooglePermissionMic = 2131362297;
   public static int containerGooglePermissionVer = 2131362298;
   public static int conversationDetailPager = 2131362309;
   public static int conversationDetails = 2131362310;
   /**
    * Gaps also occur inside one prefix group. cv_ad_banner is 2131362327 and cv_adview_wide_banner
    * is 2131362329, a step of two, while cv_adview_wide_banner to cv_bookmark_itme_list
    * (2131362330) is a step of one. The cv_ fields run from 2131362327 up to cv_subs_premium_start
    * at 2131362369.
    */
   public static int cv_ad_banner = 2131362327;
   public static int cv_adview_wide_banner = 2131362329;
   public static int cv_bookmark_itme_list = 2131362330;
   public static int cv_cancel = 2131362332;
   public static int cv_color = 2131362333;
   public static int cv_conv_noti_premium = 2131362334;
   public static int cv_conversation_ad_container = 2131362335;
   public static int cv_conversation_detail_all_listening = 2131362336;
   public static int cv_conversation_noti = 2131362337;
   public static int cv_conversation_noti_remove = 2131362338;
   public static int cv_conversation_search = 2131362339;
   public static int cv_dialog_conversation_noti_contents = 2131362340;
   public static int cv_finish = 2131362342;
   public static int cv_flag = 2131362343;
   public static int cv_handwrite_item = 2131362348;
   public static int cv_list_item_conversation_category = 2131362354;
   public static int cv_list_item_conversation_child_phrase = 2131362355;
   public static int cv_list_item_conversation_parnet_phrase = 2131362356;
   public static int cv_list_item_conversation_phrase_situation = 2131362357;
   public static int cv_list_item_conversation_situation = 2131362358;
   public static int cv_list_item_conversation_situation_category = 2131362359;
   public static int cv_org_translate = 2131362362;
   public static int cv_remove_ad_container = 2131362366;
   public static int cv_setting_child = 2131362367;
   public static int cv_setting_parent_item = 2131362368;
   public static int cv_subs_premium_start = 2131362369;
   public static int drawerDialogContainer = 2131362409;
   public static int drawer_layout = 2131362410;
   public static int et_actionbar_search = 2131362445;
   public static int et_org = 2131362452;
   /**
    * The same case rule applies mid-name: fineAD_conversation_category (2131362519) precedes
    * fine_adview_banner (2131362520) because 'A' (65) is below '_' (95).
    */
   public static int fineAD_conversation_category = 2131362519;
   public static int fine_adview_banner = 2131362520;
   public static int fine_adview_wide_banner = 2131362521;
   public static int fine_remove_ad = 2131362522;
   public static int fl_base_container = 2131362544;
   public static int fl_item_subs_discount_container = 2131362550;
   public static int fl_list_item_conversation_category_ad = 2131362551;
   public static int fl_loading_bg = 2131362552;
   public static int fl_remove_ad_loading_container = 2131362558;
   public static int fl_speak_now = 2131362561;
   public static int flex_drawer_item_title = 2131362566;
   public static int hour = 2131362629;
   public static int hwv_hand = 2131362630;
   public static int indicator = 2131362657;
   /**
    * Camel-case names sort ahead of the underscore forms that share their first letters.
    * ivConvNotiPremiumClose (2131362707) and the other ivG and ivN fields come before
    * iv_actionbar_arrow (2131362737), because 'C', 'G' and 'N' are all below '_'. The same holds
    * for tvGooglePermissionMic and the tv_ fields further down.
    */
   public static int ivConvNotiPremiumClose = 2131362707;
   public static int ivGooglePermissionMic = 2131362710;
   public static int ivGooglePermissionVer = 2131362711;
   public static int ivNotiInterprete = 2131362719;
   public static int ivNotiNews = 2131362720;
   public static int ivNotiSearch = 2131362721;
   public static int ivNotiTrans = 2131362722;
   public static int iv_actionbar_arrow = 2131362737;
   public static int iv_actionbar_conversation_org_flag = 2131362738;
   public static int iv_ad_wide_close = 2131362742;
   public static int iv_back = 2131362745;
   public static int iv_bookmark_list_delete = 2131362750;
   public static int iv_check = 2131362762;
   public static int iv_color = 2131362764;
   public static int iv_conv_noti_premium = 2131362769;
   public static int iv_conversation_detail_all_listening = 2131362770;
   public static int iv_conversation_detail_repeat_listening = 2131362771;
   public static int iv_conversation_detail_situation_add = 2131362772;
   public static int iv_conversation_noti_pencil = 2131362773;
   public static int iv_conversation_search_delete = 2131362774;
   public static int iv_delete = 2131362778;
   public static int iv_drawer_item_icon = 2131362783;
   public static int iv_drawer_item_icon_shadow = 2131362784;
   public static int iv_drawer_item_recommend = 2131362785;
   public static int iv_flag = 2131362787;
   public static int iv_flash = 2131362788;
   public static int iv_icon = 2131362802;
   public static int iv_input = 2131362804;
   public static int iv_inter_transform = 2131362805;
   public static int iv_ite_repeat_premium = 2131362806;
   public static int iv_item_repeat_check = 2131362808;
   public static int iv_item_subs_check = 2131362810;
   public static int iv_keyboard = 2131362811;
   public static int iv_list_item_conversation_category = 2131362816;
   public static int iv_list_item_conversation_category_arrow = 2131362817;
   public static int iv_list_item_conversation_category_bg = 2131362818;
   public static int iv_navigation = 2131362828;
   public static int iv_new_badge = 2131362830;
   public static int iv_noti_conversation_bg = 2131362835;
   public static int iv_noti_conversation_icon = 2131362836;
   public static int iv_noti_conversation_img = 2131362837;
   public static int iv_org_lang_more = 2131362839;
   public static int iv_org_recog = 2131362840;
   public static int iv_org_sound = 2131362841;
   public static int iv_recog = 2131362846;
   public static int iv_remove_ad_icon_bg = 2131362848;
   public static int iv_setting_child = 2131362856;
   public static int iv_setting_child_arrow = 2131362857;
   public static int iv_setting_child_shadow = 2131362858;
   public static int iv_tran_copy = 2131362869;
   public static int iv_tran_menual = 2131362870;
   public static int iv_tran_recog = 2131362871;
   public static int iv_tran_sound = 2131362872;
   public static int iv_trans_lang_more = 2131362874;
   public static int iv_triangle = 2131362876;
   public static int iv_triangle_menual = 2131362877;
   public static int iv_triangle_org_lang = 2131362878;
   public static int iv_triangle_tran_copy = 2131362879;
   public static int iv_triangle_tran_lang = 2131362880;
   public static int iv_tts_setting_checked = 2131362881;
   public static int iv_tts_setting_premium = 2131362882;
   public static int iv_tts_sound = 2131362883;
   /**
    * Here the order is decided at the third character. The lav_ fields precede layout_banner_ad
    * (2131362953) because 'v' (118) is below 'y' (121), and the values rise from 2131362942 to
    * 2131362947 before it.
    */
   public static int lav_ad_wide = 2131362942;
   public static int lav_subs_onboard = 2131362946;
   public static int lav_subs_suc = 2131362947;
   public static int layout_banner_ad = 2131362953;
   public static int layout_list_gradient = 2131362958;
   /**
    * The ll_ group starts at 2131363000, a jump of 42 from layout_list_gradient (2131362958). The
    * size of a gap between neighbouring names gives no reliable count of how many names lie
    * between them.
    */
   public static int ll_actionbar_conversation_contents = 2131363000;
   public static int ll_ad_wide_container = 2131363005;
   public static int ll_bottom_result_menu = 2131363014;
   public static int ll_bt = 2131363015;
   public static int ll_copy_partially = 2131363025;
   public static int ll_copy_together = 2131363026;
   public static int ll_gradient = 2131363040;
   public static int ll_hand = 2131363041;
   public static int ll_lang_all = 2131363049;
   public static int ll_lang_container = 2131363050;
   public static int ll_lang_recent = 2131363051;
   public static int ll_list_item_conversation_situation_category = 2131363054;
   public static int ll_main = 2131363056;
   public static int ll_noti_conversation_contents = 2131363067;
   public static int ll_org_btn = 2131363073;
   public static int ll_org_lang = 2131363074;
   public static int ll_org_option_menu = 2131363075;
   public static int ll_setting_color_btn = 2131363091;
   public static int ll_setting_divider = 2131363092;
   public static int ll_subs_discount_container = 2131363095;
   public static int ll_subs_loading_info = 2131363096;
   public static int ll_subs_onboard_container = 2131363097;
   public static int ll_subs_prom_container = 2131363098;
   public static int ll_subs_purchase_container = 2131363099;
   public static int ll_trans_lang = 2131363115;
   public static int ll_tts_setting_speech_rate_container = 2131363116;
   public static int ll_voice_auto = 2131363120;
   public static int lv_drawer = 2131363126;
   public static int mcv_item_subs_product_container = 2131363162;
   public static int menuNotificationParent = 2131363167;
   public static int menu_finish = 2131363171;
   public static int menu_flag = 2131363172;
   public static int menu_group = 2131363173;
   public static int menu_remove = 2131363180;
   public static int menu_search = 2131363181;
   public static int minute = 2131363187;
   /**
    * The four nav_ fields hold four consecutive values, 2131363255 through 2131363258. Inserting a
    * field between any two of them would leave no free integer that keeps the values rising in
    * name order.
    */
   public static int nav_interpreting = 2131363255;
   public static int nav_setting = 2131363256;
   public static int nav_translate = 2131363257;
   public static int nav_view = 2131363258;
   public static int pb_loading = 2131363343;
   public static int permissionIcon = 2131363347;
   public static int progress_listening = 2131363391;
   public static int rb_dialog_conversation_noti_basic = 2131363404;
   public static int rb_dialog_conversation_noti_custom = 2131363405;
   public static int rg_dialog_conversation_noti = 2131363441;
   /**
    * The rl_ group is the largest block: 82 fields, from rl_backspace (2131363452) to
    * rl_voice_speak (2131363562). That range spans 111 integers, so 29 of them are held by no
    * field in this table. Nothing before or after the block falls inside the range:
    * rg_dialog_conversation_noti is 2131363441 and rv_bookmark is 2131363577.
    */
   public static int rl_backspace = 2131363452;
   public static int rl_base_contents = 2131363453;
   public static int rl_bookmark = 2131363454;
   public static int rl_bookmark_item_list = 2131363455;
   public static int rl_bookmark_list = 2131363456;
   public static int rl_bookmark_list_contents = 2131363457;
   public static int rl_bookmark_list_line = 2131363458;
   public static int rl_color = 2131363460;
   public static int rl_contents = 2131363461;
   public static int rl_conversation_detail_repeat_listening = 2131363462;
   public static int rl_conversation_detail_situation = 2131363463;
   public static int rl_conversation_detail_situation_extend = 2131363464;
   public static int rl_conversation_fragment = 2131363465;
   public static int rl_conversation_search_contents = 2131363466;
   public static int rl_conversation_search_recent = 2131363467;
   public static int rl_copy = 2131363468;
   public static int rl_copy_parent = 2131363469;
   public static int rl_delete_history = 2131363470;
   public static int rl_dialog_conversation_noti_parent = 2131363471;
   public static int rl_dialog_drawer_parent = 2131363472;
   public static int rl_dialog_phrase_repeat_parent = 2131363473;
   public static int rl_dialog_situation_category_parent = 2131363475;
   public static int rl_dialog_timepicker_parent = 2131363476;
   public static int rl_drawer_cpi_container = 2131363477;
   public static int rl_drawer_cpi_item_divider = 2131363478;
   public static int rl_drawer_item_divider = 2131363479;
   public static int rl_drawer_item_parent = 2131363480;
   public static int rl_drawer_item_recommend = 2131363481;
   public static int rl_flag = 2131363482;
   public static int rl_full = 2131363483;
   public static int rl_gradient = 2131363484;
   public static int rl_guideline = 2131363485;
   public static int rl_hand_parent = 2131363486;
   public static int rl_handwrite_line = 2131363487;
   public static int rl_height = 2131363488;
   public static int rl_input = 2131363490;
   public static int rl_input_parent = 2131363491;
   public static int rl_inter_transform = 2131363492;
   public static int rl_interpreting_input = 2131363493;
   public static int rl_item_subs_original_price_container = 2131363494;
   public static int rl_lang = 2131363498;
   public static int rl_lang_parent = 2131363499;
   public static int rl_line = 2131363500;
   public static int rl_list_item_conversation_category = 2131363501;
   public static int rl_list_item_conversation_situation = 2131363502;
   public static int rl_list_item_conversation_situation_line = 2131363503;
   public static int rl_menual_org_lang = 2131363506;
   public static int rl_menual_org_lang_parent = 2131363507;
   public static int rl_menual_tran_copy = 2131363508;
   public static int rl_menual_tran_copy_parent = 2131363509;
   public static int rl_menual_tran_lang = 2131363510;
   public static int rl_menual_tran_lang_parent = 2131363511;
   public static int rl_noti_conversation_parent = 2131363512;
   public static int rl_org_parent = 2131363513;
   public static int rl_org_recog = 2131363514;
   public static int rl_org_result = 2131363515;
   public static int rl_org_sound = 2131363516;
   public static int rl_parent = 2131363517;
   public static int rl_result_line = 2131363529;
   public static int rl_result_parent = 2131363530;
   public static int rl_setting_child_line = 2131363533;
   public static int rl_setting_child_text = 2131363534;
   public static int rl_setting_version = 2131363535;
   public static int rl_share = 2131363536;
   public static int rl_situation_category_finish = 2131363537;
   public static int rl_spacing = 2131363538;
   public static int rl_speech_bubble = 2131363539;
   public static int rl_speech_bubble_menual = 2131363540;
   public static int rl_speech_bubble_menual_text = 2131363541;
   public static int rl_speech_bubble_text = 2131363542;
   public static int rl_theme = 2131363543;
   public static int rl_tran_parent = 2131363552;
   public static int rl_tran_recog = 2131363553;
   public static int rl_tran_result = 2131363554;
   public static int rl_tran_sound = 2131363555;
   public static int rl_tts_lang = 2131363556;
   public static int rl_tts_prelisten = 2131363557;
   public static int rl_undo = 2131363558;
   public static int rl_voice_contents = 2131363559;
   public static int rl_voice_margin = 2131363560;
   public static int rl_voice_parent = 2131363561;
   public static int rl_voice_speak = 2131363562;
   /**
    * The rv_ fields run from 2131363577 to 2131363604, and the last of them is
    * rv_tts_setting_voice. The next name, sv_result, then jumps to 2131363735, a gap of 131.
    */
   public static int rv_bookmark = 2131363577;
   public static int rv_color = 2131363579;
   public static int rv_conversation_category = 2131363581;
   public static int rv_conversation_detail_situation = 2131363582;
   public static int rv_conversation_noti = 2131363583;
   public static int rv_conversation_search_list = 2131363584;
   public static int rv_hand = 2131363588;
   public static int rv_lang_all = 2131363591;
   public static int rv_lang_recent = 2131363592;
   public static int rv_list_item_conversation_phrase_parent = 2131363594;
   public static int rv_phrase_repeat = 2131363597;
   public static int rv_setting = 2131363600;
   public static int rv_situation_category = 2131363601;
   public static int rv_subs = 2131363602;
   public static int rv_tts_setting_speech_rate = 2131363603;
   public static int rv_tts_setting_voice = 2131363604;
   public static int sv_result = 2131363735;
   public static int sw_setting_child = 2131363741;
   public static int tb_base = 2131363784;
   public static int text_listeningStatus = 2131363814;
   public static int timePickerLayout = 2131363836;
   public static int tl_base = 2131363840;
   public static int tl_subs_indicator = 2131363841;
   public static int tooltip_bottomframe = 2131363847;
   public static int tooltip_contentholder = 2131363848;
   public static int tooltip_contenttv = 2131363849;
   public static int tooltip_pointer_down = 2131363850;
   public static int tooltip_pointer_up = 2131363851;
   public static int tooltip_shadow = 2131363852;
   public static int tooltip_topframe = 2131363853;
   public static int tp_dialog_timepicker = 2131363861;
   /**
    * The translation fields follow tp_dialog_timepicker because "tr" sorts after "tp". Among
    * themselves they keep the camel-case rule, for example translationOrgLangContainer before
    * translationOrgLangMore, with consecutive values 2131363878 and 2131363879.
    */
   public static int translationBottomContainer = 2131363869;
   public static int translationDefaultParent = 2131363870;
   public static int translationFragment = 2131363871;
   public static int translationInputType = 2131363872;
   public static int translationLangContainer = 2131363873;
   public static int translationLangTransform = 2131363874;
   public static int translationLangTransformIcon = 2131363875;
   public static int translationNavigation = 2131363876;
   public static int translationNavigationNewBadge = 2131363877;
   public static int translationOrgLangContainer = 2131363878;
   public static int translationOrgLangMore = 2131363879;
   public static int translationOrgLangName = 2131363880;
   public static int translationOrgRecog = 2131363881;
   public static int translationOrgRecogIcon = 2131363882;
   public static int translationTranLangContainer = 2131363883;
   public static int translationTranLangMore = 2131363884;
   public static int translationTranLangName = 2131363885;
   /**
    * Names are sorted exactly as spelled. trnaslate_widget_common_container (2131363887) follows
    * translationTranLangName (2131363885) because 'a' is below 'n' at the third character.
    * Searching for the name by the usual spelling of that word will not find it.
    */
   public static int trnaslate_widget_common_container = 2131363887;
   public static int ttr_conversation_detail = 2131363901;
   public static int ttr_inter = 2131363902;
   public static int ttr_setting = 2131363903;
   public static int ttr_trans = 2131363904;
   public static int tvGooglePermissionMic = 2131363910;
   public static int tvGooglePermissionNext = 2131363911;
   public static int tvGooglePermissionVer = 2131363912;
   public static int tvNotiFlash = 2131363920;
   public static int tvNotiInterprete = 2131363921;
   public static int tvNotiNews = 2131363922;
   public static int tvNotiSearch = 2131363923;
   public static int tvNotiTrans = 2131363924;
   public static int tvRequestPermissionExplain = 2131363931;
   public static int tvRequestPermissionExplain2 = 2131363932;
   public static int tvRequestPermissionTitle = 2131363933;
   public static int tv_actionbar_conversation_org_flag = 2131363949;
   public static int tv_actionbar_conversation_tran_flag = 2131363950;
   public static int tv_actionbar_title = 2131363951;
   public static int tv_all = 2131363957;
   /**
    * tv_bookamrk_list_tran is also placed by its own letters. It sits before tv_bookmark_list_str
    * because at the fifth character of the second word 'a' is below 'm', and the values follow,
    * 2131363963 then 2131363964.
    */
   public static int tv_bookamrk_list_tran = 2131363963;
   public static int tv_bookmark_list_str = 2131363964;
   public static int tv_cancel = 2131363990;
   public static int tv_color_name = 2131363993;
   public static int tv_confirm_cancel = 2131363996;
   public static int tv_confirm_quit = 2131363997;
   public static int tv_conv_noti_premium = 2131364000;
   public static int tv_conversation_detail_all_listening = 2131364001;
   public static int tv_conversation_detail_close = 2131364002;
   public static int tv_conversation_detail_edit = 2131364003;
   public static int tv_conversation_detail_repeat_listening_count = 2131364004;
   public static int tv_conversation_noti_remove = 2131364005;
   public static int tv_conversation_noti_time = 2131364006;
   public static int tv_conversation_search_delete = 2131364007;
   public static int tv_conversation_search_no_list = 2131364008;
   public static int tv_conversation_search_title = 2131364009;
   public static int tv_copyright = 2131364010;
   public static int tv_delete_cancel = 2131364012;
   public static int tv_delete_history = 2131364013;
   public static int tv_desc = 2131364014;
   public static int tv_dialog_conversation_noti_basic = 2131364018;
   public static int tv_dialog_conversation_noti_explain = 2131364019;
   public static int tv_dialog_conversation_noti_later = 2131364020;
   public static int tv_dialog_conversation_noti_ok = 2131364021;
   public static int tv_dialog_timepicker_save = 2131364022;
   public static int tv_drawer_item_subtitle = 2131364026;
   public static int tv_drawer_item_title = 2131364027;
   public static int tv_finish = 2131364030;
   public static int tv_full = 2131364032;
   public static int tv_handwrite_item = 2131364040;
   public static int tv_item_repeat_count = 2131364045;
   public static int tv_item_subs_discount_percent = 2131364047;
   public static int tv_item_subs_onboard_explain = 2131364048;
   public static int tv_item_subs_original_price = 2131364049;
   public static int tv_item_subs_period = 2131364050;
   public static int tv_item_subs_price = 2131364051;
   public static int tv_item_voice = 2131364052;
   public static int tv_list_item_conversation_category = 2131364059;
   public static int tv_list_item_conversation_phrase_child_org = 2131364060;
   public static int tv_list_item_conversation_phrase_child_tran = 2131364061;
   public static int tv_list_item_conversation_phrase_parent = 2131364062;
   public static int tv_list_item_conversation_phrase_situation = 2131364063;
   public static int tv_list_item_conversation_situation = 2131364064;
   public static int tv_list_item_conversation_situation_count = 2131364065;
   public static int tv_list_item_conversation_situation_name = 2131364066;
   public static int tv_menual_org_lang = 2131364068;
   public static int tv_menual_tran_copy = 2131364069;
   public static int tv_menual_tran_lang = 2131364070;
   public static int tv_no_bookmark = 2131364081;
   public static int tv_no_video_ad_ok = 2131364082;
   public static int tv_noti_conversation_explain = 2131364083;
   public static int tv_noti_conversation_title = 2131364084;
   public static int tv_org = 2131364086;
   public static int tv_org_bubble = 2131364087;
   public static int tv_org_result = 2131364088;
   public static int tv_org_title = 2131364089;
   public static int tv_permission_ok = 2131364091;
   public static int tv_phrase_repeat_finish = 2131364100;
   public static int tv_privacy = 2131364103;
   public static int tv_recent = 2131364106;
   public static int tv_remove_ad_explain = 2131364109;
   public static int tv_remove_ad_for_premium = 2131364110;
   public static int tv_remove_ad_for_video = 2131364111;
   public static int tv_remove_ad_show_count = 2131364112;
   public static int tv_select = 2131364114;
   public static int tv_setting_child_explain = 2131364123;
   public static int tv_setting_child_title = 2131364124;
   public static int tv_setting_current_version = 2131364125;
   public static int tv_setting_parent_item = 2131364126;
   public static int tv_setting_recent_version = 2131364127;
   public static int tv_situation_category_finish = 2131364129;
   public static int tv_situation_category_selected_count = 2131364130;
   public static int tv_situation_category_title = 2131364131;
   public static int tv_speak_now = 2131364133;
   public static int tv_subs_discount_remain_time = 2131364136;
   public static int tv_subs_discount_title = 2131364137;
   public static int tv_subs_progress = 2131364138;
   public static int tv_subs_prom_remain_time = 2131364139;
   public static int tv_subs_prom_upgrade = 2131364140;
   public static int tv_subs_suc = 2131364141;
   public static int tv_title = 2131364148;
   public static int tv_tran_bubble = 2131364151;
   public static int tv_tran_result = 2131364152;
   public static int tv_trans = 2131364153;
   public static int tv_trans_title = 2131364154;
   public static int tv_tts_lang = 2131364155;
   public static int tv_tts_setting_name = 2131364156;
   public static int tv_tts_setting_type = 2131364157;
   public static int tv_version = 2131364159;
   public static int tv_voice_auto = 2131364160;
   public static int view_ad_banner = 2131364184;
   public static int view_no_video_ad = 2131364195;
   public static int view_stub = 2131364202;
   public static int view_tran_reslut_trans = 2131364204;
   public static int voice_icon = 2131364212;
   public static int vp_bookmark = 2131364215;
   public static int vp_subs_onboard = 2131364221;
   /**
    * Digits sort ahead of all letters in ASCII: '3' is 51 and 'A' is 65. So widget3x1AddContainer
    * (2131364244) and widget4x2AddContainer (2131364245) come before widgetAdd3x1Button
    * (2131364246). '3' is below '4', which decides the order of the first two.
    */
   public static int widget3x1AddContainer = 2131364244;
   public static int widget4x2AddContainer = 2131364245;
   public static int widgetAdd3x1Button = 2131364246;
   public static int widgetAdd4x2Button = 2131364247;
   public static int widgetSettingAlpha = 2131364248;
   public static int widgetSettingAlphaSeekbar = 2131364249;
   public static int widgetSettingCategoryContainer = 2131364250;
   public static int widgetSettingCategoryNames = 2131364251;
   public static int widgetSettingDark = 2131364252;
   public static int widgetSettingDarkMode = 2131364253;
   public static int widgetSettingLight = 2131364254;
   public static int widgetSettingOrgLang = 2131364255;
   public static int widgetSettingOrgLangContainer = 2131364256;
   public static int widgetSettingPreviewContainer = 2131364257;
   public static int widgetSettingSystem = 2131364258;
   public static int widgetSettingTranLang = 2131364259;
   /**
    * This is the last and largest value. Across the 458 fields the values run from 2131361809 to
    * 2131364260, a span of 2451. Because they rise strictly, each value maps back to exactly one
    * name. A field appended after this one keeps that pattern only if its value is above
    * 2131364260 and its name sorts after widgetSettingTranLangContainer.
    */
   public static int widgetSettingTranLangContainer = 2131364260;
}
