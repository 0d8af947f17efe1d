package com.lantatix.core.util;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.compose.ui.graphics.m1;
import androidx.compose.ui.graphics.n1;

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
        int pixel = (int) Math.round(dp * (metrics.density));
        return pixel;
    }

    public static void setColorFilter(@NonNull Drawable drawable, int color){
        // API 29 and above take a BlendMode filter. Older versions use the PorterDuff mode with
        // the same SRC_IN effect.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            n1.a();
            drawable.setColorFilter(m1.a(color, BlendMode.SRC_IN));
        }
        else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
