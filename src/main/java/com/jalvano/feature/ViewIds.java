/*
 * Holds a flat table of named int values, one public static field per name, with no methods and no
 * logic. Every value begins with the same upper 16 bits, 0x7f0a, and differs only in its low 16
 * bits. Reading down the listing, the values strictly rise, so no two names here share a value.
 * Callers read the fields through the class name. The values are assigned in listing order when
 * the class is first initialized, no field is computed from another, and no call order is needed.
 */
package com.jalvano.feature;

/**
 * The class is abstract and has only static fields, so it cannot be instantiated, and its fields
 * are reached as ViewIds.name. The fields are not final, so they are not constant expressions.
 * That means none of them can be a case label in a switch, and compiled callers read each field at
 * run time instead of copying its value in. Any assignment to a field from elsewhere is seen by
 * every later reader of that field.
 */
public abstract class ViewIds {
    /**
     * Upper-case names come first because capital letters sort before lower-case ones. This first
     * value, 0x7f0a0002, is 2131361794 in decimal: 0x7f0a0000 is 2131361792, plus 2.
     */
    public static int BOTTOM_END = 0x7f0a0002;
    public static int BOTTOM_START = 0x7f0a0003;
    /**
     * The run is not continuous. BOTTOM_START is 0x7f0a0003 and this field is 0x7f0a0009, so the
     * five values 0x7f0a0004 through 0x7f0a0008 have no name in this table, and a search of this
     * table for one of them finds nothing.
     */
    public static int NO_DEBUG = 0x7f0a0009;
    public static int SHOW_ALL = 0x7f0a000b;
    public static int SHOW_PATH = 0x7f0a000c;
    public static int SHOW_PROGRESS = 0x7f0a000d;
    public static int TOP_END = 0x7f0a000f;
    public static int TOP_START = 0x7f0a0010;
    /**
     * The upper-case block and the lower-case block form one rising sequence: TOP_START ends at
     * 0x7f0a0010 and this field takes the next value, 0x7f0a0011.
     */
    public static int abl_base = 0x7f0a0011;
    public static int accelerate = 0x7f0a0012;
    public static int accessibility_action_clickable_span = 0x7f0a0013;
    /**
     * The 32 numbered fields, suffixes 0 through 31, take the continuous values 0x7f0a0014 through
     * 0x7f0a0033. Their values follow the text order of the names, not the numeric order of the
     * suffixes: _1 is 0x7f0a0015, _10 is 0x7f0a0016, and _2 is 0x7f0a0020. So the value for suffix
     * n cannot be found by adding n to the value of _0; look the field up by its name.
     */
    public static int accessibility_custom_action_0 = 0x7f0a0014;
    public static int accessibility_custom_action_1 = 0x7f0a0015;
    public static int accessibility_custom_action_10 = 0x7f0a0016;
    public static int accessibility_custom_action_11 = 0x7f0a0017;
    public static int accessibility_custom_action_12 = 0x7f0a0018;
    public static int accessibility_custom_action_13 = 0x7f0a0019;
    public static int accessibility_custom_action_14 = 0x7f0a001a;
    public static int accessibility_custom_action_15 = 0x7f0a001b;
    public static int accessibility_custom_action_16 = 0x7f0a001c;
    public static int accessibility_custom_action_17 = 0x7f0a001d;
    public static int accessibility_custom_action_18 = 0x7f0a001e;
    public static int accessibility_custom_action_19 = 0x7f0a001f;
    public static int accessibility_custom_action_2 = 0x7f0a0020;
    public static int accessibility_custom_action_20 = 0x7f0a0021;
    public static int accessibility_custom_action_21 = 0x7f0a0022;
    public static int accessibility_custom_action_22 = 0x7f0a0023;
    public static int accessibility_custom_action_23 = 0x7f0a0024;
    public static int accessibility_custom_action_24 = 0x7f0a0025;
    public static int accessibility_custom_action_25 = 0x7f0a0026;
    public static int accessibility_custom_action_26 = 0x7f0a0027;
    public static int accessibility_custom_action_27 = 0x7f0a0028;
    public static int accessibility_custom_action_28 = 0x7f0a0029;
    public static int accessibility_custom_action_29 = 0x7f0a002a;
    public static int accessibility_custom_action_3 = 0x7f0a002b;
    public static int accessibility_custom_action_30 = 0x7f0a002c;
    public static int accessibility_custom_action_31 = 0x7f0a002d;
    public static int accessibility_custom_action_4 = 0x7f0a002e;
    public static int accessibility_custom_action_5 = 0x7f0a002f;
    public static int accessibility_custom_action_6 = 0x7f0a0030;
    public static int accessibility_custom_action_7 = 0x7f0a0031;
    public static int accessibility_custom_action_8 = 0x7f0a0032;
    public static int accessibility_custom_action_9 = 0x7f0a0033;
    /**
     * A camelCase name sorts before a sibling with an underscore, because 'D' (0x44) comes before
     * '_' (0x5f). That puts actionDown, actionDownUp and actionUp at 0x7f0a0035–0x7f0a0037, ahead
     * of action_bar at 0x7f0a0038.
     */
    public static int actionDown = 0x7f0a0035;
    public static int actionDownUp = 0x7f0a0036;
    public static int actionUp = 0x7f0a0037;
    public static int action_bar = 0x7f0a0038;
    public static int action_bar_activity_content = 0x7f0a0039;
    public static int action_bar_container = 0x7f0a003a;
    public static int action_bar_root = 0x7f0a003b;
    public static int action_bar_spinner = 0x7f0a003c;
    public static int action_bar_subtitle = 0x7f0a003d;
    public static int action_bar_title = 0x7f0a003e;
    public static int action_container = 0x7f0a003f;
    public static int action_context_bar = 0x7f0a0040;
    public static int action_divider = 0x7f0a0041;
    public static int action_image = 0x7f0a0042;
    public static int action_menu_divider = 0x7f0a0043;
    public static int action_menu_presenter = 0x7f0a0044;
    public static int action_mode_bar = 0x7f0a0045;
    public static int action_mode_bar_stub = 0x7f0a0046;
    public static int action_mode_close_button = 0x7f0a0047;
    public static int action_text = 0x7f0a0049;
    public static int actions = 0x7f0a004b;
    public static int activity_chooser_view_content = 0x7f0a004c;
    public static int activity_main = 0x7f0a004d;
    public static int ad_default_icon = 0x7f0a0052;
    public static int add = 0x7f0a0055;
    public static int adjust_height = 0x7f0a005a;
    public static int adjust_width = 0x7f0a005b;
    public static int adview = 0x7f0a005c;
    /**
     * Between adview at 0x7f0a005c and this field at 0x7f0a0088, the 43 values
     * 0x7f0a005d–0x7f0a0087 have no name in this table.
     */
    public static int alertTitle = 0x7f0a0088;
    public static int aligned = 0x7f0a0089;
    public static int allStates = 0x7f0a008b;
    public static int animateToEnd = 0x7f0a0090;
    public static int animateToStart = 0x7f0a0091;
    public static int antiClockwise = 0x7f0a0093;
    public static int anticipate = 0x7f0a0094;
    public static int arc = 0x7f0a00ba;
    public static int asConfigured = 0x7f0a00bb;
    public static int async = 0x7f0a00bc;
    public static int auto = 0x7f0a00bd;
    public static int autoComplete = 0x7f0a00be;
    public static int autoCompleteToEnd = 0x7f0a00bf;
    public static int autoCompleteToStart = 0x7f0a00c0;
    public static int automatic = 0x7f0a00c1;
    public static int barrier = 0x7f0a00cc;
    public static int baseline = 0x7f0a00cd;
    public static int bestChoice = 0x7f0a00d0;
    public static int blocking = 0x7f0a00d3;
    public static int bottom = 0x7f0a00d5;
    public static int bounce = 0x7f0a00d9;
    public static int browser_actions_header_text = 0x7f0a00de;
    public static int browser_actions_menu_item_icon = 0x7f0a00df;
    public static int browser_actions_menu_item_text = 0x7f0a00e0;
    public static int browser_actions_menu_items = 0x7f0a00e1;
    public static int browser_actions_menu_view = 0x7f0a00e2;
    /**
     * The bt_ names come before the btn names, because '_' (0x5f) sorts before 'n' (0x6e). That is
     * why bt_start at 0x7f0a0108 lies below btnBack at 0x7f0a010f.
     */
    public static int bt_add_contents = 0x7f0a00e9;
    public static int bt_change_layout = 0x7f0a00ec;
    public static int bt_change_size = 0x7f0a00ed;
    public static int bt_remove_contents = 0x7f0a0102;
    public static int bt_start = 0x7f0a0108;
    public static int btnBack = 0x7f0a010f;
    /**
     * Similar names are separate fields with separate values: btnCancel is 0x7f0a0111, btn_cancel
     * is 0x7f0a0135 and cancel_button is 0x7f0a0193. Picking the wrong one still compiles and
     * simply yields a different int.
     */
    public static int btnCancel = 0x7f0a0111;
    public static int btnDelete = 0x7f0a0117;
    public static int btnDeleteAll = 0x7f0a0118;
    public static int btnDeleteArea = 0x7f0a0119;
    public static int btnOk = 0x7f0a0122;
    /**
     * The btn_ names follow the btnX names, because 'O' in btnOk (0x7f0a0122) sorts before '_'.
     */
    public static int btn_camera = 0x7f0a0134;
    public static int btn_cancel = 0x7f0a0135;
    public static int btn_close = 0x7f0a0138;
    public static int btn_cmp = 0x7f0a0139;
    public static int btn_country = 0x7f0a013b;
    public static int btn_gallery = 0x7f0a0146;
    public static int btn_left = 0x7f0a015c;
    public static int btn_negative = 0x7f0a0165;
    public static int btn_positive = 0x7f0a016b;
    public static int btn_reload_ad = 0x7f0a016c;
    public static int btn_request_ad = 0x7f0a016e;
    public static int btn_right = 0x7f0a0170;
    public static int btn_search = 0x7f0a0173;
    public static int btn_search_text_clear = 0x7f0a0174;
    public static int btn_setting = 0x7f0a0181;
    public static int btn_show = 0x7f0a0183;
    public static int btn_update = 0x7f0a018b;
    public static int buttonPanel = 0x7f0a018d;
    public static int callMeasure = 0x7f0a0190;
    public static int cancel_button = 0x7f0a0193;
    public static int carryVelocity = 0x7f0a019d;
    public static int center = 0x7f0a01ab;
    public static int centerCrop = 0x7f0a01ac;
    public static int centerInside = 0x7f0a01ad;
    public static int cfv_gif_log = 0x7f0a01b1;
    public static int cfv_gif_recommend = 0x7f0a01b2;
    public static int chain = 0x7f0a01b3;
    public static int chain2 = 0x7f0a01b4;
    public static int checkIndicator = 0x7f0a01b6;
    public static int checkbox = 0x7f0a01b7;
    public static int checked = 0x7f0a01b8;
    public static int chronometer = 0x7f0a01ba;
    public static int circle_center = 0x7f0a01dc;
    public static int cl_ad_default_icon = 0x7f0a01df;
    public static int cl_base = 0x7f0a01e0;
    public static int clear_text = 0x7f0a01e3;
    public static int clockwise = 0x7f0a01e7;
    public static int closest = 0x7f0a01ec;
    public static int compress = 0x7f0a01f4;
    public static int confirm_button = 0x7f0a01f5;
    public static int constraint = 0x7f0a01f6;
    public static int container = 0x7f0a01f8;
    public static int content = 0x7f0a01fb;
    public static int contentPanel = 0x7f0a01fd;
    public static int content_fragment_layout = 0x7f0a01ff;
    public static int contents_layout = 0x7f0a0202;
    public static int contiguous = 0x7f0a0203;
    public static int continuousVelocity = 0x7f0a0204;
    public static int coordinator = 0x7f0a0207;
    public static int cos = 0x7f0a020a;
    public static int counterclockwise = 0x7f0a020b;
    public static int cradle = 0x7f0a020e;
    public static int ct_use_locale = 0x7f0a020f;
    public static int ctl_base = 0x7f0a0210;
    public static int currentState = 0x7f0a0211;
    public static int custom = 0x7f0a0212;
    public static int customPanel = 0x7f0a0213;
    public static int cut = 0x7f0a0215;
    /**
     * cvItemDesignTheme, at 0x7f0a0216, comes before cv_adview_banner, at 0x7f0a0218, because 'I'
     * sorts before '_'.
     */
    public static int cvItemDesignTheme = 0x7f0a0216;
    public static int cv_adview_banner = 0x7f0a0218;
    public static int cv_adview_wide_banner = 0x7f0a0219;
    public static int cv_hand_draw_menu_brush_type = 0x7f0a022a;
    /**
     * The numbered triple takes adjacent values, so cv_photo_item_n is 0x7f0a023b + (n − 1). For
     * example, cv_photo_item_3 is 0x7f0a023d.
     */
    public static int cv_photo_item_1 = 0x7f0a023b;
    public static int cv_photo_item_2 = 0x7f0a023c;
    public static int cv_photo_item_3 = 0x7f0a023d;
    public static int cv_theme_photo_suggest_prohibited_word = 0x7f0a0242;
    public static int dark = 0x7f0a0244;
    public static int date_picker_actions = 0x7f0a0245;
    public static int decelerate = 0x7f0a0247;
    public static int decelerateAndComplete = 0x7f0a0248;
    public static int decor_content_parent = 0x7f0a0249;
    public static int default_activity_button = 0x7f0a024b;
    public static int deltaRelative = 0x7f0a024c;
    public static int design_bottom_sheet = 0x7f0a024f;
    public static int design_menu_item_action_area = 0x7f0a0250;
    public static int design_menu_item_action_area_stub = 0x7f0a0251;
    public static int design_menu_item_text = 0x7f0a0252;
    public static int design_navigation_view = 0x7f0a0253;
    public static int dialog_button = 0x7f0a0256;
    public static int disjoint = 0x7f0a025e;
    public static int dragAnticlockwise = 0x7f0a0261;
    public static int dragClockwise = 0x7f0a0262;
    public static int dragDown = 0x7f0a0263;
    public static int dragEnd = 0x7f0a0264;
    public static int dragLeft = 0x7f0a0265;
    public static int dragRight = 0x7f0a0266;
    public static int dragStart = 0x7f0a0267;
    public static int dragUp = 0x7f0a0268;
    public static int drawer_layout = 0x7f0a026a;
    public static int dropdown_menu = 0x7f0a026b;
    public static int easeIn = 0x7f0a026c;
    public static int easeInOut = 0x7f0a026d;
    public static int easeOut = 0x7f0a026e;
    public static int east = 0x7f0a026f;
    public static int edit_query = 0x7f0a0272;
    public static int elastic = 0x7f0a0275;
    public static int embed = 0x7f0a0277;
    public static int end = 0x7f0a0282;
    public static int endToStart = 0x7f0a0283;
    public static int etDetail = 0x7f0a028b;
    public static int etEmail = 0x7f0a028c;
    public static int et_locale = 0x7f0a0291;
    public static int et_password = 0x7f0a0296;
    public static int et_theme_photo_search = 0x7f0a029a;
    public static int expand_activities_button = 0x7f0a02d0;
    public static int expanded_menu = 0x7f0a02d1;
    public static int fade = 0x7f0a02d2;
    public static int fill = 0x7f0a02d3;
    public static int filled = 0x7f0a02d6;
    public static int fine_adview_banner = 0x7f0a02d8;
    public static int fine_adview_wide_banner = 0x7f0a02d9;
    public static int finead_game_webview = 0x7f0a02dc;
    public static int finead_remove_ad = 0x7f0a02dd;
    public static int finead_remove_ad_icon = 0x7f0a02de;
    public static int finead_remove_ad_text = 0x7f0a02df;
    public static int fitCenter = 0x7f0a02e2;
    public static int fitEnd = 0x7f0a02e3;
    public static int fitStart = 0x7f0a02e4;
    public static int fitXY = 0x7f0a02e6;
    public static int fixed = 0x7f0a02e8;
    public static int fl_adview_banner = 0x7f0a02ef;
    /**
     * The same adjacency holds here: fl_photo_ad_1–3 are 0x7f0a02fa–0x7f0a02fc, and fl_photo_list
     * takes the next value, 0x7f0a02fd.
     */
    public static int fl_photo_ad_1 = 0x7f0a02fa;
    public static int fl_photo_ad_2 = 0x7f0a02fb;
    public static int fl_photo_ad_3 = 0x7f0a02fc;
    public static int fl_photo_list = 0x7f0a02fd;
    public static int fl_search_gift_ad_parent = 0x7f0a0300;
    public static int fl_thumbnail = 0x7f0a0302;
    public static int fl_wide_banner_ad_container = 0x7f0a0305;
    public static int flip = 0x7f0a0309;
    public static int floating = 0x7f0a030b;
    public static int forever = 0x7f0a030d;
    public static int fragment_container_view_tag = 0x7f0a030e;
    public static int frost = 0x7f0a0311;
    public static int fullscreen_header = 0x7f0a0315;
    public static int ghost_view = 0x7f0a0317;
    public static int ghost_view_holder = 0x7f0a0318;
    public static int glide_custom_view_target_tag = 0x7f0a031f;
    public static int gone = 0x7f0a0320;
    public static int group_divider = 0x7f0a0325;
    public static int hardware = 0x7f0a0337;
    public static int header_title = 0x7f0a033b;
    public static int home = 0x7f0a033f;
    public static int honorRequest = 0x7f0a0341;
    public static int horizontal_only = 0x7f0a0343;
    public static int hotOrNewBadge = 0x7f0a0344;
    public static int icon = 0x7f0a0347;
    public static int icon_box = 0x7f0a0349;
    public static int icon_group = 0x7f0a034c;
    public static int icon_only = 0x7f0a034d;
    public static int ignore = 0x7f0a034f;
    public static int ignoreRequest = 0x7f0a0350;
    public static int image = 0x7f0a0351;
    public static int imageView = 0x7f0a0352;
    public static int immediateStop = 0x7f0a035a;
    public static int included = 0x7f0a035f;
    public static int indeterminate = 0x7f0a0360;
    public static int info = 0x7f0a0365;
    public static int invisible = 0x7f0a036e;
    public static int inward = 0x7f0a036f;
    public static int italic = 0x7f0a037d;
    public static int item_layout = 0x7f0a038a;
    public static int item_touch_helper_previous_elevation = 0x7f0a038d;
    /**
     * The close-related names are three unrelated values: ivClose is 0x7f0a0392, iv_close is
     * 0x7f0a03cb and btn_close is 0x7f0a0138.
     */
    public static int ivClose = 0x7f0a0392;
    public static int iv_ad = 0x7f0a03b4;
    public static int iv_ad_close = 0x7f0a03b5;
    public static int iv_close = 0x7f0a03cb;
    public static int iv_confirm = 0x7f0a03cf;
    /**
     * iv_def_photo_1–3 take the adjacent values 0x7f0a03d7–0x7f0a03d9, so iv_def_photo_2 is
     * iv_def_photo_1 + 1.
     */
    public static int iv_def_photo_1 = 0x7f0a03d7;
    public static int iv_def_photo_2 = 0x7f0a03d8;
    public static int iv_def_photo_3 = 0x7f0a03d9;
    public static int iv_floating_go_top = 0x7f0a03e5;
    public static int iv_gif_mark = 0x7f0a03e7;
    public static int iv_icon = 0x7f0a03f2;
    public static int iv_keyword = 0x7f0a03fc;
    public static int iv_logo = 0x7f0a0407;
    public static int iv_more = 0x7f0a040a;
    public static int iv_photo_recommend_back = 0x7f0a041b;
    public static int iv_thumbnail = 0x7f0a0432;
    public static int jumpToEnd = 0x7f0a0447;
    public static int jumpToStart = 0x7f0a0448;
    public static int keyword_container = 0x7f0a0477;
    public static int labelView = 0x7f0a0479;
    public static int labeled = 0x7f0a047a;
    public static int lav_ad = 0x7f0a047c;
    public static int lav_ad_icon = 0x7f0a047d;
    public static int lav_photo_edit_progress = 0x7f0a0481;
    public static int lav_tab = 0x7f0a0484;
    public static int layout = 0x7f0a0485;
    public static int layout_ad_banner = 0x7f0a0488;
    /**
     * layout_gif_mark1–3 take the adjacent values 0x7f0a048b–0x7f0a048d. Their suffixes have one
     * digit, so text order and numeric order agree.
     */
    public static int layout_gif_mark1 = 0x7f0a048b;
    public static int layout_gif_mark2 = 0x7f0a048c;
    public static int layout_gif_mark3 = 0x7f0a048d;
    public static int layout_wide_banner = 0x7f0a0490;
    public static int left = 0x7f0a0491;
    public static int leftToRight = 0x7f0a0492;
    public static int light = 0x7f0a0498;
    /**
     * Digits sort before letters, so line1 (0x7f0a0499) and line3 (0x7f0a049a) come before linear
     * (0x7f0a049c). The two numbered names sit on adjacent values even though their suffixes skip
     * 2.
     */
    public static int line1 = 0x7f0a0499;
    public static int line3 = 0x7f0a049a;
    public static int linear = 0x7f0a049c;
    public static int list = 0x7f0a049e;
    public static int listMode = 0x7f0a049f;
    public static int list_item = 0x7f0a04a3;
    public static int listview = 0x7f0a04a4;
    public static int ll_ad = 0x7f0a04ba;
    public static int ll_ad_container = 0x7f0a04bb;
    public static int ll_ad_media = 0x7f0a04bc;
    public static int ll_adview_banner_margin = 0x7f0a04be;
    public static int ll_custom_toast_parent = 0x7f0a04d4;
    public static int ll_design_down_cnt = 0x7f0a04d7;
    public static int ll_dlg_report_ui = 0x7f0a04da;
    public static int ll_photo_list_parent = 0x7f0a050d;
    public static int ll_root = 0x7f0a050f;
    public static int ll_theme_design_item = 0x7f0a051f;
    public static int ll_theme_download = 0x7f0a0520;
    public static int ll_theme_download_parent = 0x7f0a0521;
    public static int ll_theme_my_title = 0x7f0a0522;
    public static int ll_theme_photo_search_title = 0x7f0a0523;
    public static int ll_theme_photo_suggest_prohibited_word = 0x7f0a0524;
    public static int ll_theme_select_contents = 0x7f0a0526;
    public static int ll_theme_select_tab = 0x7f0a0527;
    public static int ll_theme_share = 0x7f0a0528;
    public static int lottie_layer_name = 0x7f0a0535;
    public static int marquee = 0x7f0a0541;
    public static int masked = 0x7f0a0542;
    public static int match_constraint = 0x7f0a0543;
    public static int match_parent = 0x7f0a0544;
    public static int material_clock_display = 0x7f0a0545;
    public static int material_clock_face = 0x7f0a0547;
    public static int material_clock_hand = 0x7f0a0548;
    /**
     * The am and pm buttons sit on adjacent values, 0x7f0a054a and 0x7f0a054b, with the toggle on
     * the next value, 0x7f0a054c.
     */
    public static int material_clock_period_am_button = 0x7f0a054a;
    public static int material_clock_period_pm_button = 0x7f0a054b;
    public static int material_clock_period_toggle = 0x7f0a054c;
    public static int material_hour_text_input = 0x7f0a054d;
    public static int material_hour_tv = 0x7f0a054e;
    public static int material_label = 0x7f0a054f;
    public static int material_minute_text_input = 0x7f0a0550;
    public static int material_minute_tv = 0x7f0a0551;
    public static int material_textinput_timepicker = 0x7f0a0552;
    public static int material_timepicker_cancel_button = 0x7f0a0553;
    public static int material_timepicker_container = 0x7f0a0554;
    public static int material_timepicker_mode_button = 0x7f0a0555;
    public static int material_timepicker_ok_button = 0x7f0a0556;
    public static int material_timepicker_view = 0x7f0a0557;
    public static int material_value_index = 0x7f0a0558;
    public static int matrix = 0x7f0a0559;
    public static int mcv_native_wide_parent = 0x7f0a055b;
    public static int message = 0x7f0a056f;
    public static int middle = 0x7f0a0571;
    public static int mini = 0x7f0a0572;
    public static int month_grid = 0x7f0a0578;
    public static int month_navigation_bar = 0x7f0a0579;
    public static int month_navigation_fragment_toggle = 0x7f0a057a;
    public static int month_navigation_next = 0x7f0a057b;
    public static int month_navigation_previous = 0x7f0a057c;
    public static int month_title = 0x7f0a057d;
    public static int motion_base = 0x7f0a057e;
    public static int mtrl_anchor_parent = 0x7f0a0583;
    public static int mtrl_calendar_day_selector_frame = 0x7f0a0584;
    public static int mtrl_calendar_days_of_week = 0x7f0a0585;
    public static int mtrl_calendar_frame = 0x7f0a0586;
    public static int mtrl_calendar_main_pane = 0x7f0a0587;
    public static int mtrl_calendar_months = 0x7f0a0588;
    public static int mtrl_calendar_selection_frame = 0x7f0a0589;
    public static int mtrl_calendar_text_input_frame = 0x7f0a058a;
    public static int mtrl_calendar_year_selector_frame = 0x7f0a058b;
    public static int mtrl_card_checked_layer_id = 0x7f0a058c;
    public static int mtrl_child_content_container = 0x7f0a058d;
    public static int mtrl_internal_children_alpha_tag = 0x7f0a058e;
    public static int mtrl_motion_snapshot_view = 0x7f0a058f;
    public static int mtrl_picker_fullscreen = 0x7f0a0590;
    public static int mtrl_picker_header = 0x7f0a0591;
    public static int mtrl_picker_header_selection_text = 0x7f0a0592;
    public static int mtrl_picker_header_title_and_selection = 0x7f0a0593;
    public static int mtrl_picker_header_toggle = 0x7f0a0594;
    public static int mtrl_picker_text_input_date = 0x7f0a0595;
    public static int mtrl_picker_text_input_range_end = 0x7f0a0596;
    public static int mtrl_picker_text_input_range_start = 0x7f0a0597;
    public static int mtrl_picker_title_text = 0x7f0a0598;
    public static int mtrl_view_tag_bottom_padding = 0x7f0a0599;
    public static int multiply = 0x7f0a059b;
    public static int native_ad_banner_container = 0x7f0a059c;
    public static int native_ad_cta = 0x7f0a059f;
    public static int native_ad_cta_container = 0x7f0a05a0;
    public static int native_ad_cta_parent = 0x7f0a05a1;
    public static int native_ad_description = 0x7f0a05a2;
    public static int native_ad_icon = 0x7f0a05a3;
    public static int native_ad_icon_parent = 0x7f0a05a4;
    public static int native_ad_media = 0x7f0a05a6;
    public static int native_ad_media_container = 0x7f0a05a7;
    public static int native_ad_privacy = 0x7f0a05a8;
    public static int native_ad_privacy_container = 0x7f0a05a9;
    public static int native_ad_sponsored = 0x7f0a05aa;
    public static int native_ad_tag = 0x7f0a05ab;
    public static int native_ad_tag_container = 0x7f0a05ac;
    public static int native_ad_title = 0x7f0a05ad;
    public static int native_ad_view = 0x7f0a05ae;
    public static int native_ad_warnings = 0x7f0a05b0;
    public static int native_btn_right = 0x7f0a05b2;
    public static int navigation_bar_item_active_indicator_view = 0x7f0a05bb;
    public static int navigation_bar_item_icon_container = 0x7f0a05bc;
    public static int navigation_bar_item_icon_view = 0x7f0a05bd;
    public static int navigation_bar_item_labels_group = 0x7f0a05be;
    public static int navigation_bar_item_large_label_view = 0x7f0a05bf;
    public static int navigation_bar_item_small_label_view = 0x7f0a05c0;
    public static int navigation_header_container = 0x7f0a05c1;
    public static int neverCompleteToEnd = 0x7f0a05c3;
    public static int neverCompleteToStart = 0x7f0a05c4;
    public static int noRecentKeyword = 0x7f0a05c8;
    public static int noState = 0x7f0a05ca;
    public static int noThemeView = 0x7f0a05cb;
    public static int none = 0x7f0a05cd;
    public static int normal = 0x7f0a05ce;
    public static int north = 0x7f0a05cf;
    public static int notification_background = 0x7f0a05de;
    public static int notification_main_column = 0x7f0a05df;
    public static int notification_main_column_container = 0x7f0a05e0;
    public static int off = 0x7f0a05e4;
    public static int on = 0x7f0a05e9;
    public static int outline = 0x7f0a05fa;
    public static int outward = 0x7f0a05fb;
    public static int overshoot = 0x7f0a0601;
    public static int packed = 0x7f0a0602;
    public static int parallax = 0x7f0a0605;
    public static int parent = 0x7f0a0606;
    public static int parentPanel = 0x7f0a0607;
    public static int parentRelative = 0x7f0a0608;
    public static int parent_matrix = 0x7f0a0609;
    public static int password_toggle = 0x7f0a060a;
    public static int path = 0x7f0a060b;
    public static int pathRelative = 0x7f0a060c;
    public static int percent = 0x7f0a0612;
    public static int pin = 0x7f0a0615;
    public static int position = 0x7f0a0634;
    public static int postLayout = 0x7f0a0635;
    public static int pressed = 0x7f0a0636;
    public static int progress_circular = 0x7f0a063c;
    public static int progress_horizontal = 0x7f0a063d;
    public static int radio = 0x7f0a0641;
    public static int radioAdult = 0x7f0a0642;
    public static int radioEtc = 0x7f0a0643;
    public static int radioGroupType = 0x7f0a0644;
    public static int radioLicense = 0x7f0a0645;
    public static int radioSpam = 0x7f0a0646;
    /**
     * Each search group of three is ordered all, gif, photo by name, and the values follow that
     * order: rb_search_all is 0x7f0a0655 and rb_search_photo is 0x7f0a0657. The
     * rb_theme_photo_search_result_ group resumes at 0x7f0a0659, after one unnamed value.
     */
    public static int rb_search_all = 0x7f0a0655;
    public static int rb_search_gif = 0x7f0a0656;
    public static int rb_search_photo = 0x7f0a0657;
    public static int rb_theme_photo_search_result_all = 0x7f0a0659;
    public static int rb_theme_photo_search_result_gif = 0x7f0a065a;
    public static int rb_theme_photo_search_result_photo = 0x7f0a065b;
    public static int recentKeyword = 0x7f0a065c;
    public static int recentKeywordList = 0x7f0a065d;
    public static int recentKeywordMenu = 0x7f0a065e;
    public static int rectangles = 0x7f0a0661;
    public static int recyclerview = 0x7f0a0664;
    public static int restart = 0x7f0a066a;
    public static int reverse = 0x7f0a066b;
    public static int reverseSawtooth = 0x7f0a066c;
    public static int rg_search_title = 0x7f0a0674;
    public static int rg_theme_photo_search_result = 0x7f0a0675;
    public static int right = 0x7f0a0676;
    public static int rightToLeft = 0x7f0a0677;
    public static int right_icon = 0x7f0a0678;
    public static int right_side = 0x7f0a0679;
    public static int rl_ad = 0x7f0a067b;
    public static int rl_base_contents = 0x7f0a067d;
    public static int rl_dialog_report_line = 0x7f0a0692;
    public static int rl_icon_ad_parent = 0x7f0a06a1;
    public static int rl_keyword = 0x7f0a06a8;
    public static int rl_keyword_more = 0x7f0a06a9;
    public static int rl_list_theme_indicator = 0x7f0a06b0;
    public static int rl_photo_edit_progress = 0x7f0a06c4;
    public static int rl_photo_edit_progress_bg = 0x7f0a06c5;
    public static int rl_promotion = 0x7f0a06c6;
    public static int rl_search_title_checkbox = 0x7f0a06cb;
    public static int rl_search_title_recommend = 0x7f0a06cc;
    public static int rl_theme_design_image_cover = 0x7f0a06d8;
    public static int rl_theme_design_item_cover = 0x7f0a06d9;
    public static int rl_theme_function = 0x7f0a06da;
    public static int rl_theme_my_custom = 0x7f0a06db;
    public static int rl_theme_photo_search_result_checkbox = 0x7f0a06dc;
    public static int rl_theme_photo_search_result_text = 0x7f0a06dd;
    public static int rl_theme_recommend_title = 0x7f0a06de;
    public static int rl_title_search_image = 0x7f0a06df;
    public static int rounded = 0x7f0a06ed;
    public static int row_index_key = 0x7f0a06f0;
    public static int rv_contents_list = 0x7f0a06fc;
    public static int rv_list = 0x7f0a0709;
    public static int save_non_transition_alpha = 0x7f0a0717;
    public static int save_overlay_view = 0x7f0a0718;
    public static int sawtooth = 0x7f0a0719;
    public static int scale = 0x7f0a071d;
    public static int screen = 0x7f0a071e;
    public static int scrollIndicatorDown = 0x7f0a0720;
    public static int scrollIndicatorUp = 0x7f0a0721;
    public static int scrollView = 0x7f0a0722;
    public static int scrollable = 0x7f0a0723;
    public static int search_area = 0x7f0a0725;
    public static int search_badge = 0x7f0a0726;
    public static int search_bar = 0x7f0a0727;
    public static int search_button = 0x7f0a0729;
    public static int search_close_btn = 0x7f0a072a;
    public static int search_edit_frame = 0x7f0a072b;
    public static int search_go_btn = 0x7f0a072c;
    public static int search_mag_icon = 0x7f0a072d;
    public static int search_plate = 0x7f0a072e;
    public static int search_src_text = 0x7f0a072f;
    public static int search_voice_btn = 0x7f0a0730;
    public static int selectIndicator = 0x7f0a0738;
    public static int select_dialog_listview = 0x7f0a0739;
    public static int selected = 0x7f0a073a;
    public static int selection_type = 0x7f0a073b;
    public static int sharedValueSet = 0x7f0a0747;
    public static int sharedValueUnset = 0x7f0a0748;
    public static int shortcut = 0x7f0a0749;
    public static int sin = 0x7f0a0751;
    public static int skipped = 0x7f0a0754;
    public static int slide = 0x7f0a0758;
    public static int snackbar_action = 0x7f0a0769;
    public static int snackbar_text = 0x7f0a076a;
    public static int software = 0x7f0a076d;
    public static int south = 0x7f0a076f;
    public static int spacer = 0x7f0a0776;
    public static int special_effects_controller_view_tag = 0x7f0a0777;
    public static int spinner_placement = 0x7f0a077b;
    public static int spline = 0x7f0a077d;
    public static int split_action_bar = 0x7f0a077e;
    public static int spread = 0x7f0a077f;
    public static int spread_inside = 0x7f0a0780;
    public static int spring = 0x7f0a0781;
    public static int square = 0x7f0a0782;
    public static int src_atop = 0x7f0a0783;
    public static int src_in = 0x7f0a0784;
    public static int src_over = 0x7f0a0785;
    public static int standard = 0x7f0a0787;
    public static int start = 0x7f0a0788;
    public static int startHorizontal = 0x7f0a0789;
    public static int startToEnd = 0x7f0a078a;
    public static int startVertical = 0x7f0a078b;
    public static int staticLayout = 0x7f0a078c;
    public static int staticPostLayout = 0x7f0a078d;
    public static int stop = 0x7f0a0790;
    public static int stretch = 0x7f0a0791;
    public static int submenuarrow = 0x7f0a0793;
    public static int submit_area = 0x7f0a0794;
    public static int tabMode = 0x7f0a07b2;
    /**
     * tab_0–tab_4 are continuous, so tab_n equals 0x7f0a07b3 + n for n from 0 to 4. For example,
     * tab_3 is 0x7f0a07b6. Unlike the accessibility_custom_action_ group, the suffixes here have
     * one digit, so adding to tab_0 gives the right field.
     */
    public static int tab_0 = 0x7f0a07b3;
    public static int tab_1 = 0x7f0a07b4;
    public static int tab_2 = 0x7f0a07b5;
    public static int tab_3 = 0x7f0a07b6;
    public static int tab_4 = 0x7f0a07b7;
    public static int tab_button_seperator = 0x7f0a07b8;
    public static int tab_content = 0x7f0a07ba;
    /**
     * The 13 tag_ names fill 0x7f0a07bb through 0x7f0a07c7 with no gaps. They pick up straight
     * after tab_content at 0x7f0a07ba.
     */
    public static int tag_accessibility_actions = 0x7f0a07bb;
    public static int tag_accessibility_clickable_spans = 0x7f0a07bc;
    public static int tag_accessibility_heading = 0x7f0a07bd;
    public static int tag_accessibility_pane_title = 0x7f0a07be;
    public static int tag_on_apply_window_listener = 0x7f0a07bf;
    public static int tag_on_receive_content_listener = 0x7f0a07c0;
    public static int tag_on_receive_content_mime_types = 0x7f0a07c1;
    public static int tag_screen_reader_focusable = 0x7f0a07c2;
    public static int tag_state_description = 0x7f0a07c3;
    public static int tag_transition_group = 0x7f0a07c4;
    public static int tag_unhandled_key_event_manager = 0x7f0a07c5;
    public static int tag_unhandled_key_listeners = 0x7f0a07c6;
    public static int tag_window_insets_animation_callback = 0x7f0a07c7;
    public static int tb_base = 0x7f0a07c8;
    public static int test_keyboard = 0x7f0a07cf;
    public static int text = 0x7f0a07d0;
    public static int text2 = 0x7f0a07d1;
    public static int textSpacerNoButtons = 0x7f0a07d3;
    public static int textSpacerNoTitle = 0x7f0a07d4;
    public static int textView = 0x7f0a07d7;
    public static int text_ad_priority = 0x7f0a07de;
    public static int text_ad_rate = 0x7f0a07df;
    public static int text_ad_title = 0x7f0a07e0;
    public static int text_input_end_icon = 0x7f0a07e2;
    public static int text_input_error_icon = 0x7f0a07e3;
    public static int text_input_start_icon = 0x7f0a07e4;
    public static int text_name = 0x7f0a07e7;
    public static int text_result = 0x7f0a07e8;
    public static int textinput_counter = 0x7f0a07ec;
    public static int textinput_error = 0x7f0a07ed;
    public static int textinput_helper_text = 0x7f0a07ee;
    public static int textinput_placeholder = 0x7f0a07ef;
    public static int textinput_prefix_text = 0x7f0a07f0;
    public static int textinput_suffix_text = 0x7f0a07f1;
    public static int themeMainContent = 0x7f0a07f7;
    public static int themeMyTopBanner = 0x7f0a07f8;
    public static int theme_preview = 0x7f0a07fa;
    public static int time = 0x7f0a07fb;
    public static int title = 0x7f0a07fd;
    public static int titleDividerNoCustom = 0x7f0a07fe;
    public static int title_template = 0x7f0a07ff;
    public static int toolbar = 0x7f0a0805;
    public static int top = 0x7f0a080e;
    public static int topPanel = 0x7f0a080f;
    public static int touch_outside = 0x7f0a0814;
    public static int transition_current_scene = 0x7f0a0818;
    public static int transition_layout_save = 0x7f0a0819;
    public static int transition_position = 0x7f0a081a;
    public static int transition_scene_layoutid_cache = 0x7f0a081b;
    public static int transition_transform = 0x7f0a081c;
    public static int triangle = 0x7f0a082e;
    public static int tvDetailLength = 0x7f0a0845;
    public static int tvNotiAllow = 0x7f0a084f;
    public static int tv_actionbar_title = 0x7f0a086f;
    public static int tv_ad_title = 0x7f0a0874;
    public static int tv_confirm = 0x7f0a089b;
    public static int tv_contents = 0x7f0a089f;
    public static int tv_design_down_cnt = 0x7f0a08af;
    public static int tv_gif_recommend = 0x7f0a08c1;
    public static int tv_gif_recommend_more = 0x7f0a08c2;
    public static int tv_keyword = 0x7f0a08d6;
    public static int tv_name = 0x7f0a08ea;
    public static int tv_new = 0x7f0a08eb;
    public static int tv_number = 0x7f0a08f5;
    public static int tv_photo_edit_progress = 0x7f0a0900;
    public static int tv_photo_recommend_more = 0x7f0a0902;
    public static int tv_photo_recommend_title = 0x7f0a0903;
    public static int tv_promotion_count = 0x7f0a0908;
    public static int tv_select = 0x7f0a0912;
    public static int tv_theme_photo_clean_web_circumstances = 0x7f0a0930;
    public static int tv_theme_photo_search_result_text = 0x7f0a0931;
    public static int tv_theme_photo_suggest_prohibited_word = 0x7f0a0932;
    public static int tv_title = 0x7f0a0934;
    public static int unchecked = 0x7f0a0945;
    public static int uniform = 0x7f0a0946;
    public static int unlabeled = 0x7f0a0947;
    public static int up = 0x7f0a0948;
    public static int vertical_only = 0x7f0a094b;
    public static int view_badge = 0x7f0a0959;
    /**
     * horizon1 and horizon2 sit on adjacent values, 0x7f0a095d and 0x7f0a095e, and the vertical
     * name follows at 0x7f0a095f.
     */
    public static int view_image_margin_horizon1 = 0x7f0a095d;
    public static int view_image_margin_horizon2 = 0x7f0a095e;
    public static int view_image_margin_vertical = 0x7f0a095f;
    public static int view_offset_helper = 0x7f0a0964;
    public static int view_outline = 0x7f0a0965;
    public static int view_padding = 0x7f0a0966;
    public static int view_recent_photo_search_line = 0x7f0a0968;
    public static int view_toolbar = 0x7f0a096b;
    public static int view_transition = 0x7f0a096d;
    /**
     * The four view_tree_ names are continuous, from 0x7f0a096e to 0x7f0a0971, and visible and its
     * sibling continue the run at 0x7f0a0972–0x7f0a0973.
     */
    public static int view_tree_lifecycle_owner = 0x7f0a096e;
    public static int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a096f;
    public static int view_tree_saved_state_registry_owner = 0x7f0a0970;
    public static int view_tree_view_model_store_owner = 0x7f0a0971;
    public static int visible = 0x7f0a0972;
    public static int visible_removing_fragment_view_tag = 0x7f0a0973;
    public static int vp_promotion = 0x7f0a097a;
    public static int vp_top_list = 0x7f0a097e;
    public static int west = 0x7f0a098f;
    public static int wide = 0x7f0a0991;
    /**
     * wideADContainer (0x7f0a0992) and wide_ad_container (0x7f0a0993) differ only by 1, yet they
     * are separate fields. The camelCase name sorts first because 'A' comes before '_'.
     */
    public static int wideADContainer = 0x7f0a0992;
    public static int wide_ad_container = 0x7f0a0993;
    public static int with_icon = 0x7f0a09a6;
    public static int withinBounds = 0x7f0a09a7;
    public static int wrap = 0x7f0a09a8;
    public static int wrap_content = 0x7f0a09a9;
    public static int wrap_content_constrained = 0x7f0a09aa;
    public static int wv_ad = 0x7f0a09af;
    public static int x_left = 0x7f0a09b2;
    /**
     * This is the largest value in the table, 0x7f0a09b3, which is 2131364275 in decimal. Its low
     * 16 bits are 0x09b3, or 2483. It is still below Integer.MAX_VALUE (2147483647), so every
     * value here is a positive int. Adding a field after this one while keeping the rising order
     * means giving it a value above 0x7f0a09b3.
     */
    public static int x_right = 0x7f0a09b3;
}
