package com.jalvano.feature.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Measures and fonts for the theme screens.
 */
public class GraphicsUtil {
    public static int dpToPixel(Context context, double dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context.getResources().getDisplayMetrics());
    }

    /** The colour at the given opacity (0..1) of its own alpha. */
    public static int makeAlphaColor(int color, float alpha) {
        return android.graphics.Color.argb(Math.round(android.graphics.Color.alpha(color) * alpha),
                android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color));
    }

    /**
     * A filter that shifts brightness (-255..255) and, with grayscale, removes the colour.
     */
    public static android.graphics.ColorMatrixColorFilter getColorMatrixColorFilter(int brightness, boolean grayscale) {
        android.graphics.ColorMatrix matrix = new android.graphics.ColorMatrix();
        if (grayscale) matrix.setSaturation(0f);
        android.graphics.ColorMatrix shift = new android.graphics.ColorMatrix(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
        matrix.postConcat(shift);
        return new android.graphics.ColorMatrixColorFilter(matrix);
    }

    /** Sets the typeface on the view and every text view under it; a null typeface changes nothing. */
    public static void setFont(View view, Typeface typeface) {
        if (view == null || typeface == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setFont(group.getChildAt(i), typeface);
        }
    }
}
