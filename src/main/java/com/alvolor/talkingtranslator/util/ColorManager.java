/*
 * Resolves the current color theme into colors, gradients and tinted drawables. A theme name, read
 * from AppPreferences unless one is passed in, is looked up as an integer-array resource of the
 * app package. Position 0 is the main color used for plain backgrounds, position 5 holds a
 * drawable resource for the conversation notification, and positions 6 and 7 are the gradient
 * start and end colors. A theme has a gradient, and counts as premium, when position 6 exists and
 * is non-zero. Each call rereads the preference, so a theme change shows on the next call.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class ColorManager {

    /* 테마 적용시 배경 Drawable을 가져오는 메소드 */
    /* 그래디언트 사용 가능한 테마일경우에는 getGradientDrawable 결과를 반환 (GradientDrawable일때만 그래디언트 적용) */
    /* 그래디언트 사용 불가능한 테마일경우에는 Drawable Filter를 적용한 드로어블을 반환 (null일시 : 새 GradientDrawable 사용) */
    public static Drawable getBackground(Context context) {
        return getBackground(context, null);
    }
    public static Drawable getBackground(Context context, Drawable orgDrawable) {
        // Without a drawable a plain GradientDrawable is used, so it can take a gradient or be
        // tinted as a solid shape.
        if(orgDrawable == null) {
            orgDrawable = new GradientDrawable();
        }

        if(hasGradient(context)) {
            return getGradientDrawable(getGradient(context), orgDrawable);
        }else{
            // mutate() separates the drawable from state shared with other instances of the same
            // resource before a new instance is built and tinted, so the tint does not spread to
            // them.
            Drawable drawable = orgDrawable.mutate().getConstantState().newDrawable();
            drawable.setColorFilter(getColor(context, 0), PorterDuff.Mode.SRC_IN);
            return drawable;
        }
    }

    /* 테마 색상 반환 (colorPos : 테마 색상 배열 내의 컬러 포지션) */
    public static int getColor(Context context, int colorPos) {
        String nowTheme = AppPreferences.getInstance(context).getTheme();
        // The theme must name an existing array resource; otherwise getIdentifier returns 0 and
        // the array lookup fails.
        int resId = context.getResources().getIdentifier(nowTheme, "array", context.getPackageName());

        // colorPos must be a valid index into the theme array, or the access throws.
        return context.getResources().getIntArray(resId)[colorPos];
    }
    public static int getColor(Context context, String theme, int colorPos) {
        int resId = context.getResources().getIdentifier(theme, "array", context.getPackageName());

        return context.getResources().getIntArray(resId)[colorPos];
    }

    /* 대화 Notification 리소스 반환 */
    public static int getConversationNotiRes(Context context) {
        String nowTheme = AppPreferences.getInstance(context).getTheme();
        int resId = context.getResources().getIdentifier(nowTheme, "array", context.getPackageName());

        TypedArray typedArray = context.getResources().obtainTypedArray(resId);
        // Position 5 is read as a resource id, with 0 returned when it holds none.
        int resourceId = typedArray.getResourceId(5, 0);
        typedArray.recycle();

        return resourceId;
    }

    /* 색상이 적용된 Drawable을 반환하는 메소드 */
    public static Drawable getDrawable(Context context, int colorPos, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        String nowTheme = AppPreferences.getInstance(context).getTheme();
        int resId = context.getResources().getIdentifier(nowTheme, "array", context.getPackageName());

        int[] colorList = context.getResources().getIntArray(resId);
        // An index past the end of the theme array leaves the drawable untinted instead of
        // failing.
        if(colorList.length > colorPos) {
            drawable.setColorFilter(colorList[colorPos], PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }
    public static Drawable getDrawable(Context context, String theme, int colorPos, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        int resId = context.getResources().getIdentifier(theme, "array", context.getPackageName());

        int[] colorList = context.getResources().getIntArray(resId);
        if(colorList.length > colorPos) {
            drawable.setColorFilter(colorList[colorPos], PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /* 그래디언트 반환 (그래디언트가 사용 가능 할 때에만 유효) */
    public static int[] getGradient(Context context) {
        return getGradient(context, AppPreferences.getInstance(context).getTheme());
    }
    public static int[] getGradient(Context context, String theme) {
        int resId = context.getResources().getIdentifier(theme, "array", context.getPackageName());
        int[] colorList = context.getResources().getIntArray(resId);

        // Only meaningful when hasGradient is true; a theme array with fewer than eight entries
        // makes this throw.
        return new int[]{colorList[6], colorList[7]};
    }
    public static Drawable getGradientDrawable(int[] gradient, Drawable drawable) {
        // Other drawable types come back unchanged, with no gradient.
        if(drawable instanceof GradientDrawable) {
            drawable = drawable.mutate().getConstantState().newDrawable();
            ((GradientDrawable)drawable).setColors(gradient);
            ((GradientDrawable)drawable).setOrientation(GradientDrawable.Orientation.TL_BR);
            // Clearing the filter keeps an earlier SRC_IN tint from painting over the gradient
            // colors.
            drawable.clearColorFilter();
        }

        return drawable;
    }

    /* Gradient 사용 여부 확인 */
    public static boolean hasGradient(Context context) {
        return hasGradient(context, AppPreferences.getInstance(context).getTheme());
    }
    public static boolean hasGradient(Context context, String theme) {
        int resId = context.getResources().getIdentifier(theme, "array", context.getPackageName());
        int[] colorList = context.getResources().getIntArray(resId);
        int color = 0;
        try {
            // A theme array with fewer than seven entries counts as having no gradient.
            color = colorList[6];
        } catch (Exception e) {
            color = 0;
        }

        return color != 0;
    }

    public static boolean isPremiumTheme(Context context, String theme) {
        return hasGradient(context, theme);
    }
}
