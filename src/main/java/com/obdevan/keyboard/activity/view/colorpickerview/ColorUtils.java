/*
 * Wraps Color.colorToHSV so callers get a fresh three-element HSV array and need not fill one.
 */
package com.obdevan.keyboard.activity.view.colorpickerview;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtils {

    /** {hue 0..360, saturation 0..1, value 0..1} of the color. */
    public static float[] getColorHSV(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }
}
