/*
 * Resolves app resources by name at run time. Each name-based method calls findResourceId, which
 * asks Resources.getIdentifier for the given type within the app's own package, and some then load
 * the value. An unknown name gives id 0: the get...ID methods return that 0, getDrawable(String)
 * and getLayout return null, and getText and getDrawableColor throw Resources.NotFoundException.
 */
package com.alvolor.talkingtranslator.RManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceHelper {
    public static int getArrayID(Context context, String name) {
        return findResourceId(context, "array", name);
    }

    public static int getColorID(Context context, String name) {
        return findResourceId(context, "color", name);
    }

    public static int getDimenID(Context context, String name) {
        return findResourceId(context, "dimen", name);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    /**
     * Any exception, including NotFoundException from an id of 0, is printed and turned into a
     * null return, so callers must handle null.
     */
    public static Drawable getDrawable(Context context, String name) {
        try {
            int id = findResourceId(context, "drawable", name);
            return context.getResources().getDrawable(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves the name under the drawable type but reads it with getColor, so it succeeds only
     * when that drawable entry holds a color value.
     */
    public static int getDrawableColor(Context context, String name) {
        int id = findResourceId(context, "drawable", name);
        return context.getResources().getColor(id);
    }

    public static int getDrawableID(Context context, String name) {
        return findResourceId(context, "drawable", name);
    }

    public static int getID(Context context, String name) {
        return findResourceId(context, "id", name);
    }

    public static View getLayout(Context context, String name) {
        int id = findResourceId(context, "layout", name);
        // getIdentifier returns 0 when the layout does not exist
        if (id <= 0) return null;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root gives the view no parent, so the XML root's layout params are
        // not applied until the caller adds the view to a container.
        return inflater.inflate(id, null);
    }

    public static int getLayoutID(Context context, String name) {
        return findResourceId(context, "layout", name);
    }

    public static int getStringID(Context context, String name) {
        return findResourceId(context, "string", name);
    }
    public static String getText(Context context, String name) {
        int id = findResourceId(context, "string", name);
        return context.getResources().getString(id);
    }

    /**
     * Returns 0 when no resource of that type and name exists. The name is matched exactly as
     * given, without a type prefix such as "layout/".
     */
    public static int findResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
