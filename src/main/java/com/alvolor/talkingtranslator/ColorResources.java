/*
 * Holds named int values for colors as static fields, so other code can write
 * ColorResources.blue_main instead of the literal. The class is abstract and declares no members
 * besides fields, so it cannot be created with new and acts only as a namespace. No field is
 * final, so none is a compile-time constant. The compiler does not inline them into callers, and
 * they cannot serve as switch case labels. Any code can reassign one at runtime, and every later
 * read then sees the new value.
 */
package com.alvolor.talkingtranslator;

/** Color resource ids. */
public abstract class ColorResources {
    public static int app_main_theme = 2131099692 ;
    /**
     * The switch thumb colors, their borders and the track off color are single shared values.
     * Only the track on color is declared once per color family, further down.
     */
    public static int apps_switch_thumb_off_color = 2131099716 ;
    public static int apps_switch_thumb_on_color = 2131099718 ;
    public static int apps_switch_thumb_on_border_color = 2131099717 ;
    public static int apps_switch_thumb_off_border_color = 2131099715 ;
    public static int apps_switch_track_off_color = 2131099719 ;
    public static int white = 2131100875 ;
    public static int status_bar = 2131100761 ;
    public static int surface_000 = 2131100762 ;
    public static int surface_100 = 2131100763 ;
    public static int surface_200 = 2131100764 ;
    public static int surface_300 = 2131100765 ;
    public static int surface_400 = 2131100766 ;
    public static int surface_500 = 2131100767 ;
    /**
     * Each family from black to purple has four shades, 50, 100 and 200 plus main. Its matching
     * switch_track_on_color sits in the block after purple.
     */
    public static int black_100 = 2131099724 ;
    public static int black_200 = 2131099725 ;
    public static int black_50 = 2131099726 ;
    public static int black_main = 2131099727 ;
    public static int gray_100 = 2131099877 ;
    public static int gray_200 = 2131099878 ;
    public static int gray_50 = 2131099879 ;
    public static int gray_main = 2131099880 ;
    public static int blue_100 = 2131099729 ;
    public static int blue_200 = 2131099730 ;
    public static int blue_50 = 2131099731 ;
    public static int blue_main = 2131099739 ;
    public static int lightgreen_100 = 2131100050 ;
    public static int lightgreen_200 = 2131100051 ;
    public static int lightgreen_50 = 2131100052 ;
    public static int lightgreen_main = 2131100053 ;
    public static int green_100 = 2131099882 ;
    public static int green_200 = 2131099883 ;
    public static int green_50 = 2131099884 ;
    public static int green_main = 2131099885 ;
    public static int purple_100 = 2131100741 ;
    public static int purple_200 = 2131100742 ;
    public static int purple_50 = 2131100743 ;
    public static int purple_main = 2131100744 ;
    /**
     * One track on color per family declared above. A new family needs an entry here as well as
     * its four shades, or it has no switch color.
     */
    public static int black_switch_track_on_color = 2131099728 ;
    public static int gray_switch_track_on_color = 2131099881 ;
    public static int blue_switch_track_on_color = 2131099740 ;
    public static int lightgreen_switch_track_on_color = 2131100054 ;
    public static int green_switch_track_on_color = 2131099886 ;
    public static int purple_switch_track_on_color = 2131100745 ;


    /**
     * Declaration order does not follow numeric order. yellow_50 holds 2131100878 while yellow_100
     * holds 2131100876, so no code may derive one shade from another by adding an offset.
     */
    public static int yellow_50 = 2131100878 ;
    public static int yellow_100 = 2131100876 ;
    public static int yellow_200 = 2131100877 ;
    public static int yellow_main = 2131100879 ;
    /**
     * blue_lemon adds gradient_start and gradient_end to the usual shades, and its gradient_end
     * (2131099735) is the lower number. jamong, dragon_fruit and mint below repeat that layout.
     */
    public static int blue_lemon_50 = 2131099734 ;
    public static int blue_lemon_100 = 2131099732 ;
    public static int blue_lemon_200 = 2131099733 ;
    public static int blue_lemon_main = 2131099737 ;
    public static int blue_lemon_gradient_start = 2131099736 ;
    public static int blue_lemon_gradient_end = 2131099735 ;
    public static int yellow_switch_track_on_color = 2131100880 ;
    public static int blue_lemon_switch_track_on_color = 2131099738 ;
    public static int edittext_hint = 2131099828 ;


