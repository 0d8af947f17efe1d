package com.lantatix.finechubsdk;

/**
 * Drawable resource ids of the news hub, each named like its R.drawable entry.
 */
public abstract class ChubDrawableRes {
    public static int chub_card_defualt_img = R.drawable.chub_card_defualt_img;
}
