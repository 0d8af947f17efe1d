/*
 * Builds a JSON request describing the app and device, posts it to the core-configuration endpoint
 * through Volley, and hands the reply to the ad, keyword, real-time ad, notice and event managers.
 * doGetCoreConfigurations drives the whole exchange: getDefaultRequestParam supplies the base
 * object, and the stored config, theme-search-rule and GIF-search-rule versions from
 * FineADKeyboardManager are added when non-empty. Results reach the caller only through
 * notifyListener with a success flag. The manager's config update date is stamped on a 200 reply,
 * on any other result code, and on a timeout, which stamps it with a random time under six hours
 * ahead.
 */
package com.obdevan.keyboard.finead;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lantatix.common.util.ServerUrl;
import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.core.finead.realtime.RKADManager;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.finead.keyword.KeywordADManager;
import com.obdevan.keyboard.keyboard.RequestManager2;
import com.obdevan.keyboard.keyboard.config.OnRemoteConfigDataReceiveListener;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.notice.AppNoticeManager;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.finechubsdk.data.CategoryData;
import com.lantatix.finechubsdk.util.ContentsHubUtil;
import com.lantatix.push.FineFCMManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Fine AD 키보드 데이터 클라이언트
 */

public class FineAdConfigClient {
    public Context context = null;
    public FineADKeyboardManager adManager;

    /**
     * Read once in the constructor; if it is empty, getDefaultRequestParam returns null and the
     * request is abandoned before sending, with a false result.
     */
    public String appKey;

    /**
     * The manager and app key are captured here, so a key set on CoreManager after construction is
     * not seen by this instance.
     */
    public FineAdConfigClient(Context context) {
        this.context = context;
        adManager = FineADKeyboardManager.getInstance(context);
        appKey = CoreManager.getInstance(context).getAppKey();
    }