    public static int colorPrimary = 2131099761 ;
    public static int colorPrimaryDark = 2131099762 ;
    public static int colorAccent = 2131099760 ;
    public static int handwriting_color = 2131099887 ;
    /**
     * DimensionResources also declares fassdk_setting_detail and fassdk_setting_main, with values
     * 2131166607 and 2131166608 there versus 2131099839 and 2131099840 here. A reference must name
     * the class, because statically importing both simple names makes them ambiguous.
     */
    public static int fassdk_setting_detail = 2131099839 ;
    public static int fassdk_setting_main = 2131099840 ;
    public static int speech_bubble_bg = 2131100760 ;

    public static int ic_launcher_background = 2131099890 ;

    /**
     * The widget colors come in light and _dark pairs. Each _dark value here is one above its
     * light partner, as with 2131100811 and 2131100812, but nothing in the class ties them
     * together, so each must be edited separately.
     */
    public static int translate_widget_background = 2131100811 ;
    public static int translate_widget_translate_background = 2131100815 ;
    public static int translate_widget_translate_text = 2131100817 ;
    public static int translate_widget_phrase_org_text = 2131100813 ;
    public static int translate_widget_background_dark = 2131100812 ;
    public static int translate_widget_translate_background_dark = 2131100816 ;
    public static int translate_widget_translate_text_dark = 2131100818 ;
    public static int translate_widget_phrase_org_text_dark = 2131100814 ;
    public static int translate_remove_history_bg = 2131100808 ;
    public static int translate_tts_setting_name_color = 2131100809 ;
    public static int translate_tts_setting_type_color = 2131100810 ;

    public static int new_badge_color = 2131100717 ;

    public static int keyNormal = 2131099901 ;
    public static int keyPressed = 2131099902 ;

    public static int libkbd_main_on_color = 2131099946 ;
    public static int libthm_main_on_color = 2131100021 ;
    public static int libkbd_splash_bg = 2131099997 ;
    public static int interpreting_eng_lang_text_color = 2131099891 ;

    /**
     * pink keeps its track on color inside its own block and has no gradient fields, unlike the
     * fruit-named families after it.
     */
    public static int pink_100 = 2131100721 ;
    public static int pink_200 = 2131100722 ;
    public static int pink_50 = 2131100723 ;
    public static int pink_main = 2131100724 ;
    public static int pink_switch_track_on_color = 2131100725 ;

    public static int jamong_50 = 2131099896 ;
    public static int jamong_100 = 2131099894 ;
    public static int jamong_200 = 2131099895 ;
    public static int jamong_main = 2131099899 ;
    public static int jamong_gradient_start = 2131099898 ;
    public static int jamong_gradient_end = 2131099897 ;
    public static int jamong_switch_track_on_color = 2131099900 ;

    public static int dragon_fruit_50 = 2131099823 ;
    public static int dragon_fruit_100 = 2131099821 ;
    public static int dragon_fruit_200 = 2131099822 ;
    public static int dragon_fruit_main = 2131099826 ;
    public static int dragon_fruit_gradient_start = 2131099825 ;
    public static int dragon_fruit_gradient_end = 2131099824 ;
    public static int dragon_fruit_switch_track_on_color = 2131099827 ;


    /**
     * mint is the last family. Its 50 shade, 2131100653, is declared first yet is higher than its
     * 100 shade, 2131100651, the same ordering as yellow.
     */
    public static int mint_50 = 2131100653 ;
    public static int mint_100 = 2131100651 ;
    public static int mint_200 = 2131100652 ;
    public static int mint_main = 2131100656 ;
    public static int mint_gradient_start = 2131100655 ;
    public static int mint_gradient_end = 2131100654 ;
    public static int mint_switch_track_on_color = 2131100657 ;

}
