/*
 * Reads the current theme, stored by name in AppPreferences, as the integer array resource of that
 * name, and uses its entries to tint or build drawables. Index 0 is the main color, index 5 holds
 * a resource id for the conversation notice, and indices 6 and 7 are the gradient start and end
 * colors. A nonzero entry at index 6 marks a gradient, or premium, theme. Backgrounds become a
 * top-left to bottom-right gradient for such themes and a solid tint otherwise.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class ThemeHelper {


    /**
     * 그라데이션이 있는 테마가 프리미엄 테마.
     */
    public static boolean isPremiumTheme(Context context, String themeName) {
        return hasGradient(context, themeName);
    }

    public static Drawable getBackground(Context context) {
        return getBackground(context, null);
    }

    public static Drawable getBackground(Context context, Drawable drawable) {
        if (drawable == null) {
            // Without a base drawable a plain GradientDrawable is used, so the gradient branch can
            // set its colors.
            drawable = new GradientDrawable();
        }
        if (hasGradient(context)) {
            int[] gradient = getGradient(context);
            return getGradientDrawable(gradient, drawable);
        } else {
            // mutate() and then newDrawable() tint a fresh instance rather than the caller's
            // drawable.
            Drawable tmp = drawable.mutate().getConstantState().newDrawable();
            int color = getColor(context, 0);
            tmp.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return tmp;
        }
    }

    public static int getColor(Context context, int number) {
        String theme = AppPreferences.getInstance(context).getTheme();
        // getIdentifier returns 0 for an unknown theme name, which makes getIntArray throw. number
        // must also be within the array.
        return context.getResources().getIntArray(context.getResources().getIdentifier(theme, "array", context.getPackageName()))[number];
    }

    public static int getColor(Context context, String theme, int number) {
        return context.getResources().getIntArray(context.getResources().getIdentifier(theme, "array", context.getPackageName()))[number];
    }

    public static int getConversationNotiRes(Context context) {
        String theme = AppPreferences.getInstance(context).getTheme();
        TypedArray colors = context.getResources().obtainTypedArray(context.getResources().getIdentifier(theme, "array", context.getPackageName()));
        // Returns 0 when index 5 holds no resource reference. The TypedArray is recycled because
        // these arrays are pooled.
        int resourceId = colors.getResourceId(5, 0);
        colors.recycle();
        return resourceId;
    }

    public static Drawable getDrawable(Context context, int number, @DrawableRes int resource) {

        Drawable drawable = ContextCompat.getDrawable(context, resource);
        String theme = AppPreferences.getInstance(context).getTheme();
        int[] colors = context.getResources().getIntArray(context.getResources().getIdentifier(theme, "array", context.getPackageName()));
        // An index past the end leaves the drawable untinted instead of throwing. mutate() keeps
        // the filter off other users of the same resource.
        if (colors.length > number) {
            drawable = drawable.mutate();
            drawable.setColorFilter(colors[number], PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    public static Drawable getDrawable(Context context, String theme, int number, @DrawableRes int resource) {

        Drawable drawable = ContextCompat.getDrawable(context, resource);
        int[] colors = context.getResources().getIntArray(context.getResources().getIdentifier(theme, "array", context.getPackageName()));
        if (colors.length > number) {
            drawable = drawable.mutate();
            drawable.setColorFilter(colors[number], PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    public static int[] getGradient(Context context) {
        return getGradient(context, AppPreferences.getInstance(context).getTheme());
    }

    public static int[] getGradient(Context context, String theme) {
        int[] colors = new int[2];
        int[] themes = context.getResources().getIntArray(context.getResources().getIdentifier(theme, "array", context.getPackageName()));
        // The theme array needs at least 8 entries; a shorter array throws at these indices.
        colors[0] = themes[6];
        colors[1] = themes[7];
        return colors;
    }

    public static Drawable getGradientDrawable(int[] colors, Drawable drawable) {
        // Drawables that aren't GradientDrawable come back unchanged, so the colors apply only to
        // a GradientDrawable base.
        if (drawable instanceof GradientDrawable) {
            drawable = drawable.mutate().getConstantState().newDrawable();
            ((GradientDrawable) drawable).setColors(colors);
            ((GradientDrawable) drawable).setOrientation(GradientDrawable.Orientation.TL_BR);
            // Clears any earlier SRC_IN tint, which would otherwise paint over the gradient in one
            // color.
            drawable.clearColorFilter();
        }
        return drawable;
    }

    public static boolean hasGradient(Context context) {
        String themeString = AppPreferences.getInstance(context).getTheme();
        return hasGradient(context, themeString);
    }

    public static boolean hasGradient(Context context, String themeString) {

        int[] colors = context.getResources().getIntArray(context.getResources().getIdentifier(themeString, "array", context.getPackageName()));
        int item = 0;
        try {
            // An array with fewer than 7 entries counts as having no gradient, and so does a color
            // value of 0 at index 6.
            item = colors[6];
        } catch (Exception e) {
            //array 에 추가 안했을 시 에러
        }
        return (item != 0);
    }
}
