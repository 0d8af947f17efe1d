/*
 * Takes a one-time snapshot of device, locale and screen facts, and offers static checks on the
 * current locale and on which activities the system can open. The constructor reads everything
 * once. A shared instance from getInstance therefore keeps the values from the first context it
 * got, even after a rotation or a locale change. isMIUI is built on isIntentResolvable, and
 * toString renders the snapshot as a boxed, multi-line report.
 */
package com.alvolor.talkingtranslator.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceInfo2 {
    /**
     * getInstance creates this lazily and then reuses it; nothing in this class resets it.
     */
    public static DeviceInfo2 instance = null;

    /**
     * An intent counts only when it is non-null and the package manager finds an activity for it.
     * MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, which is
     * what startActivity needs for implicit intents.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        if (intent == null || context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return false;
        }
        return true;
    }

    /**
     * Later calls return the first instance, whatever context they pass. The constructor casts its
     * context to Activity, so the first call must pass an Activity.
     */
    public static DeviceInfo2 getInstance(Context mContext){
        if (instance == null) {
            instance = new DeviceInfo2(mContext);
        }
        return instance;
    }

    /**
     * Matches only the exact locales zh_CN and plain zh, so zh_TW or zh_HK return false.
     */
    public static boolean isChineseLocale(Context mContext) {
        return (mContext.getResources().getConfiguration().locale.equals(Locale.CHINA) ||
                mContext.getResources().getConfiguration().locale.equals(Locale.CHINESE));
    }

    /**
     * Returns true as soon as any one of four actions or components resolves; the || chain stops
     * at the first match.
     */
    public static boolean isMIUI(Context ctx) {
        return  (isIntentResolvable(ctx, new Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT))) ||
                (isIntentResolvable(ctx, new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")))) ||
                (isIntentResolvable(ctx, new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory(Intent.CATEGORY_DEFAULT))) ||
                (isIntentResolvable(ctx, new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.powercenter.PowerSettings"))));
    }

    public DeviceInfo2(Context context) {
        super();
        countryISO = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkCountryIso();
        device_brand = Build.BRAND;
        device_model = Build.MODEL;
        device = Build.DEVICE;
        os_version = android.os.Build.VERSION.RELEASE;
        // This is a display name in the default locale's language, such as "English (United
        // States)", not a code.
        locale = context.getResources().getConfiguration().locale.getDisplayName();
        sdk_version = Build.VERSION.SDK_INT;
        screen_density = context.getResources().getDisplayMetrics().density;
        screen_density_dpi = context.getResources().getDisplayMetrics().densityDpi;
        screen_scaled = context.getResources().getDisplayMetrics().scaledDensity;
        xdpi = context.getResources().getDisplayMetrics().xdpi;
        ydpi = context.getResources().getDisplayMetrics().ydpi;
        // Pixel sizes come from the activity's window display; the cast throws ClassCastException
        // for a non-Activity context.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = ((Activity) context);
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Stores the longer side as width so the values do not depend on orientation. A portrait
        // 1080x2340 display gives mScreenWidth 2340 and mScreenHeight 1080, and a square display
        // takes the else branch with equal values.
        if (width > height) {
            mScreenWidth = width;
            mScreenHeight = height;
        } else {
            mScreenWidth = height;
            mScreenHeight = width;
        }
    }

    public String toString() {
        StringBuffer res = new StringBuffer();
        res.append("-----------------------------------\nDevice Info\n-----------------------------------\n");
        res.append("Country : " + countryISO + "\n");
        res.append("Brand : " + device_brand + "\n");
        res.append("Model : " + device_model + "\n");
        res.append("Device : " + device + "\n");
        res.append("Locale : " + locale + "\n");
        res.append("Android : " + os_version + "\n");
        res.append("SDK : " + sdk_version + "\n");
        res.append("screen_density : " + screen_density + "\n");
        res.append("screen_density_dpi : " + screen_density_dpi + "\n");
        res.append("screen_scaled" + screen_scaled + "\n");
        res.append("xdpi : " + xdpi + "\n");
        res.append("ydpi : " + ydpi + "\n");
        res.append("mScreenWidth : " + mScreenWidth + "\n");
        res.append("mScreenHeight : " + mScreenHeight + "\n");
        res.append("-----------------------------------");
        return res.toString();
    }

    /**
     * Field initializers run before the constructor body even though they appear below it, so
     * these defaults never overwrite what the constructor sets.
     */
    public String countryISO = "";
    public String device_brand = "";
    public String device = "";
    public String device_model = "";
    public String os_version = "";
    public int sdk_version = 0;
    public String locale = "";
    public float screen_density = 0;
    public int screen_density_dpi = 0;
    public float screen_scaled = 0;
    public float xdpi = 0, ydpi = 0;
    public String mIMEI = "";
    public int mScreenWidth = 0;
    public int mScreenHeight = 0;
}
