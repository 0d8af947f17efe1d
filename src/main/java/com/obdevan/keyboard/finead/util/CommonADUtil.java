/*
 * Opens advertiser landing pages in a browser and supplies small helpers for ad code: network
 * addresses, Wi-Fi state, a random trigger time and a weighted random pick. Both goLandingURL
 * overloads go through openLandingUrl to createLandingIntent. That method pins the intent to a
 * known browser through applyBrowserTarget only when isThirdPartyDefaultBrowser reports no real
 * default browser. goLandingURLForSBA always pins the browser. The other methods keep no state
 * between calls, and getExternalIP reports its result later through its listener.
 */
package com.obdevan.keyboard.finead.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Browser;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.RequestManager2;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.cmp.FineADCMPListener;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class CommonADUtil {
    /**
     * Called once per getExternalIP call, with the address or with null on any failure.
     */
    public interface ExternalIPListener{
        public void onLoad(String ip);
    }

    public static void goLandingURL(Context mContext, Uri href){
        try {
            // Uri.toString is taken inside the try, so a null href is only logged.
            openLandingUrl(mContext, href.toString());
        }catch (Exception e){
            LogUtil.printStackTrace(e);

        }
    }

    public static void goLandingURL(Context mContext, String href){
        try {
            openLandingUrl(mContext, href);
        }catch (Exception e){
            LogUtil.printStackTrace(e);

        }
    }

    public static void goLandingURLForSBA(Context mContext, Uri href){
        try {
            // Unlike goLandingURL, this path applies the known-browser target whatever the default
            // browser is.
            Intent browser = new Intent(Intent.ACTION_VIEW, href);
            // NEW_TASK lets the activity start from a non-Activity context such as a service.
            browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(applyBrowserTarget(mContext, browser, href.toString()));

        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    // Find Browser action name of specific Package name.
    public static String getBrowserActivityName(Context mContext, String browserPackageName) {
        String browserName = "";

        // Only activities in the given package that answer MAIN are listed, and the name of the
        // first one is taken.
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.setPackage(browserPackageName);

        PackageManager localPackageManager = mContext.getPackageManager();
        List<ResolveInfo> localArrayList = localPackageManager.queryIntentActivities(localIntent, 128);

        boolean bFound = false;

        for(ResolveInfo resolveInfo : localArrayList) {
            browserName = resolveInfo.activityInfo.name;
            bFound = true;
            break;
        }

        // An empty result tells targetKnownBrowser that the package is not installed.
        if(!bFound) {
            browserName = "";
        }

        return browserName;
    }

    public static boolean isThirdPartyDefaultBrowser(Context context) {
        boolean result = true;
        try {
            // Resolving a bare https view intent with MATCH_DEFAULT_ONLY yields the handler the
            // user set as default.
            Intent defaultBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
            String packageName = context.getPackageManager().resolveActivity(defaultBrowserIntent,
                    PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            LogUtil.e("goLandingURL", "getDefaultBrowserPackage : " + packageName);
            // A handler in the "android" package is the system chooser, which means no default
            // browser is set, so the result is false.
            if ("android".equalsIgnoreCase(packageName)) {
                result = false;
            }
        } catch (Exception e) {
            // A failed lookup counts the same as no default browser, so the caller will pin a
            // known browser.
            result = false;
            LogUtil.printStackTrace(e);
        }

        return result;
    }

    // Point the intent at the first installed browser from our known Browser list.
    public static Intent targetKnownBrowser(Context context, Intent intent, String url) {
        PackageManager pm = context.getPackageManager();

        // The array order is the priority: the first package with a MAIN activity wins.
        String targetBrowsers[] = { "com.android.browser",
                // AOSP browser
                "com.sec.android.app.sbrowser", "com.android.chrome" };

        // Non-http URLs, such as market or intent schemes, leave the intent untargeted.
        if ((pm != null) && (url.startsWith("http"))) {
            for (int i = 0; i < targetBrowsers.length; i++)
            {
                String resolveName = targetBrowsers[i];
                String activityName = getBrowserActivityName(context, resolveName);
                if (!TextUtils.isEmpty(activityName)) {
                    // Found it

                    intent.setClassName(resolveName, activityName);

                    LogUtil.e("goLandingURL", resolveName + " : " + activityName);
                    break;
                }
            }
        }

        // The same intent object that was passed in is returned, changed in place when a browser
        // was found.
        return intent;
    }

    public static Intent applyBrowserTarget(Context context, Intent intent, String url) {

        try {
            // targetKnownBrowser changes the passed intent in place, so the fallback below may be
            // working on an intent that already names a browser class.
            Intent browserTarget = targetKnownBrowser(context, intent, url);

            browserTarget.addCategory(Intent.CATEGORY_BROWSABLE);
            // Setting the caller's package as the application id lets the browser tie the opened
            // page to this app.
            browserTarget.putExtra(Browser.EXTRA_APPLICATION_ID, context.getApplicationContext().getPackageName());
            return browserTarget;
        }
        catch (Throwable t) {
            // Fall back to the original intent.

            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getApplicationContext().getPackageName());

            return intent;
        }
    }

    public static Intent createLandingIntent(Context context, String landingUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A default browser set by the user is left alone. Only when there is none is the intent
        // pinned, to avoid the chooser dialog.
        if(!isThirdPartyDefaultBrowser(context)){
            intent = applyBrowserTarget(context, intent, landingUrl);
        }
        return intent;
    }

    public static void openLandingUrl(Context context, String landingUrl) {
        try {
            Intent intent = createLandingIntent(context, landingUrl);
            // Exceptions such as ActivityNotFoundException are logged and otherwise ignored.
            context.startActivity(intent);
        }
        catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static Intent getLandingURLIntent(Context mContext, String href){

        return createLandingIntent(mContext, href);
    }

    public static void getExternalIP(final Context mContext, final ExternalIPListener externalIPListener){
        // The service answers with JSON holding an "ip" field, which is read below.
        String requestUrl = "https://api.ipify.org/?format=json";
        LogUtil.e("CommonADUtil", "REQUEST_URL : " + requestUrl);

        try {
            RequestManager2.getInstance(mContext).addRequest(new StringRequest(Request.Method.GET, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.e("CommonADUtil", "getExternalIP RES Org : " + response);

                            try {
                                // A malformed body or a missing "ip" key throws and lands in the
                                // catch, which reports null.
                                String ip = new JSONObject(response).getString("ip");
                                if (!TextUtils.isEmpty(ip) && null!=externalIPListener) {
                                    externalIPListener.onLoad(ip);
                                }else{
                                    if(null!=externalIPListener)  externalIPListener.onLoad(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if(null!=externalIPListener)  externalIPListener.onLoad(null);
                            }
                        }
                    },
                    new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP errors report null, so the listener is always
                            // answered.
                            if(null!=externalIPListener)  externalIPListener.onLoad(null);
                            LogUtil.e("CommonADUtil", "getExternalIP onErrorResponse : " + error.getMessage());
                        }
                    }), false);
        }catch (Exception e){
            // If the request cannot even be queued, the listener is answered at once on the
            // calling thread.
            if(null!=externalIPListener)  externalIPListener.onLoad(null);
            e.printStackTrace();
        }
    }


    /**
     * @param msecInHour 시간을 전달 받고, 그 전달받은 시간 안에서 특정 시간을 지정함
     * @return 지정된 시각 (msec)
     */
    public static long getTriggerMsecInHour(int msecInHour){

        // The parameter is used as a count of hours. The result is now plus a random offset under
        // that many hours.
        Random r = new Random(System.currentTimeMillis());
        int hrMax = msecInHour-1;
        // nextInt excludes its bound, so hour ranges over 0 to hrMax-1. For example, 3 gives hrMax
        // 2, so hour is 0 or 1, and the offset is at most 1h59m59s. Inputs of 1 or less give an
        // offset under one minute.
        int hour = hrMax<=0 ? 0 : r.nextInt(hrMax);
        int min = r.nextInt(60);
        int sec = r.nextInt(60);

        LogUtil.e("getTriggerMsecInHour", "after  : "+ hour +"h "+min+"m "+sec+"s");

        // The sum is made a long by multiplying by 1000L, so the millisecond offset cannot
        // overflow int.
        long trigger = System.currentTimeMillis() + ((hour*3600)+(min*60)+sec) * 1000L;


        return trigger;
    }

    /**
     * wifi 또는 네트워크 인터페이스로부터 ip 얻는 함수
     */
    public static String getUserIP(Context mContext, String ip){
        try {
            // A non-empty ip from the caller wins and no lookup is done.
            if(!TextUtils.isEmpty(ip)){
                return ip;
            }else {
                if (PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_WIFI_STATE)) {
                    WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                    String ipStr = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                    if (!TextUtils.isEmpty(ipStr) && !"0.0.0.0".equalsIgnoreCase(ipStr)) {
                        ip = ipStr;
                        LogUtil.e(null, "WifiManager ip : " + ip);
                        return ip;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Fallback: the first IPv4 address that is not loopback, taken across all network
            // interfaces in enumeration order.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {

                        String ipStr = inetAddress.getHostAddress();
                        if(!TextUtils.isEmpty(ipStr) && !"0.0.0.0".equalsIgnoreCase(ipStr)) {
                            ip = ipStr;
                            LogUtil.e(null, "NetworkInterface ip : " + ip);
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When nothing is found, the caller's original null or empty value comes back.
        return ip;
    }

    public static boolean isWiFi(Context mContext){
        boolean isWifi = false;
        try {
            if (PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
                ConnectivityManager mConnectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null with no active network. The resulting
                // exception is caught and the result stays false.
                NetworkInfo type = mConnectivity.getActiveNetworkInfo();
                if (type.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifi = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isWifi;
    }

    /**
     * Picks an index with probability given by its weight. The weights are turned into running
     * sums, and a random position is located among them.
     */
    public static int getValueByRatio(Context mContext, int... ratios) {

        // 배열의 원소가 2개 미만 일시 그냥 0 [index] 를 return 한다
        int size = ratios.length;
        // Fewer than two weights leave nothing to choose between, so index 0 is returned.
        if( size < 2 ) return 0;

        // 비율이 될만한 int 배열로 정보를 담는다
        int[] ratioInfo = new int[size];
        ratioInfo[0] = ratios[0];

        for( int i=1; i<ratios.length; i++ ){
            // For example, weights 3,5,2 give running sums 3,8,10.
            ratioInfo[i] = ratioInfo[i-1] + ratios[i];
        }
        // 비율위치 : 0~ ratioInfo[ratioInfo.length -1] 사이의 값이 나온다
        if(ratioInfo[ratioInfo.length -1] < 1) return -1;

        // With sums 3,8,10, positions 0-2 return 0, positions 3-7 return 1 and positions 8-9
        // return 2.
        int position = FineAdHelper.getInstance(mContext).getNextRandomInt(ratioInfo[ratioInfo.length -1]);
        if(position < ratioInfo[0]){
            LogUtil.e(null, "postion :" + position + "/" + ratioInfo[ratioInfo.length -1] + ", return 0");
            return 0;
        }

        // 다음은 순차적으로 위치를 하더라도 나올 수 있는 숫자 조합이다
        // (?[start]  =< position  <  ?[end] ):true -> return integer
        int start, end;
        // Each index i owns the half-open range from ratioInfo[i-1] up to ratioInfo[i]. A zero
        // weight gives an empty range that can never match.
        for( int i=1; i<ratioInfo.length; i++ ){
            end = ratioInfo[i];
            start = ratioInfo[i-1];
            if( position < end && start <= position ){
                LogUtil.e(null, "postion :" + position + "/" + ratioInfo[ratioInfo.length -1] + ", return " + i);
                return i;
            }
        }
        LogUtil.e(null, "postion :" + position + "/" + ratioInfo[ratioInfo.length -1] + ", return " + (ratioInfo.length -1));
        // Reached only when the position is at or beyond the total, or when negative weights make
        // the running sums fall. The last index is returned then.
        return ratioInfo.length -1;
    }

    public static void showConsentInformation(Activity activity){
        // Both callbacks only log the outcome. The caller learns nothing about the consent result.
        FineAD.showConsentInformation(activity, new FineADCMPListener() {
            @Override
            public void onConsentDialog(boolean isSuccess) {
                LogUtil.e("showConsentInformation", "onConsentDialog : " + isSuccess);
            }

            @Override
            public void onConsentDialogDismiss(boolean isSuccess) {
                LogUtil.e("showConsentInformation", "onConsentDialogDismiss : " + isSuccess);
            }
        });
    }


}
