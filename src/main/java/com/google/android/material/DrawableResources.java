/*
 * Holds a table of named int values, one public static field per drawable name, and nothing else:
 * there are no methods and no logic, and the only state is the fields themselves. Callers read a
 * field by name to get its number, and nothing here maps a number back to a name. The values rise
 * strictly in declaration order, so each name has a distinct number, but they run in consecutive
 * blocks separated by gaps. The fields are not final, so callers read them at run time rather than
 * having them copied in, and any code that can reach them can reassign them.
 */
package com.google.android.material;

/**
 * Declared abstract and without a constructor of its own, so it cannot be created with new, and
 * the fields are reached through the class name. A subclass would share these same static fields,
 * not get copies of them.
 */
public abstract class DrawableResources {

    /**
     * Without final these are not constant variables, so javac will not inline the number into
     * other classes, and a switch cannot use them as case labels; an if chain or a map has to be
     * used instead. A reassignment made through any class is seen by every later read in the same
     * class loader. From here to abc_vector_test the values run without a gap, from 2131230771
     * through 2131230849: 79 names for 79 numbers.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230771;

    public static int abc_action_bar_item_background_material = 2131230772;

    public static int abc_btn_borderless_material = 2131230773;

    public static int abc_btn_check_material = 2131230774;

    public static int abc_btn_check_material_anim = 2131230775;

    public static int abc_btn_check_to_on_mtrl_000 = 2131230776;

    public static int abc_btn_check_to_on_mtrl_015 = 2131230777;

    public static int abc_btn_colored_material = 2131230778;

    public static int abc_btn_default_mtrl_shape = 2131230779;

    public static int abc_btn_radio_material = 2131230780;

    public static int abc_btn_radio_material_anim = 2131230781;

    public static int abc_btn_radio_to_on_mtrl_000 = 2131230782;

    public static int abc_btn_radio_to_on_mtrl_015 = 2131230783;

    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230784;

    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230785;

    public static int abc_cab_background_internal_bg = 2131230786;

    public static int abc_cab_background_top_material = 2131230787;

    public static int abc_cab_background_top_mtrl_alpha = 2131230788;

    public static int abc_control_background_material = 2131230789;

    public static int abc_dialog_material_background = 2131230790;

    public static int abc_edit_text_material = 2131230791;

    public static int abc_ic_ab_back_material = 2131230792;

    public static int abc_ic_arrow_drop_right_black_24dp = 2131230793;

    public static int abc_ic_clear_material = 2131230794;

    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230795;

    public static int abc_ic_go_search_api_material = 2131230796;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230797;

    public static int abc_ic_menu_cut_mtrl_alpha = 2131230798;

    public static int abc_ic_menu_overflow_material = 2131230799;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230800;

    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230801;

    public static int abc_ic_menu_share_mtrl_alpha = 2131230802;

    public static int abc_ic_search_api_material = 2131230803;

    public static int abc_ic_voice_search_api_material = 2131230804;

    public static int abc_item_background_holo_dark = 2131230805;

    public static int abc_item_background_holo_light = 2131230806;

    public static int abc_list_divider_material = 2131230807;

    public static int abc_list_divider_mtrl_alpha = 2131230808;

    public static int abc_list_focused_holo = 2131230809;

    public static int abc_list_longpressed_holo = 2131230810;

    public static int abc_list_pressed_holo_dark = 2131230811;

    public static int abc_list_pressed_holo_light = 2131230812;

    public static int abc_list_selector_background_transition_holo_dark = 2131230813;

    public static int abc_list_selector_background_transition_holo_light = 2131230814;

    public static int abc_list_selector_disabled_holo_dark = 2131230815;

    public static int abc_list_selector_disabled_holo_light = 2131230816;

    public static int abc_list_selector_holo_dark = 2131230817;

    public static int abc_list_selector_holo_light = 2131230818;

    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230819;

    public static int abc_popup_background_mtrl_mult = 2131230820;

    public static int abc_ratingbar_indicator_material = 2131230821;

    public static int abc_ratingbar_material = 2131230822;

    public static int abc_ratingbar_small_material = 2131230823;

    public static int abc_scrubber_control_off_mtrl_alpha = 2131230824;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230825;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230826;

    public static int abc_scrubber_primary_mtrl_alpha = 2131230827;

    public static int abc_scrubber_track_mtrl_alpha = 2131230828;

    public static int abc_seekbar_thumb_material = 2131230829;

    public static int abc_seekbar_tick_mark_material = 2131230830;

    public static int abc_seekbar_track_material = 2131230831;

    public static int abc_spinner_mtrl_am_alpha = 2131230832;

    public static int abc_spinner_textfield_background_material = 2131230833;

    public static int abc_star_black_48dp = 2131230834;

    public static int abc_star_half_black_48dp = 2131230835;

    public static int abc_switch_thumb_material = 2131230836;

    public static int abc_switch_track_mtrl_alpha = 2131230837;

    public static int abc_tab_indicator_material = 2131230838;

    public static int abc_tab_indicator_mtrl_alpha = 2131230839;

    public static int abc_text_cursor_material = 2131230840;

    public static int abc_text_select_handle_left_mtrl = 2131230841;

    public static int abc_text_select_handle_middle_mtrl = 2131230842;

    public static int abc_text_select_handle_right_mtrl = 2131230843;

    public static int abc_textfield_activated_mtrl_alpha = 2131230844;

    public static int abc_textfield_default_mtrl_alpha = 2131230845;

    public static int abc_textfield_search_activated_mtrl_alpha = 2131230846;

    public static int abc_textfield_search_default_mtrl_alpha = 2131230847;

    public static int abc_textfield_search_material = 2131230848;

    /**
     * Last of the first consecutive block. The next value, 2131231010, is 161 higher, so the 160
     * numbers in between have no name in this class, and searching the fields for one of them
     * finds nothing.
     */
    public static int abc_vector_test = 2131230849;

