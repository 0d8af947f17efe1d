/*
 * Looks up app resources by their string names rather than generated constants: each IdLoader
 * resolves a name within one resource type of the app's own package, and the loader's helpers pass
 * those ids to Resources, LayoutInflater or findViewById. A process-wide instance is built once
 * from the application context by createInstance and then shared; the constructor is public, so a
 * separately built loader works the same but is not that shared one.
 */
package com.lantatix.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class ResourceLoader {
    public static Object lock = new Object();
    public static ResourceLoader instance;
    public Context context;
    public Resources resources;
    public IdLoader string;
    public IdLoader layout;
    public IdLoader id;
    public IdLoader color;
    public IdLoader drawable;
    public IdLoader animator;
    public IdLoader dimen;
    public IdLoader array;
    public IdLoader menu;
    public IdLoader raw;
    public IdLoader style;
    public IdLoader xml;
    public IdLoader anim;

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass, and the application context is stored rather than the one passed in.
     */
    public static ResourceLoader createInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new ResourceLoader(context.getApplicationContext());
            }
        }

        return instance;
    }

    public static Uri resourceToUri(Context context, int resID) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resID) + '/' +
                context.getResources().getResourceTypeName(resID) + '/' +
                context.getResources().getResourceEntryName(resID));
    }

    public View findViewById(Activity activity, String id) {
        return activity.findViewById(this.id.get(id));
    }

    public View findViewById(View view, String id) {
        return view.findViewById(this.id.get(id));
    }

    public Drawable getApplicationIcon() {
        Drawable oDrawable = null;
        try {
            String strPackageName = context.getPackageName();
            oDrawable = context.getPackageManager().getApplicationIcon(strPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oDrawable;
    }

    /**
     * Returns 0 if the package info cannot be read, and also when the manifest sets no icon.
     */
    public int getApplicationIconID() {
        int resId = 0;
        try {
            String strPackageName = context.getPackageName();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(strPackageName, PackageManager.GET_META_DATA);

            int icon = info.icon;
            resId = icon;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return resId;
    }

    /**
     * Returns null if anything in the lookup throws.
     */
    public String getApplicationName() {
        String appName = null;
        try {
            ApplicationInfo oApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appName = (String) context.getPackageManager().getApplicationLabel(oApplicationInfo);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return appName;
    }

    /**
     * An unknown name resolves to 0, which Resources rejects with NotFoundException; the same
     * holds for getDimension and getString, while getDrawable catches it and returns null.
     */
    public int getColor(String colorId) {
        return resources.getColor(color.get(colorId));
    }

    public Context getContext() {
        return context;
    }

    public int getDimension(String name) {
        // Gives the dimension converted to whole pixels for the current display.
        return resources.getDimensionPixelSize(dimen.get(name));
    }

    @Nullable
    public Drawable getDrawable(String id) {
        try{
            return resources.getDrawable(drawable.get(id));
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public String getString(String id) {
        return resources.getString(string.get(id));
    }

    @Nullable
    public View inflateLayout(int resource) {
        return inflateLayout(resource, null);
    }

    @Nullable
    public View inflateLayout(int resource, ViewGroup root) {
        return inflateLayout(resource, root, root != null);
    }

    @Nullable
    public View inflateLayout(int resource, ViewGroup root, boolean attachToRoot) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return inflater.inflate(resource, root, attachToRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A layout name that is empty or not found becomes id 0, which fails to inflate and yields
     * null.
     */
    public View inflateLayout(String layout) {
        return inflateLayout(this.layout.get(layout));
    }

    public View inflateLayout(String layout, ViewGroup root) {
        return inflateLayout(this.layout.get(layout), root);
    }

    public View inflateLayout(String layout, ViewGroup root, boolean attachToRoot) {
        return inflateLayout(this.layout.get(layout), root, attachToRoot);
    }

    /**
     * Every IdLoader gets this app's package name, so only resources of that package can be found
     * by name.
     */
    public ResourceLoader(Context context) {
        this.context = context;
        resources = context.getResources();

        String packageName = this.context.getPackageName();
        id = new IdLoader("id", packageName, resources);
        drawable = new IdLoader("drawable", packageName, resources);
        string = new IdLoader("string", packageName, resources);
        layout = new IdLoader("layout", packageName, resources);
        color = new IdLoader("color", packageName, resources);
        dimen = new IdLoader("dimen", packageName, resources);
        array = new IdLoader("array", packageName, resources);
        raw = new IdLoader("raw", packageName, resources);
        style = new IdLoader("style", packageName, resources);
        xml = new IdLoader("xml", packageName, resources);
        anim = new IdLoader("anim", packageName, resources);
        menu = new IdLoader("menu", packageName, resources);
        animator = new IdLoader("animator", packageName, resources);
    }

    public static class IdLoader {
        public final String type;
        public final String packageName;
        public Resources resources;

        public IdLoader(String type, String packageName, Resources resources) {
            this.type = type;
            this.packageName = packageName;
            this.resources = resources;
        }

        /**
         * Returns 0 for a null or empty name without calling Resources, and getIdentifier also
         * returns 0 when no match exists; surrounding spaces are trimmed, so " app_name " finds
         * app_name.
         */
        public int get(String id) {
            if (TextUtils.isEmpty(id)) return 0;

            return resources.getIdentifier(id.trim(), type, packageName);
        }
    }
}
