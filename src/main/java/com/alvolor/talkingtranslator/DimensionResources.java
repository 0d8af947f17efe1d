/*
 * Holds named int values for dimensions such as margins, paddings, text sizes, heights and widths,
 * as static fields that other code reads by class and name. As with ColorResources, the class is
 * abstract with nothing but fields, so it is never instantiated. Because the fields are not final,
 * they are ordinary variables rather than constants, any code can reassign them, and callers
 * always read the current value. No field is computed from another, so each value changes only
 * where it is declared.
 */
package com.alvolor.talkingtranslator;

/** Dimension resource ids. */
public abstract class DimensionResources {
    /**
     * The horizontal margin holds 2131165926 and the vertical one 2131165927. The two are
     * independent, and changing one leaves the other untouched.
     */
    public static int activity_horizontal_margin = 2131165926 ;
    public static int activity_vertical_margin = 2131165927 ;
    public static int infinite_version_info = 2131166684 ;
    public static int indicator_size = 2131166683 ;

    public static int trans_text_default = 2131167629 ;
    public static int trans_text_reduce = 2131167630 ;
    public static int screen_info_text = 2131167546 ;
    public static int default_padding = 2131166004 ;

    public static int inter_transform_width = 2131166686 ;
    public static int inter_mode_padding = 2131166685 ;
    public static int ad_container_height = 2131165928 ;
    public static int banner_ad_height = 2131165984 ;

    public static int chat_message = 2131165992 ;
    public static int btn_random_chat = 2131165987 ;
    public static int start_chat_random = 2131167585 ;
    public static int start_chat_random_padding = 2131167586 ;
    /**
     * msg_media_max_width (2131167248) is declared before msg_media_max_height (2131167247). The
     * two bounds are separate fields with no check between them.
     */
    public static int msg_media_max_width = 2131167248 ;
    public static int msg_media_max_height = 2131167247 ;
    public static int messenger_emoticon_btn = 2131167246 ;

    /**
     * speech_bubble_corners_plus_tail is its own field, not a sum of the two fields around it.
     * Changing speech_bubble_corners or speech_bubble_tail alone leaves it unchanged.
     */
    public static int speech_bubble_tail = 2131167577 ;
    public static int speech_bubble_corners = 2131167574 ;
    public static int speech_bubble_corners_plus_tail = 2131167575 ;
    public static int nav_header_height = 2131167446 ;

    public static int editbox = 2131166561 ;
    /**
     * The three emoticon heights run big, small and very small. emoticon_preview_size, declared
     * further down, holds 2131166563, the number between the big and small values.
     */
    public static int emoticon_big_height = 2131166562 ;
    public static int emoticon_small_height = 2131166564 ;
    public static int emoticon_very_small_height = 2131166565 ;
    public static int radius_selected = 2131167535 ;
    public static int radius_list_in_voice = 2131167534 ;
    public static int finger_size = 2131166666 ;

    public static int ab_title = 2131165844 ;
    public static int default_icon = 2131166002 ;
    public static int list_text = 2131166824 ;

    public static int list_divider = 2131166822 ;
    public static int list_comment = 2131166821 ;
    public static int list_thumbnail_width = 2131166826 ;
    public static int list_thumbnail_height = 2131166825 ;
    public static int list_gradient_bot_padding = 2131166823 ;

    public static int libkbd_notibar_app_icon = 2131166745 ;

    public static int nav_header_vertical_spacing = 2131167447 ;

    public static int discount_event_content = 2131166056 ;
    public static int dialog_radius = 2131166053 ;

    public static int tab_title = 2131167590 ;
    public static int tab_indicator_height = 2131167588 ;
    public static int tab_text = 2131167589 ;
    public static int tab_content_margin = 2131167587 ;

    public static int emoticon_preview_size = 2131166563 ;
    public static int setting_padding = 2131167552 ;
    public static int setting_vertical_space = 2131167557 ;

    public static int set_title = 2131167549 ;
    public static int set_sub = 2131167547 ;
    public static int set_sub_detail = 2131167548 ;
    public static int setting_explain_top_margin = 2131167550 ;

