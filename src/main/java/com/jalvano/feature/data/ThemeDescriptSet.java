/*
 * Turns textual theme values into Android resources: colors, dimensions, drawables and strings,
 * each given either as a reference such as "@color/name" or as a literal. Each parse method trims
 * the input and checks for its reference prefix. A reference is looked up by name and type through
 * getResId in the context's own package, and anything else is parsed as a literal. Exceptions are
 * printed and replaced by a fallback value instead of being thrown.
 */
package com.jalvano.feature.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.jalvano.feature.util.ResourceLoader;

import java.util.Locale;

public class ThemeDescriptSet {

    private static ThemeDescriptSet singleTone;
    protected Context mContext;

    public ThemeDescriptSet(Context context) {
        this.mContext = context;
    }

    private static int getArrayId(Context context, String str) {
        return getResId(context, str, "array");
    }

    private static int getColorId(Context context, String str) {
        return getResId(context, str, "color");
    }

    private static int getDimensionId(Context context, String str) {
        return getResId(context, str, "dimen");
    }

    private static int getDrawableId(Context context, String str) {
        return getResId(context, str, "drawable");
    }

    private static int getIdId(Context context, String str) {
        return getResId(context, str, "id");
    }

    /**
     * Stores the application context rather than the caller's; the first caller creates the shared
     * instance, and later calls ignore their context argument.
     */
    public static ThemeDescriptSet getInstace(Context context) {
        ThemeDescriptSet themeDescriptSet = singleTone;
        if (themeDescriptSet == null) {
            singleTone = new ThemeDescriptSet(context.getApplicationContext());
        }
        return singleTone;
    }

    private static int getLayoutId(Context context, String str) {
        return getResId(context, str, "layout");
    }

    private static int getRawId(Context context, String str) {
        return getResId(context, str, "raw");
    }

    /**
     * Resources.getIdentifier returns 0 for an unknown name, so a missing resource reaches the
     * typed getter as 0, which fails there and ends in the caller's catch block with its fallback
     * value.
     */
    private static int getResId(Context context, String str, String className) {
        return context.getResources().getIdentifier(str, className, context.getPackageName());
    }

    private static int getStringId(Context context, String str) {
        return getResId(context, str, "string");
    }

    private static int getStyleableId(Context context, String str) {
        return getResId(context, str, "styleable");
    }

    private static int getXmlId(Context context, String str) {
        return getResId(context, str, "xml");
    }

    public static int parseColor(Context context, String str) {
        try {
            Resources resources = context.getResources();
            String trim = str.trim();
            if (trim.startsWith("@color/")) {
                return resources.getColor(getColorId(context, trim.substring(7)));
            }
            return Color.parseColor(trim);
        } catch (Exception exc) {
            exc.printStackTrace();
            return 0;
        }
    }

    public static float parseDimen(Context context, String str) {
        try {
            ResourceLoader createInstance = ResourceLoader.createInstance(context);
            String trim = str.trim();
            if (trim.startsWith("@dimen/")) {
                return createInstance.getDimension(trim.substring(7));
            }
            // Lower-casing lets units such as "DP" or "Px" match.
            String lowerCase = trim.toLowerCase(Locale.getDefault());
            // "dip" is checked separately since it does not end in "dp"; the unit length sets how
            // much is stripped, so "4dip" leaves "4" and "16dp" leaves "16", which is then
            // multiplied by the dimension named dp1.
            if (lowerCase.endsWith("dp") || lowerCase.endsWith("dip")) {
                int i = 2;
                if (lowerCase.endsWith("dip")) {
                    i = 3;
                }
                return createInstance.getDimension("dp1") * Float.parseFloat(lowerCase.substring(0, lowerCase.length() - i));
            } else if (lowerCase.endsWith("px")) {
                // Pixel values and bare numbers are returned unscaled, so "12px" and "12" both
                // give 12.0.
                return Float.parseFloat(lowerCase.substring(0, lowerCase.length() - 2));
            } else {
                return Float.parseFloat(lowerCase);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            return 0.0f;
        }
    }

    public static Drawable parseDrawable(Context context, String str) {
        try {
            Resources resources = context.getResources();
            String trim = str.trim();
            if (trim.startsWith("@drawable/")) {
                return resources.getDrawable(getDrawableId(context, trim.substring(10)));
            }
            // The whole trimmed string goes to parseColor, which strips the prefix itself; color
            // literals such as "#FF0000" are not handled here and give null.
            if (trim.startsWith("@color/")) {
                return new ColorDrawable(parseColor(context, trim));
            }
            return null;
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }

    public static String parseString(Context context, String str) {
        try {
            Resources resources = context.getResources();
            String trim = str.trim();
            // Values without either prefix are returned as passed, surrounding whitespace
            // included, since the untrimmed argument is returned; failed lookups do the same in
            // the catch block.
            if (!trim.startsWith("@string/") && !trim.startsWith("//res/")) {
                return str;
            }
            // The prefix length, 8 or 6, must match the prefix tested above so that only the
            // resource name remains.
            return resources.getString(getStringId(context, trim.substring(trim.startsWith("@string/") ? 8 : 6)));
        } catch (Exception exc) {
            exc.printStackTrace();
            return str;
        }
    }
}
