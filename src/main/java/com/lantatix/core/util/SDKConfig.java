package com.lantatix.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lantatix.common.util.Logger;

/**
 * Settings the app gives the SDKs in its manifest's meta-data.
 */
public class SDKConfig {
    public static final String META_APP_KEY = "com.lantatix.finesdk.AppKey";

    /**
     * The app key from the meta-data com.lantatix.finesdk.AppKey; "" when the manifest has none.
     */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(META_APP_KEY) != null) {
                return String.valueOf(metaData.get(META_APP_KEY));
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return "";
    }
}