    public static int avd_hide_password = 2131231010;

    public static int avd_show_password = 2131231011;

    /**
     * Starts a new block 72 above the preceding 2131231011. The checkbox names sit at 2131231083
     * to 2131231086, and the radio names resume 12 higher, at 2131231098 to 2131231101.
     */
    public static int btn_checkbox_checked_mtrl = 2131231083;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231084;

    public static int btn_checkbox_unchecked_mtrl = 2131231085;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231086;

    public static int btn_radio_off_mtrl = 2131231098;

    public static int btn_radio_off_to_on_mtrl_animation = 2131231099;

    public static int btn_radio_on_mtrl = 2131231100;

    public static int btn_radio_on_to_off_mtrl_animation = 2131231101;

    /**
     * A block of five consecutive values, 2131231172 to 2131231176, after a gap of 71 from
     * 2131231101.
     */
    public static int design_fab_background = 2131231172;

    public static int design_ic_visibility = 2131231173;

    public static int design_ic_visibility_off = 2131231174;

    public static int design_password_eye = 2131231175;

    public static int design_snackbar_background = 2131231176;

    /**
     * Follows a gap of 240 from 2131231176. Through ic_search_black_24 the steps between
     * neighbours are 9, 1, 2, 2, 1, 1, 7, 1, 1, 1 and 2, so the rising order holds here with only
     * short gaps.
     */
    public static int ic_arrow_back_black_24 = 2131231416;

    public static int ic_clear_black_24 = 2131231425;

    public static int ic_clock_black_24dp = 2131231426;

    public static int ic_keyboard_black_24dp = 2131231428;

    public static int ic_m3_chip_check = 2131231430;

    public static int ic_m3_chip_checked_circle = 2131231431;

    public static int ic_m3_chip_close = 2131231432;

    public static int ic_mtrl_checked_circle = 2131231439;

    public static int ic_mtrl_chip_checked_black = 2131231440;

    public static int ic_mtrl_chip_checked_circle = 2131231441;

    public static int ic_mtrl_chip_close_circle = 2131231442;

    public static int ic_search_black_24 = 2131231444;

    /**
     * The largest jump in the class: 2131232359 is 915 above 2131231444. From this field to
     * material_ic_menu_arrow_up_black_24dp the values are consecutive, 21 names for 2131232359
     * through 2131232379.
     */
    public static int m3_avd_hide_password = 2131232359;

    public static int m3_avd_show_password = 2131232360;

    public static int m3_bottom_sheet_drag_handle = 2131232361;

    public static int m3_password_eye = 2131232362;

    public static int m3_popupmenu_background_overlay = 2131232363;

    public static int m3_radiobutton_ripple = 2131232364;

    public static int m3_selection_control_ripple = 2131232365;

    public static int m3_tabs_background = 2131232366;

