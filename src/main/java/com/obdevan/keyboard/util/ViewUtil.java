package com.obdevan.keyboard.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewUtil {
    /** Whether the view is attached and shown, with every parent shown. */
    public static boolean isVisible(View view) {
        return view != null && view.isAttachedToWindow() && view.isShown();
    }

    /** The display's size in pixels, in the current orientation. */
    public static Point getDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
