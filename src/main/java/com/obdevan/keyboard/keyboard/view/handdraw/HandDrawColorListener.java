package com.obdevan.keyboard.keyboard.view.handdraw;

/**
 * Result of the colour picker popup: a colour was applied, or the popup closed without one.
 */
public interface HandDrawColorListener {
    void onColorChanged(int color);

    void onColorNotChanged();
}
