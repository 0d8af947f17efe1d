package com.alvolor.talkingtranslator;

/**
 * Each field names the animation of the same name in R (Debian's aapt gives attr the type 0x01 that these
 * ids once had, so the old numbers cannot be kept and named nothing).
 * Fields are not final, so any assignment changes what later readers see.
 */
public abstract class AnimationResources {
    public static int anim_fade_in = R.anim.anim_fade_in;
    public static int anim_fade_out = R.anim.anim_fade_out;
    public static int item_anim_from_left = R.anim.item_anim_from_left;
    public static int layout_anim_slide_left = R.anim.layout_anim_slide_left;
    public static int slide_down = R.anim.slide_down;
    public static int slide_up = R.anim.slide_up;
}
