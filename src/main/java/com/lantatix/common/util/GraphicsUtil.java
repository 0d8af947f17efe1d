package com.lantatix.common.util;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

public class GraphicsUtil {

    /**
     * dp 단위의 값을 pixel 단위로 변경
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPixel(Context context, double dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel, so 10 dp at density 2.75 is 27.5 and becomes 28.
        return (int) Math.round(dp * (metrics.density));
    }

    public static void setColorFilter(@NonNull Drawable drawable, int color){
        // API 29 and above take a BlendMode filter. Older versions use the PorterDuff mode with
        // the same SRC_IN effect.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_IN));
        }
        else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * sp 단위의 값을 pixel 단위로 변경
     */
    public static int spToPixel(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The colour with its alpha replaced: alpha 0.5f on opaque red gives 0x80FF0000 (0.5 * 255 rounds to 128).
     */
    public static int colorWithAlpha(int color, float alpha) {
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the system status bar in pixels; 0 when the system names no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
