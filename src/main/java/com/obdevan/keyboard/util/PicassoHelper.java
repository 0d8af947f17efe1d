package com.obdevan.keyboard.util;

/** The keyboard's name for the app's one Picasso instance ({@link #getPicasso}). */
public class PicassoHelper extends com.alvolor.talkingtranslator.util.PicassoHelper {
}
