/*
 * Looks up app resources by their string names instead of generated integer IDs, and loads them
 * through the application's Resources. One IdLoader per resource type turns a name into an ID with
 * Resources.getIdentifier. The getter and inflate methods then pass that ID on to Resources or
 * LayoutInflater. A shared instance comes from createInstance, which keeps the first one it builds
 * on the application context. getStringWithAppName fills placeholders in a string resource with
 * the app name and a theme color that is read once and cached.
 */
package com.jalvano.feature.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

public class ResourceLoader {

    /**
     * Regex patterns with the dollar signs escaped, matching the literal placeholders $$APP_NAME$$
     * and $$FONT_COLOR$$ inside string resources.
     */
    private final static String REPLACE_APP_NAME_TAG = "\\$\\$APP_NAME\\$\\$";
    private final static String REPLACE_FONT_COLOR_TAG = "\\$\\$FONT_COLOR\\$\\$";

    protected Context mContext;
    protected Resources mRes;
    public IdLoader id;
    public IdLoader drawable;
    public IdLoader string;
    public IdLoader layout;
    public IdLoader color;
    public IdLoader dimen;
    public IdLoader array;
    public IdLoader raw;
    public IdLoader style;
    public IdLoader xml;
    public IdLoader anim;
    public IdLoader menu;
    /**
     * Cached text of the theme color for getStringWithAppName; null until its first call.
     */
    private String mAppThemeColor = null;

    public ResourceLoader(Context c) {
        mContext = c;
        mRes = mContext.getResources();
        // Every loader resolves names in this app's own package, so resources of other packages
        // cannot be reached through them.
        String packageName = mContext.getPackageName();
        id = new IdLoader("id", packageName, mRes);
        drawable = new IdLoader("drawable", packageName, mRes);
        string = new IdLoader("string", packageName, mRes);
        layout = new IdLoader("layout", packageName, mRes);
        color = new IdLoader("color", packageName, mRes);
        dimen = new IdLoader("dimen", packageName, mRes);
        array = new IdLoader("array", packageName, mRes);
        raw = new IdLoader("raw", packageName, mRes);
        style = new IdLoader("style", packageName, mRes);
        xml = new IdLoader("xml", packageName, mRes);
        anim = new IdLoader("anim", packageName, mRes);
        menu = new IdLoader("menu", packageName, mRes);
    }

    /***********************************************************************************************
     * Static Methods
     **********************************************************************************************/
    /**
     * Singletone
     */
    private static ResourceLoader singletone;
    /**
     * Guards the null check and the creation, so concurrent first calls still build one shared
     * instance.
     */
    private static Object singletoneLock = new Object();

    public static ResourceLoader createInstance(Context context) {
        synchronized (singletoneLock) {
            if (singletone == null) {
                // The application context is stored so the shared instance does not keep an
                // activity alive; the context passed to later calls is ignored once an instance
                // exists.
                singletone = new ResourceLoader(context.getApplicationContext());
            }

            return singletone;
        }
    }

    /***********************************************************************************************
     * Embedded Classes
     **********************************************************************************************/
    public static class IdLoader {
        private final String type;
        private final String packageName;
        private Resources res;


        public IdLoader(String type, String packageName, Resources r) {
            this.type = type;
            this.packageName = packageName;
            this.res = r;
        }


        /**
         * Returns 0 for null or empty names without a lookup. Otherwise the name is trimmed, so
         * drawable.get(" icon ") searches for the drawable named icon, and getIdentifier also
         * yields 0 when nothing matches.
         */
        public int get(String id) {
            if (TextUtils.isEmpty(id)) {
                return 0;
            }
            return res.getIdentifier(id.trim(), type, packageName);
        }
    }

    /***********************************************************************************************
     * Methods
     **********************************************************************************************/
    @Nullable
    public <T extends View> T findViewById(Activity act, String svID) {
        // The name is resolved through the id loader first, then the view is searched for in the
        // activity's hierarchy.
        return act.findViewById(id.get(svID));

    }

    @Nullable
    public <T extends View> T findViewById(View view, String svID) {
        return view.findViewById(id.get(svID));

    }