    /**
     * Null listeners are allowed, so a caller that doesn't need the result can pass null.
     */
    public final void notifyListener(boolean success, OnRemoteConfigDataReceiveListener listener){
        if(listener != null) {
            listener.onRemoteConfigDataReceived(success);
        }
    }
    /**
     * 서버에 코어 설정 요청
     */
    public void doGetCoreConfigurations(final OnRemoteConfigDataReceiveListener listener){
        // The whole build is wrapped so any unexpected exception reports false to the listener
        // instead of escaping to the caller.
        try {
            LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations call");
            JSONObject jsonObject = getDefaultRequestParam();
            // An empty app key yields null here; the listener hears false and no request is
            // queued.
            if(jsonObject == null){
                notifyListener(false, listener);
                LogUtil.e("FineADKeyboardClient", "jsonObject == null");
                return;
            }

            final String reqUrl = ServerUrl.of("https://api.adkeyboard.example/adKeyboard/getCoreConfigurations");

            String configVersion = adManager.getConfigVersion();
            // Sent only when non-empty, so after a fresh install any non-empty version in the
            // reply counts as new.
            if(!TextUtils.isEmpty(configVersion)) {
                jsonObject.put("configVersion", configVersion);
            }

            // Each optional field has its own try block, so a failed lookup drops just that field
            // and the rest of the request still goes out.
            try {
                jsonObject.put("lcode", CommonUtil.getLanguageCode());
                jsonObject.put("ccode", CommonUtil.getCountryCode());
            }catch(Exception e){
                e.printStackTrace();
            }

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                jsonObject.put("appVersion", pInfo.versionName);
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }

            try {
                // The paid-user flag is set on FineFCMManager before its data is read, and the
                // data is re-parsed from its string form into a JSONObject so it nests as an
                // object.
                FineFCMManager fcmm = FineFCMManager.getInstance(context);
                fcmm.setPaidUser(PrefUtil.getInstance(context).isFV());
                jsonObject.put("fcm", new JSONObject(fcmm.getFCMData().toString()));
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }

            jsonObject.put("sdkVersion", "8.5.1");


            String themeSearchRuleVersion = adManager.getThemeSearchRuleVersion();
            LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations themeSearchRuleVersion : " + themeSearchRuleVersion);

            if(!TextUtils.isEmpty(themeSearchRuleVersion)){
                jsonObject.put("themeSearchRuleVersion", themeSearchRuleVersion);
            }
            try {
                jsonObject.put("deviceId", Build.DEVICE);
                jsonObject.put("OSVersion", Build.VERSION.RELEASE);
            }catch(Exception e){
                e.printStackTrace();
            }

            String gifSearchRuleVersion = adManager.getGifSearchRuleVersion();
            LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations gifSearchRuleVersion : " + gifSearchRuleVersion);
            if(!TextUtils.isEmpty(gifSearchRuleVersion)){
                jsonObject.put("gifSearchRuleVersion", gifSearchRuleVersion);
            }

            LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations SEND : " + jsonObject.toString());

            LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations request_url : " + reqUrl);

            // getBody reads the request through this alias, because onResponse declares its own
            // jsonObject for the reply.
            final JSONObject _j = jsonObject;

            StringRequest exitAdRequest = new StringRequest(Request.Method.POST, reqUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations RES Org : " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws if resultCode is missing, which lands in the outer
                                // catch and reports false.
                                final int resCode = jsonObject.getInt("resultCode");
                                if(resCode == 200){
                                    try {
                                        final String configVersion = jsonObject.getString("configVersion");

                                        // Configuration is stored only when the reply's version is
                                        // non-empty and differs, ignoring case, from the stored
                                        // one: stored "7" and reply "7" leaves it untouched, reply
                                        // "8" replaces it. It is written before the version, so if
                                        // that write fails the old version stays and the next
                                        // request still sends it.
                                        if(!TextUtils.isEmpty(configVersion)
                                                && !configVersion.equalsIgnoreCase(adManager.getConfigVersion())) {
                                            adManager.setKeyboardConfiguration(jsonObject.getString("configuration"));
                                            adManager.setConfigVersion(configVersion);
                                            LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations RES : " + jsonObject.getString("configuration"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Blocks from here on are guarded separately because org.json
                                    // getString throws on a missing key, so an absent field skips
                                    // only its own block.
                                    try {
                                        final String packageName = jsonObject.getString("packageName");
                                        if(!TextUtils.isEmpty(packageName)){
                                            adManager.setPackageName(packageName);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        String themeSearchRuleVersion = jsonObject.getString("themeSearchRuleVersion");
                                        LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations themeSearchRuleVersion : " + themeSearchRuleVersion);
                                        if(!TextUtils.isEmpty(themeSearchRuleVersion)){
                                            adManager.setThemeSearchRuleVersion(themeSearchRuleVersion);
                                        }

                                        // isNull is true for both an absent key and an explicit
                                        // JSON null, so the rule is read only when it has a value.
                                        if(!jsonObject.isNull("themeSearchRule")) {
                                            String themeSearchRule = jsonObject.getString("themeSearchRule");
                                            LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations themeSearchRule : " + themeSearchRule);
                                            if (!TextUtils.isEmpty(themeSearchRule)) {
                                                adManager.setThemeSearchRule(themeSearchRule);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtil.printStackTrace(e);
                                    }

                                    try{
                                        String defaultPhotoThemeImages = jsonObject.getString("defaultPhotoThemeImages");
                                        LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations defaultPhotoThemeImages : " + defaultPhotoThemeImages);
                                        if(!TextUtils.isEmpty(defaultPhotoThemeImages)){
                                            adManager.setDefaultPhotoThemeImages(defaultPhotoThemeImages);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // This step has no try block of its own, so an exception here
                                    // reaches the outer catch, skips every later step and reports
                                    // false.
                                    if(jsonObject.has("configByDevice")){
                                        String configByDevice = jsonObject.getString("configByDevice");
                                        LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations configByDevice : " + configByDevice);
                                        if(!TextUtils.isEmpty(configByDevice)){
                                            adManager.setDeviceConfig(configByDevice);
                                        }
                                    }


                                    try {
                                        FineADKeyboardManager.getInstance(context).doLoadNewsData(false);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        adManager.setupGifConfiguration(jsonObject);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // These two calls are also unguarded; an exception from either
                                    // ends the handler in the outer catch with a false result.
                                    KeywordADManager.getInstance(context).setServerConfiguration(jsonObject);

                                    RKADManager.getInstance(context).setServerConfiguration(jsonObject);

                                    // XButton 로직 처리 - xButtonSuspendTerm
                                    try {
                                        // Here the same configuration key is read as a nested
                                        // object; a missing adConfigurationSet or
                                        // xButtonSuspendTerm is only logged and the stored term
                                        // stays as it was.
                                        if (!jsonObject.isNull("configuration")) {
                                            CoreManager cm = CoreManager.getInstance(context);
                                            JSONObject config = jsonObject.getJSONObject("configuration");

                                            try {
                                                JSONObject adConfigSet = config.getJSONObject("adConfigurationSet");
                                                long xButtonSuspendTerm = adConfigSet.getLong("xButtonSuspendTerm");
                                                cm.setXButtonSuspendTerm(xButtonSuspendTerm);
                                            } catch (Exception e) {
                                                LogUtil.printStackTrace(e);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtil.printStackTrace(e);
                                    }

                                    // Reached only if no unguarded step above threw, so such a
                                    // failure leaves the previous update date in place.
                                    adManager.setConfigUpdateDate(String.valueOf(System.currentTimeMillis()));

                                    // For Korean locales an empty enabled-category list triggers a
                                    // fetch of all categories, passing null as the callback.
                                    if (CommonUtil.isKoreanLocale()) {
                                        ArrayList<CategoryData> categoryList = ContentsHubUtil.getEnableCategoryList(context);
                                        if (categoryList == null || categoryList.isEmpty()) {
                                            ContentsHubUtil.getAllCategoryList(context, null);
                                        }
                                    }

                                    // The notice manager gets the whole reply through addAppNotice
                                    // and then handleUpdate, the event manager after it; the
                                    // listener hears true only after all of them return.
                                    AppNoticeManager.getInstance(context).addAppNotice(jsonObject);
                                    AppNoticeManager.getInstance(context).handleUpdate(jsonObject);

                                    EventManager.getInstance(context).updateEvent(jsonObject);

                                    notifyListener(true, listener);
                                } else {
                                    // Any result code other than 200 still stamps the update date
                                    // with the current time before reporting false.
                                    adManager.setConfigUpdateDate(String.valueOf(System.currentTimeMillis()));
                                    notifyListener(false, listener);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                notifyListener(false, listener);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            try {
                                // A timeout with no network response counts as success: the update
                                // date is set to a random point under six hours ahead and the
                                // listener hears true. Every other error reports false without
                                // touching the date.
                                if(volleyError.networkResponse == null) {
                                    if(volleyError.getClass().equals(TimeoutError.class)) {
                                        adManager.setConfigUpdateDate(String.valueOf(getRandomUpdateDate()));
                                        notifyListener(true, listener);
                                        return;
                                    }
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            notifyListener(false, listener);
                            LogUtil.e("FineADKeyboardClient", "doGetCoreConfigurations onErrorResponse : " + volleyError.getMessage());
                        }
                    }) {

                // Supplies the request JSON, UTF-8 encoded, as the raw POST body.
                @Override
                public byte[] getBody() {
                    try {
                        return _j.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.printStackTrace(e);
                    }
                    return null;
                }
            };

            RequestManager2.getInstance(context).addRequest(exitAdRequest, false);
        } catch(Exception e) {
            e.printStackTrace();
            notifyListener(false, listener);
        }
    }

    /**
     * Adds 0–5 hours, 0–59 minutes and 0–59 seconds, so at most 21,599 seconds: for example 2 h 30
     * m 15 s gives 9,015 s, so 9,015,000 ms is added to now. The generator is seeded with that
     * same current time.
     */
    public final long getRandomUpdateDate(){
        long time = 0;


        long now = System.currentTimeMillis();
        Random r = new Random(now);
        int hour = r.nextInt(6); // 6시간 미만
        int minute = r.nextInt(60);
        int sec = r.nextInt(60);

        LogUtil.e("FineADKeyboardClient", "after : " + minute + "m " + sec);
        long after = (hour * 3600) + (minute * 60) + sec;
        after *= 1000;
        time = now + after;
        return time;
    }

    /**
     * Holds only appKey; returns null instead of an object when the key is empty or the put fails,
     * and the caller treats null as a reason to abort.
     */
    public final JSONObject getDefaultRequestParam() {
        try {
            if(TextUtils.isEmpty(appKey)){
                return null;
            }
            LogUtil.e("FineADKeyboardClient", "getDefaultRequestParam : " + appKey);
            JSONObject finead = new JSONObject();
            finead.put("appKey", appKey);
            return finead;
        } catch (Exception e) {
            LogUtil.e("FineADKeyboardClient", "getDefaultRequestParam Exception : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
}