    public static int setting_top_margin = 2131167555 ;
    public static int setting_left_margin = 2131167551 ;
    public static int setting_right_margin = 2131167553 ;
    public static int setting_switch_right_margin = 2131167554 ;
    public static int setting_version_vertical_margin = 2131167556 ;

    public static int space_color_item_margin = 2131167565 ;

    public static int handwriting_stroke_width = 2131166670 ;

    public static int height_handwrite = 2131166671 ;
    public static int height_margin_bookmark = 2131166673 ;
    public static int space_handwrite_candidate_list = 2131167567 ;
    public static int width_circle_stroke = 2131167647 ;

    public static int fassdk_screen_word = 2131166604 ;
    /**
     * The same two names exist in ColorResources with other values, so references must keep the
     * class name.
     */
    public static int fassdk_setting_detail = 2131166607 ;
    public static int fassdk_setting_main = 2131166608 ;
    public static int fassdk_ll_dic_word_margin_bottom_short = 2131166603 ;
    public static int fassdk_default_padding = 2131166602 ;
    public static int space_tran_result_bottom_margin = 2131167572 ;
    public static int space_top_interpreting_text = 2131167571 ;
    public static int space_bottom_interpreting_text = 2131167564 ;
    public static int space_side_interpreting_text = 2131167570 ;
    public static int space_menual_lang_margin = 2131167568 ;
    public static int space_setting_horizontal_margin = 2131167569 ;
    public static int space_tran_result_bottom_padding = 2131167573 ;
    public static int fassdk_bar_height = 2131166601 ;
    /**
     * The _l field is a separate variant of the box height, and nothing here picks between the
     * two.
     */
    public static int fassdk_setting_box_height = 2131166605 ;
    public static int fassdk_setting_box_height_l = 2131166606 ;
    public static int overflow_width = 2131167465 ;
    public static int size_text_fullscreen = 2131167558 ;
    public static int space_fullscreen_text_margin = 2131167566 ;
    /**
     * The interpreting text has three state fields, invalid, on and off. Their values are not
     * declared in that order: invalid is 2131166687, off is 2131166688 and on is 2131166689.
     */
    public static int interpreting_text_invalid = 2131166687 ;
    public static int interpreting_text_on = 2131166689 ;
    public static int interpreting_text_off = 2131166688 ;

    /**
     * height_min_handwrite holds 2131166675 and height_max_handwrite holds 2131166674. The class
     * never compares min with max, so keeping them consistent falls to whatever uses them.
     */
    public static int height_min_handwrite = 2131166675 ;
    public static int height_max_handwrite = 2131166674 ;
    public static int height_interpreting_text = 2131166672 ;

    public static int bubble_text_padding = 2131165988 ;

    public static int new_badge_size = 2131167449 ;
    public static int navigation_new_badge_margin = 2131167448 ;

    public static int speech_bubble_spacing = 2131167576 ;

    /**
     * Each widget layout, 3x1 and 4x2, has a height field followed by a width field.
     */
    public static int translate_widget_3x1_height = 2131167631 ;
    public static int translate_widget_3x1_width = 2131167632 ;
    public static int translate_widget_4x2_height = 2131167633 ;
    public static int translate_widget_4x2_width = 2131167634 ;
    /**
     * The widget paddings cover start, end and top, with separate start and end paddings for text.
     * No bottom padding field exists here.
     */
    public static int translate_widget_padding_start = 2131167636 ;
    public static int translate_widget_padding_end = 2131167635 ;
    public static int translate_widget_padding_top = 2131167637 ;
    public static int translate_widget_text_padding_start = 2131167639 ;
    public static int translate_widget_text_padding_end = 2131167638 ;

    /**
     * The last three fields close the class, and a new field can be appended after them without
     * touching any other declaration.
     */
    public static int tv_message = 2131167644 ;
    public static int tv_noti = 2131167645 ;
    public static int tv_trans = 2131167646 ;

}
