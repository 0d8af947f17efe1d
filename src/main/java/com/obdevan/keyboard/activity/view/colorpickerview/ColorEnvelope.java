package com.obdevan.keyboard.activity.view.colorpickerview;

import android.graphics.Color;
import android.graphics.Point;

import androidx.annotation.ColorInt;

/**
 * A picked color with the brightness (0..100) and the wheel point it was picked with, so that the
 * picker can be put back where it was.
 */
public class ColorEnvelope {
    @ColorInt
    private int color;
    private String hexCode;
    private int bright;
    private Point selectedPoint;

    public ColorEnvelope(@ColorInt int color, int bright, Point selectedPoint) {
        this.color = color;
        this.hexCode = String.format("%08X", color);
        this.bright = bright;
        this.selectedPoint = selectedPoint;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    /** AARRGGBB without "#". */
    public String getHexCode() {
        return hexCode;
    }

    public int[] getArgb() {
        return new int[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
    }

    public int getBright() {
        return bright;
    }

    public Point getSelectedPoint() {
        return selectedPoint;
    }
}
