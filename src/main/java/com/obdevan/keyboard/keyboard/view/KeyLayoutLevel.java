/*
 * Holds three layout level values, using -1 to mean unset, and lets callers compare or copy the
 * whole set at once.
 */
package com.obdevan.keyboard.keyboard.view;

public class KeyLayoutLevel {
    public int sizeLevel = -1;
    public int hPaddingLevel = -1;
    public int centerPaddingLevel = -1;

    public KeyLayoutLevel() {
        reset();
    }

    /**
     * Null never matches; otherwise all three levels must be equal.
     */
    public boolean isSameValue(KeyLayoutLevel level) {
        if (level == null) return false;
        if (sizeLevel != level.sizeLevel) return false;
        if (hPaddingLevel != level.hPaddingLevel) return false;
        if (centerPaddingLevel != level.centerPaddingLevel) return false;

        return true;
    }

    public void reset() {
        sizeLevel = -1;
        hPaddingLevel = -1;
        centerPaddingLevel = -1;
    }

    /**
     * Copying from null resets to the unset -1 values instead of failing.
     */
    public void set(KeyLayoutLevel level) {
        if (level == null) {
            reset();
        } else {
            sizeLevel = level.sizeLevel;
            hPaddingLevel = level.hPaddingLevel;
            centerPaddingLevel = level.centerPaddingLevel;
        }
    }
}
