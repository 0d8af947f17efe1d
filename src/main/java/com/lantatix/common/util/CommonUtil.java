package com.lantatix.common.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Calendar;
import java.util.Locale;

public class CommonUtil {

    /**
     * The app's version name; "" when it cannot be read or the manifest sets none.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return "";
    }

    public static String getLanguageCode() {
        try {
            return Locale.getDefault().getLanguage().toLowerCase();
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return "";
        }
    }

    /**
     * Whether version lies within minVersion..maxVersion, both ends included; a null or empty bound is open.
     * Versions compare part by part as numbers, so "1.10" is above "1.9" and "2.0" equals "2".
     */
    public static boolean isContainVersion(String version, String minVersion, String maxVersion) {
        if (TextUtils.isEmpty(version)) return false;
        if (!TextUtils.isEmpty(minVersion) && compareVersion(version, minVersion) < 0) return false;
        return TextUtils.isEmpty(maxVersion) || compareVersion(version, maxVersion) <= 0;
    }

    /**
     * Compares dotted versions part by part; a part that is not a number counts as 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.compare(versionPart(a, i), versionPart(b, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A Handler on the calling thread's Looper; null on a thread without one, so callers must check it.
     */
    public static Handler getSafeHandler() {
        Looper looper = Looper.myLooper();
        if (null != looper) {
            return new Handler(looper);
        }
        return null;
    }

    /**
     * True once more than termMillis has passed since lastTimeMillis.
     */
    public static boolean isExpired(long lastTimeMillis, long termMillis) {
        return System.currentTimeMillis() > lastTimeMillis + termMillis;
    }

    /**
     * Night runs from 21:00 to 08:00 local time, when notices are not put in the notification bar.
     */
    public static boolean isNightTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 21 || hour < 8;
    }

    /**
     * From API 33 a receiver registered at run time must say whether other apps may reach it; this one takes the
     * system's and the app's own broadcasts only.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Opens the address in the browser or the app that handles it.
     */
    public static void goLandingURL(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Stops the page and frees what it holds; the caller still calls destroy() (WebView subclasses call this from
     * their own destroy()).
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) return;
        try {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.removeAllViews();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static String getProcessName(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    /**
     * From API 28, WebView needs its own data directory in each process of an app: the process name's ":" becomes
     * "_". WebView throws once it has been used in the process; that is logged and ignored.
     */
    public static void setDataDirectorySuffix(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            String processName = getProcessName(context);
            String suffix = TextUtils.isEmpty(processName)
                    ? context.getPackageName() + "_" + context.getClass().getSimpleName()
                    : processName.replace(":", "_");
            WebView.setDataDirectorySuffix(suffix);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
