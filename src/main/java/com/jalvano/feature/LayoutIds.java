/*
 * Maps layout names to int identifiers held in public static fields, so callers read a value by
 * name; for example, LayoutIds.abc_tooltip gives 2131558427. There are no methods and no flow of
 * control. The only shared state is the fields themselves, and any code can read or reassign them
 * because none is final. Values rise strictly from the first field to the last, so no two fields
 * share a value, and each name prefix forms its own block of numbers.
 */
package com.jalvano.feature;

/**
 * Being abstract, the class cannot be created with new, and every member is static, so no instance
 * is ever needed to reach a value. Because the fields are not final, Java does not treat them as
 * compile-time constants. Callers therefore read each value when their code runs, and a
 * reassignment is seen by every later read.
 */
public abstract class LayoutIds {
	/**
	 * The abc_ block runs with no gap from 2131558400 to 2131558427, giving 28 fields. That is 427
	 * minus 400 plus 1, which matches the 28 declarations through abc_tooltip.
	 */
	public static int abc_action_bar_title_item = 2131558400;
	public static int abc_action_bar_up_container = 2131558401;
	public static int abc_action_menu_item_layout = 2131558402;
	public static int abc_action_menu_layout = 2131558403;
	public static int abc_action_mode_bar = 2131558404;
	public static int abc_action_mode_close_item_material = 2131558405;
	public static int abc_activity_chooser_view = 2131558406;
	public static int abc_activity_chooser_view_list_item = 2131558407;
	public static int abc_alert_dialog_button_bar_material = 2131558408;
	public static int abc_alert_dialog_material = 2131558409;
	public static int abc_alert_dialog_title_material = 2131558410;
	public static int abc_cascading_menu_item_layout = 2131558411;
	public static int abc_dialog_title_material = 2131558412;
	public static int abc_expanded_menu_layout = 2131558413;
	public static int abc_list_menu_item_checkbox = 2131558414;
	public static int abc_list_menu_item_icon = 2131558415;
	public static int abc_list_menu_item_layout = 2131558416;
	public static int abc_list_menu_item_radio = 2131558417;
	public static int abc_popup_menu_header_item_layout = 2131558418;
	public static int abc_popup_menu_item_layout = 2131558419;
	public static int abc_screen_content_include = 2131558420;
	public static int abc_screen_simple = 2131558421;
	public static int abc_screen_simple_overlay_action_mode = 2131558422;
	public static int abc_screen_toolbar = 2131558423;
	public static int abc_search_dropdown_item_icons_2line = 2131558424;
	public static int abc_search_view = 2131558425;
	public static int abc_select_dialog_material = 2131558426;
	public static int abc_tooltip = 2131558427;
	/**
	 * After abc_tooltip at 2131558427 the numbering jumps by 28 to 2131558455. Values are
	 * therefore consecutive only inside a block and not across blocks, so code must not find a
	 * neighbour by adding one to an id.
	 */
	public static int admob_empty_layout = 2131558455;
	/**
	 * These two browser_actions_ fields are consecutive, 2131558501 and 2131558502, and the
	 * custom_dialog value below is 26 higher.
	 */
	public static int browser_actions_context_menu_page = 2131558501;
	public static int browser_actions_context_menu_row = 2131558502;
	public static int custom_dialog = 2131558528;
	/**
	 * The design_ block holds 15 fields, 2131558530 through 2131558544, with no gaps, including
	 * across the blank line after design_layout_tab_text. When a field is inserted, its value has
	 * to stay unique, or two names would resolve to the same id.
	 */
	public static int design_bottom_navigation_item = 2131558530;
	public static int design_bottom_sheet_dialog = 2131558531;
	public static int design_layout_snackbar = 2131558532;
	public static int design_layout_snackbar_include = 2131558533;
	public static int design_layout_tab_icon = 2131558534;
	public static int design_layout_tab_text = 2131558535;

	public static int design_menu_item_action_area = 2131558536;
	public static int design_navigation_item = 2131558537;
	public static int design_navigation_item_header = 2131558538;
	public static int design_navigation_item_separator = 2131558539;
	public static int design_navigation_item_subheader = 2131558540;
	public static int design_navigation_menu = 2131558541;
	public static int design_navigation_menu_item = 2131558542;
	public static int design_text_input_end_icon = 2131558543;
	public static int design_text_input_start_icon = 2131558544;
	/**
	 * The finead_ block covers 2131558576 to 2131558641, a span of 66 values, but it has only 53
	 * fields. The sequence skips 13 values, among them 2131558580, 2131558581, 2131558583 and
	 * 2131558591 through 2131558594, so an index taken from this range cannot be treated as dense.
	 */
	public static int finead_activity_ad = 2131558576;
	public static int finead_activity_minigame = 2131558577;
	public static int finead_activity_minigame_launcher = 2131558578;
	public static int finead_activity_test = 2131558579;
	public static int finead_admob_native_container = 2131558582;
	public static int finead_banner_100_layout = 2131558584;

