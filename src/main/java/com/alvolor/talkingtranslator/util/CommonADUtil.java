/*
 * Static Android helpers that open a URL in a browser, read network details (Wi-Fi MAC, connection
 * type, local IPv4 address) and pick a random future time. Opening a URL builds an ACTION_VIEW
 * intent in a new task. If the default handler for http resolves to the package "android" or
 * cannot be found, the intent is pinned to the first installed browser from a fixed list. It is
 * then marked browsable and tagged with this app's package. The goLandingURL and openLandingURL
 * entry points catch and log exceptions instead of throwing.
 */
package com.alvolor.talkingtranslator.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.core.content.ContextCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CommonADUtil {

    /**
     * Both overloads delegate to openLandingURL, which already catches, so this outer catch only
     * sees failures before that call, such as a null uri.
     */
    public static void goLandingURL(Context mContext, Uri uri) {
        try {
            openLandingURL(mContext, uri.toString());
        }
        catch (Exception e) {
            Logger2.printStackTrace(e);
        }

    }

    public static void goLandingURL(Context mContext, String landingURL) {
        try {
            openLandingURL(mContext, landingURL);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }

    }

    public static void openLandingURL(Context context, String landingURL) {
        try {
            Intent intent = createLandingIntent(context, landingURL);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * When a default browser resolves, the intent is left for the system to route; otherwise
     * applyBrowserExtras pins it to a browser.
     */
    public static Intent createLandingIntent(Context context, String landingURL) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(landingURL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean hasDefaultBrowser = hasDefaultBrowser(context);
        if(!hasDefaultBrowser) {
            intent = applyBrowserExtras(context, intent, landingURL);
        }

        return intent;
    }

    /**
     * Applies the browser extras unconditionally, skipping the default-browser check that
     * createLandingIntent makes.
     */
    public static void goLandingURLForSBA(Context context, Uri uriLandingURL) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uriLandingURL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(applyBrowserExtras(context, intent, uriLandingURL.toString()));
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }

    }


    public static Intent getLandingURLIntent(Context mContext, String landingURL) {
        return createLandingIntent(mContext, landingURL);
    }

    /**
     * If setPreferredBrowser throws, the catch adds the same category and extra to the intent as
     * passed in, so the caller gets a browsable intent either way.
     */
    public static Intent applyBrowserExtras(Context context, Intent intent, String landingURL) {
        try {
            intent = setPreferredBrowser(context, intent, landingURL);
            intent.addCategory("android.intent.category.BROWSABLE");
            // This key is the one behind Browser.EXTRA_APPLICATION_ID; a browser can use it to
            // reuse one window for links from the same app.
            intent.putExtra("com.android.browser.application_id", context.getApplicationContext().getPackageName());
        } catch (Throwable th) {
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.putExtra("com.android.browser.application_id", context.getApplicationContext().getPackageName());
        }

        return intent;
    }

    /**
     * Resolves a bare http URL with MATCH_DEFAULT_ONLY. With no default set, the system chooser
     * from package "android" comes back, and that counts as no default. A null result throws
     * inside the try and also yields false.
     */
    public static boolean hasDefaultBrowser(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultBrowserPackage = resolveInfo.activityInfo.packageName;
            Logger2.error("goLandingURL", "getDefaultBrowserPackage : " + defaultBrowserPackage);
            return "android".equalsIgnoreCase(defaultBrowserPackage) ? false : true;
        } catch (Exception e) {
            Logger2.printStackTrace(e);
            return false;
        }
    }

    public static Intent setPreferredBrowser(Context context, Intent intent, String landingURL) {
        PackageManager pacMan = context.getPackageManager();
        String[] packageBrolist = new String[]{"com.android.browser", "com.sec.android.app.sbrowser", "com.android.chrome"};
        // Only URLs starting with "http" (which includes https) are pinned; the first listed
        // package with a MAIN activity wins, and later entries are skipped.
        if(pacMan != null && landingURL.startsWith("http")) {
            for(int i = 0; i < packageBrolist.length; ++i) {
                String pkgBrowser = packageBrolist[i];
                String launcherActivity = getLauncherActivity(context, pkgBrowser);
                if(!TextUtils.isEmpty(launcherActivity)) {
                    intent.setClassName(pkgBrowser, launcherActivity);
                    Logger2.error("goLandingURL", pkgBrowser + " : " + launcherActivity);
                    break;
                }
            }
        }

        return intent;
    }

    /**
     * Returns the first activity of the package that answers ACTION_MAIN, or "" when the package
     * is absent or has none; that empty string makes setPreferredBrowser move to the next browser.
     */
    public static String getLauncherActivity(Context context, String pkgName) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setPackage(pkgName);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
        if(iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            return resolveInfo.activityInfo.name;
        } else {
            return "";
        }
    }

    /**
     * Gives "" instead of null when the lookup throws or returns nothing.
     */
    public static String getMacAddress(Context mContext) {
        String macaddress = null;

        try {
            WifiManager mgr = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
            macaddress = mgr.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(macaddress)) {
            macaddress = "";
        }

        return macaddress;
    }

    /**
     * Reports false without the network-state permission. With no active network,
     * getActiveNetworkInfo returns null, the call below throws, and the catch also gives false.
     */
    public static boolean isWiFi(Context mContext) {
        try {
            if(PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return false;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // 1 is the value of ConnectivityManager.TYPE_WIFI.
            return 1 == networkInfo.getType();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns now plus a random offset. Because the bound passed to nextInt is already
     * limitMaxHour-1 and nextInt excludes it, hours range from 0 to limitMaxHour-2. For example,
     * limitMaxHour 3 allows hours 0 or 1, keeping the offset under 2 hours. Any limitMaxHour of 2
     * or less gives hour 0 and an offset under one hour.
     */
    public static long getTriggerMsecInHour(int limitMaxHour) {
        Random rnd = new Random(System.currentTimeMillis());
        int maxHour = limitMaxHour - 1;
        int h = maxHour <= 0 ? 0 : rnd.nextInt(maxHour); // 0 이상 limitMaxHour-1의 미만 난수 발생
        int m = rnd.nextInt(60); // 0 이상 60 미만 난수 발생
        int s = rnd.nextInt(60); // 0 이상 60 미만 난수 발생
        Logger2.error("getTriggerMsecInHour", "after  : " + h + "h " + m + "m " + s + "s");
        return System.currentTimeMillis() + (h * 3600 + 0L + (m * 60) + s) * 1000L;
    }

    public interface ExternalIPListener {
        void onLoad(String result);
    }


    public static String getUserIP(Context mContext, String defaultRet) {
        try {
            if (!TextUtils.isEmpty(defaultRet)) {
                return defaultRet;
            }

            if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
                defaultRet = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
                if(!TextUtils.isEmpty(defaultRet) && !"0.0.0.0".equalsIgnoreCase(defaultRet)) {
                    Logger2.error(null, "WifiManager ip : " + defaultRet);
                    return defaultRet;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while(networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = (NetworkInterface)networkInterfaces.nextElement();
                Enumeration inetAddresses = networkInterface.getInetAddresses();
                while(inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress)inetAddresses.nextElement();
                    if(!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        defaultRet = inetAddress.getHostAddress();
                        if(!TextUtils.isEmpty(defaultRet) && !"0.0.0.0".equalsIgnoreCase(defaultRet)) {
                            Logger2.error(null, "NetworkInterface ip : " + defaultRet);
                            return defaultRet;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return defaultRet;
    }

}