    public static int m3_tabs_line_indicator = 2131232367;

    public static int m3_tabs_rounded_line_indicator = 2131232368;

    public static int m3_tabs_transparent_background = 2131232369;

    public static int material_cursor_drawable = 2131232370;

    public static int material_ic_calendar_black_24dp = 2131232371;

    public static int material_ic_clear_black_24dp = 2131232372;

    public static int material_ic_edit_black_24dp = 2131232373;

    public static int material_ic_keyboard_arrow_left_black_24dp = 2131232374;

    public static int material_ic_keyboard_arrow_next_black_24dp = 2131232375;

    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131232376;

    public static int material_ic_keyboard_arrow_right_black_24dp = 2131232377;

    public static int material_ic_menu_arrow_down_black_24dp = 2131232378;

    public static int material_ic_menu_arrow_up_black_24dp = 2131232379;

    /**
     * Resumes 9 above 2131232379 and then runs without a gap for 37 names, up to
     * mtrl_tabs_default_indicator at 2131232424.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131232388;

    public static int mtrl_checkbox_button = 2131232389;

    public static int mtrl_checkbox_button_checked_unchecked = 2131232390;

    public static int mtrl_checkbox_button_icon = 2131232391;

    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131232392;

    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131232393;

    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131232394;

    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131232395;

    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131232396;

    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131232397;

    public static int mtrl_checkbox_button_unchecked_checked = 2131232398;

    public static int mtrl_dialog_background = 2131232399;

    public static int mtrl_dropdown_arrow = 2131232400;

    public static int mtrl_ic_arrow_drop_down = 2131232401;

    public static int mtrl_ic_arrow_drop_up = 2131232402;

    public static int mtrl_ic_cancel = 2131232403;

    public static int mtrl_ic_check_mark = 2131232404;

    public static int mtrl_ic_checkbox_checked = 2131232405;

    public static int mtrl_ic_checkbox_unchecked = 2131232406;

    public static int mtrl_ic_error = 2131232407;

    public static int mtrl_ic_indeterminate = 2131232408;

    public static int mtrl_navigation_bar_item_background = 2131232409;

    public static int mtrl_popupmenu_background = 2131232410;

    public static int mtrl_popupmenu_background_overlay = 2131232411;

    public static int mtrl_switch_thumb = 2131232412;

    public static int mtrl_switch_thumb_checked = 2131232413;

    public static int mtrl_switch_thumb_checked_pressed = 2131232414;

    public static int mtrl_switch_thumb_checked_unchecked = 2131232415;

    public static int mtrl_switch_thumb_pressed = 2131232416;

    public static int mtrl_switch_thumb_pressed_checked = 2131232417;

    public static int mtrl_switch_thumb_pressed_unchecked = 2131232418;

    public static int mtrl_switch_thumb_unchecked = 2131232419;

    public static int mtrl_switch_thumb_unchecked_checked = 2131232420;

    public static int mtrl_switch_thumb_unchecked_pressed = 2131232421;

    public static int mtrl_switch_track = 2131232422;

    public static int mtrl_switch_track_decoration = 2131232423;

    public static int mtrl_tabs_default_indicator = 2131232424;

    /**
     * 2131232426 skips one value after 2131232424. The notification names then run consecutively
     * to 2131232434, skip 2131232435, and continue from 2131232436 to 2131232439.
     */
    public static int navigation_empty_icon = 2131232426;

    public static int notification_action_background = 2131232427;

    public static int notification_bg = 2131232428;

    public static int notification_bg_low = 2131232429;

    public static int notification_bg_low_normal = 2131232430;

    public static int notification_bg_low_pressed = 2131232431;

    public static int notification_bg_normal = 2131232432;

    public static int notification_bg_normal_pressed = 2131232433;

    public static int notification_icon_background = 2131232434;

    public static int notification_template_icon_bg = 2131232436;

    public static int notification_template_icon_low_bg = 2131232437;

    public static int notification_tile_bg = 2131232438;

    public static int notify_panel_notification_icon_bg = 2131232439;

    /**
     * Jumps 87 from 2131232439. The two tooltip names that follow sit 7 higher still, at
     * 2131232533 and 2131232534, the largest values in the class.
     */
    public static int test_level_drawable = 2131232526;

    public static int tooltip_frame_dark = 2131232533;

    public static int tooltip_frame_light = 2131232534;
}