	/**
	 * Numbering continues after the blank line from 2131558584 to 2131558585, so the blank line
	 * splits nothing in the sequence.
	 */
	public static int finead_banner_layout = 2131558585;
	public static int finead_banner_mezo_container = 2131558586;
	public static int finead_close_dialog_layout = 2131558587;
	public static int finead_dialog_alert = 2131558588;
	public static int finead_dialog_locale = 2131558589;
	public static int finead_dialog_password = 2131558590;
	public static int finead_fragment_banner = 2131558595;
	public static int finead_fragment_banner_keyboard_top = 2131558596;
	public static int finead_fragment_banner_wide = 2131558597;
	public static int finead_fragment_close = 2131558598;
	public static int finead_fragment_icon = 2131558599;
	public static int finead_fragment_interstitial = 2131558600;
	public static int finead_fragment_list_banner = 2131558601;
	/**
	 * finead_fragment_reward is 2131558603, two above finead_fragment_list_banner at 2131558601,
	 * because 2131558602 belongs to no field. Nearby, finead_native_ad_cta_button at 2131558605
	 * also follows a skipped value.
	 */
	public static int finead_fragment_reward = 2131558603;
	public static int finead_native_ad_cta_button = 2131558605;
	public static int finead_native_ad_cta_button_v2 = 2131558606;
	public static int finead_native_ad_cta_textview = 2131558607;
	public static int finead_native_ad_tag_view = 2131558608;
	public static int finead_native_ad_tag_view_contents = 2131558609;
	public static int finead_native_ad_tag_view_privacy = 2131558610;
	public static int finead_native_banner_template_view = 2131558612;
	public static int finead_native_banner_template_view_contents = 2131558613;
	public static int finead_native_banner_template_view_v2 = 2131558614;
	public static int finead_native_banner_template_view_v2_kbdtop = 2131558615;
	public static int finead_native_media_view = 2131558616;
	public static int finead_native_wide_banner_template_view = 2131558618;
	public static int finead_view_actionbar_title = 2131558619;
	public static int finead_view_ad_banner = 2131558620;
	public static int finead_view_ad_banner_cardview = 2131558621;
	public static int finead_view_ad_cpi = 2131558622;
	public static int finead_view_ad_cpi_banner = 2131558623;
	public static int finead_view_ad_default = 2131558624;
	public static int finead_view_ad_icon = 2131558625;
	public static int finead_view_ad_platform_contents = 2131558626;
	public static int finead_view_ad_platform_item = 2131558627;
	public static int finead_view_ad_wide_banner = 2131558628;
	public static int finead_view_item_ad = 2131558630;
	public static int finead_view_item_ad_container = 2131558631;
	public static int finead_view_item_locale = 2131558632;
	public static int finead_view_list_item_ad = 2131558633;
	public static int finead_view_list_test_item = 2131558634;
	public static int finead_view_minigame_item = 2131558635;
	public static int finead_view_minigame_top = 2131558636;
	public static int finead_view_minigame_top_item = 2131558637;
	public static int finead_view_remove_ad = 2131558638;
	public static int finead_view_sample_native_wide_banner = 2131558639;
	public static int finead_wide_banner_layout = 2131558641;
	/**
	 * The libthm_ block is dense, with 31 fields from 2131558975 to 2131559005. Before it comes a
	 * jump of 334 from finead_wide_banner_layout at 2131558641.
	 */
	public static int libthm_activity_theme_photo_recommend = 2131558975;
	public static int libthm_activity_theme_photo_search = 2131558976;
	public static int libthm_activity_themeselect_v2 = 2131558977;
	public static int libthm_custom_toast = 2131558978;
	public static int libthm_custom_toast_v2 = 2131558979;
	public static int libthm_dialog_confirm = 2131558980;
	public static int libthm_dialog_gallery_perm = 2131558981;
	public static int libthm_dlg_report_picture = 2131558982;
	public static int libthm_list_item_design_theme = 2131558983;
	public static int libthm_list_item_keyword = 2131558984;
	public static int libthm_list_item_none = 2131558985;
	public static int libthm_list_item_recent_photo_search_key = 2131558986;
	public static int libthm_list_item_title_gallery_image = 2131558987;
	public static int libthm_list_item_title_gif_recommend_image = 2131558988;
	public static int libthm_list_item_title_image_set = 2131558989;
	public static int libthm_list_item_title_photo_recommend_image = 2131558990;
	public static int libthm_list_item_title_search_image = 2131558991;
	public static int libthm_view_2_buttons_dialog = 2131558992;
	public static int libthm_view_2_buttons_radius = 2131558993;
	public static int libthm_view_gif_mark = 2131558994;
	public static int libthm_view_loading_progress = 2131558995;
	public static int libthm_view_popup_keyword_list = 2131558996;
	public static int libthm_view_promotion = 2131558997;
	public static int libthm_view_tab_item_skin_bottom = 2131558998;
	public static int libthm_view_tab_sel_theme_my = 2131558999;
	public static int libthm_view_tab_sel_theme_photo_v2 = 2131559000;
	public static int libthm_view_theme_photo_ad_item = 2131559001;
	public static int libthm_view_theme_photo_banner_ad_item = 2131559002;
	public static int libthm_view_theme_photo_last_ad_item = 2131559003;
	public static int libthm_view_wide_ad = 2131559004;
	public static int libthm_view_wide_banner_ad_item = 2131559005;
	/**
	 * The m3_ fields take 2131559032 through 2131559035, 27 above the last libthm_ value. The
	 * material_ block then starts at 2131559037, so 2131559036 belongs to no field.
	 */
	public static int m3_alert_dialog = 2131559032;
	public static int m3_alert_dialog_actions = 2131559033;
	public static int m3_alert_dialog_title = 2131559034;
	public static int m3_auto_complete_simple_item = 2131559035;
	/**
	 * The material_ block holds 14 consecutive values, 2131559037 through 2131559050, ending at
	 * material_timepicker_textinput_display.
	 */
	public static int material_chip_input_combo = 2131559037;
	public static int material_clock_display = 2131559038;
	public static int material_clock_display_divider = 2131559039;
	public static int material_clock_period_toggle = 2131559040;
	public static int material_clock_period_toggle_land = 2131559041;
	public static int material_clockface_textview = 2131559042;
	public static int material_clockface_view = 2131559043;
	public static int material_radial_view_group = 2131559044;
	public static int material_textinput_timepicker = 2131559045;
	public static int material_time_chip = 2131559046;
	public static int material_time_input = 2131559047;
	public static int material_timepicker = 2131559048;
	public static int material_timepicker_dialog = 2131559049;
	public static int material_timepicker_textinput_display = 2131559050;
	/**
	 * The mtrl_ block holds 30 consecutive values, 2131559077 through 2131559106. The alert
	 * dialog, calendar, snackbar, navigation rail and picker entries all share this single run.
	 */
	public static int mtrl_alert_dialog = 2131559077;
	public static int mtrl_alert_dialog_actions = 2131559078;
	public static int mtrl_alert_dialog_title = 2131559079;
	public static int mtrl_alert_select_dialog_item = 2131559080;
	public static int mtrl_alert_select_dialog_multichoice = 2131559081;
	public static int mtrl_alert_select_dialog_singlechoice = 2131559082;
	public static int mtrl_auto_complete_simple_item = 2131559083;
	public static int mtrl_calendar_day = 2131559084;
	public static int mtrl_calendar_day_of_week = 2131559085;
	public static int mtrl_calendar_days_of_week = 2131559086;
	public static int mtrl_calendar_horizontal = 2131559087;
	public static int mtrl_calendar_month = 2131559088;
	public static int mtrl_calendar_month_labeled = 2131559089;
	public static int mtrl_calendar_month_navigation = 2131559090;
	public static int mtrl_calendar_months = 2131559091;
	public static int mtrl_calendar_vertical = 2131559092;
	public static int mtrl_calendar_year = 2131559093;
	public static int mtrl_layout_snackbar = 2131559094;
	public static int mtrl_layout_snackbar_include = 2131559095;
	public static int mtrl_navigation_rail_item = 2131559096;
	public static int mtrl_picker_actions = 2131559097;
	public static int mtrl_picker_dialog = 2131559098;
	public static int mtrl_picker_fullscreen = 2131559099;
	public static int mtrl_picker_header_dialog = 2131559100;
	public static int mtrl_picker_header_fullscreen = 2131559101;
	public static int mtrl_picker_header_selection_text = 2131559102;
	public static int mtrl_picker_header_title_text = 2131559103;
	public static int mtrl_picker_header_toggle = 2131559104;
	public static int mtrl_picker_text_input_date = 2131559105;
	public static int mtrl_picker_text_input_date_range = 2131559106;
	/**
	 * The six notification_ fields form three consecutive pairs, 2131559111 and 2131559112,
	 * 2131559119 and 2131559120, and 2131559124 and 2131559125, so the values step by 7, then 1,
	 * then 4, then 1.
	 */
	public static int notification_action = 2131559111;
	public static int notification_action_tombstone = 2131559112;
	public static int notification_template_custom_big = 2131559119;
	public static int notification_template_icon_group = 2131559120;
	public static int notification_template_part_chronometer = 2131559124;
	public static int notification_template_part_time = 2131559125;
	/**
	 * The three select_dialog_ fields are consecutive, 2131559149 to 2131559151.
	 */
	public static int select_dialog_item_material = 2131559149;
	public static int select_dialog_multichoice_material = 2131559150;
	public static int select_dialog_singlechoice_material = 2131559151;
	/**
	 * This last field, 2131559160, is the largest value in the class, so any lookup that assumes
	 * the ascending order ends here.
	 */
	public static int support_simple_spinner_dropdown_item = 2131559160;
}
