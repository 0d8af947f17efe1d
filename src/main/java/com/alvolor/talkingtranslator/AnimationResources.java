package com.alvolor.talkingtranslator;

/**
 * Fields are not final, so any assignment changes what later readers see.
 */
public abstract class AnimationResources {
    public static int anim_fade_in = 2130771983;
    public static int anim_fade_out = 2130771984;
    public static int item_anim_from_left = 2130772009;
    public static int layout_anim_slide_left = 2130772010;
    public static int slide_down = 2130772032;
    public static int slide_up = 2130772039;
}
