package com.obdevan.keyboard.api;

import android.graphics.drawable.Drawable;

/**
 * What the host app shows in the keyboard's top bar: an icon, a left and a right label, and what a
 * click does.
 */
public class CustomKeyboardTopInfo {
    public Drawable icon;
    public String lableLeft;
    public String labelRight;
    public OnClickListener listener;

    public interface OnClickListener {
        void onClick();
    }
}
