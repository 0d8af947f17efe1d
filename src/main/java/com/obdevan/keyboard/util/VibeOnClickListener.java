package com.obdevan.keyboard.util;

import android.view.View;

/**
 * A click listener for the keyboard's panels that gives the keyboard's key vibration (when the
 * user turned it on) before the subclass handles the click; subclasses call super.onClick first.
 */
public class VibeOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v != null) CommonUtil.clickKeyboardButtonVibrate(v);
    }
}