    public Drawable getApplicationIcon() {
        Drawable icon = null;
        try {
            icon = mContext.getPackageManager().getApplicationIcon(mContext.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    public int getApplicationIconID() {
        try {
            String packageName = mContext.getPackageName();
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return ai.icon;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the lookup throws; the exception is printed and 0 stands for no icon.
        return 0;
    }

    public String getApplicationName() {
        String result = "";
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // The label is cast to String, so a non-String label throws here and leaves the result
            // as the empty string.
            result = (String) mContext.getPackageManager().getApplicationLabel(ai);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    public int getColor(String colorID) {
        // Unlike getDrawable, this has no catch: a name that resolves to 0 makes Resources throw
        // NotFoundException to the caller. getDimension and getString behave the same way.
        return mRes.getColor(color.get(colorID));
    }

    public Context getContext() {
        return mContext;
    }

    public int getDimension(String dimenID) {
        return mRes.getDimensionPixelSize(dimen.get(dimenID));
    }

    @Nullable
    public Drawable getDrawable(String drawableID) {
        // Returns null instead of throwing when the name is unknown or loading fails.
        try {
            return mRes.getDrawable(drawable.get(drawableID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public Drawable getDrawable(String drawableID, Resources.Theme theme) {
        try {
            return ResourcesCompat.getDrawable(mRes, drawable.get(drawableID), theme);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public String getString(String stringID) {
        return mRes.getString(string.get(stringID));
    }

    public String getStringWithAppName(String resourceId) {
        String str = getString(resourceId);
        // The color text is read only while the cache is empty; if the libthm_main_on_color lookup
        // throws, a fixed fallback color string is cached instead.
        if (TextUtils.isEmpty(mAppThemeColor)) {
            try {
                mAppThemeColor = mRes.getString(color.get("libthm_main_on_color"));
            } catch (Exception e) {
                mAppThemeColor = "#FF7260EF";
                e.printStackTrace();
            }
        }

        // For example, with app name Foo, a resource reading Welcome to $$APP_NAME$$ becomes
        // Welcome to Foo; the app name itself is read from libthm_app_name on each call.
        str = str.replaceAll(REPLACE_FONT_COLOR_TAG, mAppThemeColor).replaceAll(REPLACE_APP_NAME_TAG, getmAppName());
        return str;

    }
    public String getThemeCompleteString() {
        return getString("libthm_set_theme_done_6");
    }

    public Drawable getWallpaper() {
        return (ThemeManager.getInstance(mContext).getDefaultWallpaper());
    }

    public String getmAppName() {
        return getString("libthm_app_name");
    }

    @Nullable
    public View inflateLayout(int layoutResourceId) {
        return inflateLayout(layoutResourceId, null);
    }

    @Nullable
    public View inflateLayout(int layoutResourceId, ViewGroup root) {
        // Attaches to the root only when one is given, following the usual LayoutInflater
        // convention.
        return inflateLayout(layoutResourceId, root, (root != null));
    }

    @Nullable
    public View inflateLayout(int layoutResourceId, ViewGroup root, boolean attachToRoot) {
        return inflateLayout(mContext, layoutResourceId, root, attachToRoot);
    }

    @Nullable
    public View inflateLayout(Context context, int layoutResourceId, ViewGroup root, boolean attachToRoot) {
        // All inflate overloads end here, so any inflation error is printed and turned into a null
        // return rather than thrown.
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return inflater.inflate(layoutResourceId, root, attachToRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public View inflateLayout(Context con, String layoutID) {
        // Uses the given context, for example an activity's themed one, and never attaches the
        // view to a parent.
        return inflateLayout(con, layout.get(layoutID), null, false);
    }

    @Nullable
    public View inflateLayout(String layoutID) {
        return inflateLayout(layout.get(layoutID));
    }

    @Nullable
    public View inflateLayout(String layoutID, ViewGroup root) {
        return inflateLayout(layout.get(layoutID), root);
    }

    @Nullable
    public View inflateLayout(String layoutID, ViewGroup root, boolean attachToRoot) {
        return inflateLayout(layout.get(layoutID), root, attachToRoot);
    }

}
