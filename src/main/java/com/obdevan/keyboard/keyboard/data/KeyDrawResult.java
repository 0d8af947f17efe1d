package com.obdevan.keyboard.keyboard.data;

import android.graphics.drawable.Drawable;

/** The drawable to draw a key's label with, and whether the theme supplied it (drawn untinted). */
public class KeyDrawResult {
    public Drawable resultDrawable;
    public boolean bFromTheme;
}
