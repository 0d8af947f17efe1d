package com.obdevan.keyboard.keyboard.data;

import android.content.Context;
import android.graphics.Rect;

/**
 * A keyboard laid out into a given rectangle of a view (the more-symbols panel draws one over
 * part of itself): its keys take the rectangle's size and are placed at its left and top, for
 * drawing and for finding the key under a touch.
 */
public class KeyboardLayout extends KeyboardDrawer {

    public KeyboardLayout(Context context, Keyboard kbd, int keyboardId) {
        super(context, kbd, keyboardId);
    }

    public void setViewBounds(Rect bounds) {
        setViewSize(bounds.width(), bounds.height(), true, sizeConfig, 0);
        calculateKeyArea();
        for (KeyRow row : mKeyboard.rows) {
            for (Key key : row.keys) {
                key.imageRect.offset(bounds.left, bounds.top);
                key.touchRect.offset(bounds.left, bounds.top);
            }
        }
    }
}
