/*
 * An immutable pair of width and height; the getters return the same final fields that are also
 * public.
 */
package com.obdevan.keyboard.keyboard.view;

public final class SizeInfo {
    public static final int $stable = 0;
    public final int width;
    public final int height;

    public SizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }
}
