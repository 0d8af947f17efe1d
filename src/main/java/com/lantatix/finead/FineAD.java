/*
 * Serves as the entry point of an ad SDK. Static methods set shared flags, start ad network
 * loaders by reflection and fetch remote configuration. Each instance, built through Builder, ties
 * one FineADRequest to its placement's JSON config: Builder.setADRequest looks that config up in
 * FineADConfig, makeChain turns it into an ordered chain of per-network loaders, and load and show
 * hand the instance and its FineADChain to FineADAsyncManager. The static fields such as enableAD,
 * testMode and application are shared by every instance. initializeApplicationExceptPlatform
 * starts the configuration download, and the network loaders named in its callback start only
 * after that request reports back.
 */
package com.lantatix.finead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.activity.FineADTestActivity;
import com.lantatix.finead.cmp.FineADCMP;
import com.lantatix.finead.cmp.FineADCMPCheckListener;
import com.lantatix.finead.cmp.FineADCMPListener;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.config.FineADClient;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADChainData;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.data.FineADUserInfo;
import com.lantatix.finead.util.BaseLifeCycleOwner;
import com.lantatix.finead.util.FineADAsyncManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.data.FineADSize;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Locale;

public class FineAD {

    public static final String APPOPENAD_PLACEMENT_ID = "interstitial_appopen";
    private static final String TAG = "FineAD";
    public static boolean testMode = false;
    public static boolean autoRefresh = false;
    /**
     * Process-wide copy of the enable flag. The constructor and isEnableAD(Context) refresh it
     * from FineADConfig and setEnableAD writes it, so every instance's load and show gate sees the
     * latest value.
     */
    public static boolean enableAD = true;
    /**
     * Set by initializeApplicationExceptPlatform and stays null until that runs.
     */
    public static Application application;
    public static boolean debugMode = false;
    public static FineADRewardConfiguration rewardConfiguration;
    /**
     * When empty, getAppName falls back to the application label read through ResourceLoader.
     */
    public static String appName;
    public static boolean enableRemoveAD = false;


    /**
     * Ordered network loaders for this ad. Builder.setChain or the LiveData observer in load sets
     * it, and onDestroy tears it down.
     */
    public FineADChain chain;
    /**
     * Holds the first non-null listener given to load; EventForwarder relays events to it.
     */
    public FineADListener listener;
    public String placementId;
    public FineADRequest adRequest;
    /**
     * Placement config keyed by network code, where each value is that network's settings object,
     * read by getPlatformConfig and makeChain.
     */
    public JsonObject placementConfig;
    public Context context;


    /**
     * Refreshes the shared enableAD flag from stored config, so creating any instance changes the
     * flag for all instances.
     */
    public FineAD(Context context) {
        this.context = context;
        enableAD = FineADConfig.getInstance(context).isEnableAD();
    }

    /**
     * Starts an optional loader class by reflection so the SDK runs without it on the classpath; a
     * missing class or static initialize(Activity) method is only logged.
     */
    public static void initIronSource(Activity activity) {
        try {
            Class.forName("com.lantatix.finead.loader.IronSourceLoader").getMethod("initialize", Activity.class).invoke(null, activity);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Generic reflective start-up. loaderClassName must name a class with a static
     * initialize(Activity) method, and any failure is logged rather than thrown.
     */
    public static void initializeLoader(Activity activity, String loaderClassName) {
        try {
            Class.forName(loaderClassName).getMethod("initialize", Activity.class).invoke(null, activity);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void initSmaato(Application application) {
        try {
            Class.forName("com.lantatix.finead.loader.SmaatoLoader").getMethod("initialize", Application.class).invoke(null, application);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Same as the Activity variant, but looks up a static initialize(Application) method on the
     * named class.
     */
    public static void initializeLoader(Application application, String loaderClassName) {
        try {
            Class.forName(loaderClassName).getMethod("initialize", Application.class).invoke(null, application);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Drops stored configuration; updateConfig calls this before requesting fresh data.
     */
    public static void clearConfig2(Context context) {
        FineADConfig finePackageConfig = FineADConfig.getInstance(context);
        finePackageConfig.clearConfig();
    }

    /**
     * Forwards the user info to applyUserInfoToPlatform with one fixed network code.
     */
    public static void applyUserInfo(Context context, FineADUserInfo userInfo) {
        applyUserInfoToPlatform(context, userInfo, "buzzvil");
    }

    public static void applyUserInfoToPlatform(Context context, FineADUserInfo userInfo, String platformCode) {
    }

    public static void applyPlatformConsent(Context context, String platformCode) {
    }

    public Context getContext() {
        return context;
    }

    public final void release() {
    }

    /**
     * Loads the placement config by placementId on first use and caches it. With an empty
     * placementId it returns whatever is cached, possibly null.
     */
    public JsonObject getPlacementADConfig() {
        if (placementConfig == null && !TextUtils.isEmpty(placementId)) {
            placementConfig = getPlacementADConfig(placementId);
        }
        return placementConfig;
    }

    /**
     * 배치의 설정 데이터를 가져온다.
     */
    @Nullable
    public JsonObject getPlacementADConfig(String adPlacement) {
        // A cached non-null placementConfig is returned as is, so the adPlacement argument only
        // matters while nothing is cached.
        JsonElement jsonConfig = placementConfig;
        if (jsonConfig == null || jsonConfig.isJsonNull()) {
            FineADConfig finePackageConfig = FineADConfig.getInstance(getContext());
            // Reads the placement from the shared FineADConfig into the field; if that gives null,
            // the keyboard-top fallback below gets a chance.
            placementConfig = finePackageConfig.getADConfig(adPlacement);

            //키보드 최상단 플랫폼 예외처리
            if (placementConfig == null && adRequest.isKeyboardTop()) {
                placementConfig = finePackageConfig.getADConfig("banner_keyboard_top");
            }
        }

        try {
            // Test mode guarantees a non-null object so test entries can be merged into it.
            if (FineAD.isTestMode()) {
                if (placementConfig == null || placementConfig.isJsonNull()) {
                    placementConfig = new JsonObject();
                }

                ArrayList<String> list = new ArrayList<>();

                if (adRequest.getADSize() == FineADSize.BANNER) {
                    Logger.e("getPlacementADConfig", "" + adRequest.getADPlacement() + " >> fineADRequest.getADSize() == FineADSize.BANNER");
                } else {
                    adRequest.getADSize();
                }

                // Each network code in the list gets an entry with ratio 200 and priority 200,
                // replacing any existing entry under the same key. For the icon placement (matched
                // case-insensitively) the entry also gets adFormat 0.
                for (String s : list) {
                    JsonObject json = new JsonObject();
                    json.addProperty("platformCode", s);
                    json.addProperty("platformRatio", 200);
                    json.addProperty("platformPriority", 200);

                    if ("icon".equalsIgnoreCase(adPlacement)) {
                        json.addProperty("adFormat", 0);
                    }
                    placementConfig.add(s, json);
                }
            }
        } catch (Exception e) {
            // A failure while adding test entries is logged, and the config gathered so far is
            // still returned.
            Logger.printStackTrace(e);
        }

        return placementConfig;
    }

    /**
     * 광고 데이터를 로딩한다.
     */
    public void load(FineADListener listener) {
        // Fails fast with ERROR_DISABLE_AD when there is no request or the request refuses ads
        // under the current enableAD flag. Nothing is stored in that case.
        if (adRequest == null || !adRequest.isCanShowAD(enableAD)) {
            if (listener != null) {
                listener.onADFailed(new FineADError.Builder().setErrorCode(FineADError.ERROR_DISABLE_AD).build());
            }
            return;
        }

        // Only the first listener is kept in the field. Later calls still pass their own listener
        // to the manager but do not replace this one.
        if (this.listener == null) {
            this.listener = listener;
        }

        // The manager returns LiveData that will carry the built chain. The current chain is
        // passed in, and it is null on a first load unless Builder.setChain supplied one.
        final LiveData<FineADChain> liveData = FineADAsyncManager.load(context, this, this.chain, adRequest, listener);
        // LiveData.observe must run on the main thread, so the subscription is posted to the main
        // looper and load can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A new BaseLifeCycleOwner is created on each call, so every load registers its
                // own separate observer.
                liveData.observe(new BaseLifeCycleOwner(), new Observer<FineADChain>() {
                    @Override
                    public void onChanged(FineADChain chain) {
                        // Keeps the latest emitted chain so a following show uses it.
                        FineAD.this.chain = chain;
                    }
                });
            }
        });
    }

    /**
     * ad network 별 ad network order 를 구한다.
     */
    public FineADChain makeChain() {
        // Returns null when no network qualifies or when building throws, so callers must handle a
        // missing chain.
        FineADChain chain = null;

        try {
            chain = new FineADChain(context);
            // A single-network request skips the key loop and the ratio check and uses only its
            // target network's config, which may be null.
            if (adRequest.isSingleAD()) {
                String platformCode = adRequest.getTargetPlatformCode();
                chain.addLoader(new FineADChainData(context, getPlatformConfig(platformCode), platformCode));
            } else if (placementConfig != null) {
                // Each key of the placement config is a network code; networks the request ignores
                // are skipped.
                for (String key : placementConfig.keySet()) {
                    if (adRequest.isIgnoreADPlatform(key)) {
                        Logger.e("makeADChain " + key + " is ignored ::: return");
                        continue;
                    }

                    if (placementConfig.has(key)) {
                        JsonObject config = getPlatformConfig(key);
                        if (config != null) {
                            try {
                                // Only a positive platformRatio admits a network: ratio 30 is
                                // added, ratio 0 is dropped. A missing or non-numeric ratio
                                // throws, is logged, and skips just that network.
                                if (config.get("platformRatio").getAsInt() > 0) {
                                    Logger.e("makeADChain " + key + " " + config.toString());
                                    chain.addLoader(new FineADChainData(context, config, key));
                                }
                            } catch (Exception e) {
                                Logger.printStackTrace(e);
                            }
                        }
                    }
                }
            }

            // Ordering runs only on a non-empty chain; an empty chain is turned into null.
            if (chain.size() > 0) {
                chain.makeOrder();
            } else {
                chain = null;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return chain;
    }

    /**
     * 플랫폼별 설정 데이터를 가져온다.
     */
    public final JsonObject getPlatformConfig(String platformCode) {
        // Gson gives null for a missing key. A null placementConfig or a non-object value throws
        // instead, which is logged and also yields null.
        try {
            return placementConfig.getAsJsonObject(platformCode);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    /**
     * 에러 리스너 callback 을 호출한다.
     */
    public void notifyADError(final FineADListener adListener, int errorCode, String errorMessage) {
        // A null listener, or an exception thrown from the listener, is caught and logged instead
        // of propagating.
        try {
            adListener.onADFailed(new FineADError.Builder()
                    .setErrorCode(errorCode)
                    .setErrorMessage(errorMessage)
                    .build());
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 광고 Activity 가 실행될 context 가 있는 생명주기에서 onPause 가 호출될때, 같이 호출되어야 하는 Method
     */
    public void onPause() {

    }

    /**
     * 광고 Activity 가 실행될 context 가 있는 생명주기에서 onResume 가 호출될때, 같이 호출되어야 하는 Method
     */
    public void onResume() {

    }

    /**
     * application context 의 소멸 시점에 호출되어야 하는 Method
     */
    public void onDestroy() {
        // Destroys the chain's loaders first, then calls release.
        if (chain != null) {
            chain.onDestroy();
        }
        release();
    }

    /**
     * 네트워크 관계없이 미리 initialize 되어야 하는 프레임워크를 초기화한다.
     */
    public static void initActivity(Context context) {
        // Only an Activity context starts the Activity-bound loader; any other context is ignored.
        if (context instanceof Activity) {
            initIronSource((Activity) context);
        }
    }

    public static FineADRewardConfiguration getRewardConfiguration() {
        return rewardConfiguration;
    }

    public static void setRewardConfiguration(FineADRewardConfiguration rewardConfiguration) {
        FineAD.rewardConfiguration = rewardConfiguration;
    }

    /**
     * 광고를 노출한다.
     */
    public void show(Context context, FineADListener listener) {
        // Applies the same gate as load. If the request carries a FineADView, the listener is
        // attached to it before the manager shows the current chain, which is null if no load
        // result has arrived and none was set through Builder.
        if (adRequest == null || !adRequest.isCanShowAD(enableAD)) {
            if (listener != null) {
                listener.onADFailed(new FineADError.Builder().setErrorCode(FineADError.ERROR_DISABLE_AD).build());
            }
            return;
        }

        if (listener != null && adRequest.getFineADView() != null) {
            adRequest.getFineADView().setFineADListener(listener);
        }

        FineADAsyncManager.show(context, this, chain, listener);
    }

    /**
     * Case-insensitive membership test. For example, code "Abc" with array {"abc"} returns true. A
     * null array means nothing is excluded; platformCode must be non-null.
     */
    public static boolean hasExceptADPlatform(String platformCode, String[] expectPlatformCodeArr) {
        if (expectPlatformCodeArr == null) {
            return false;
        }

        for (String s : expectPlatformCodeArr) {
            if (platformCode.equalsIgnoreCase(s)) {
                Logger.e(TAG, "hasExceptADPlatform has " + s);
                return true;
            }
        }

        return false;
    }

    /**
     * application 을 초기화한다.
     *
     * @param application
     */
    public static void initializeApplication(final Application application, final ConfigDataReceiveListener listener) {
        // Runs with no exclusions, so every network named in the callback is started.
        initializeApplicationExceptPlatform(application, listener);
    }

    /**
     * application 을 초기화한다.
     *
     * @param application
     */
    public static void initializeApplicationExceptPlatform(final Application application, final ConfigDataReceiveListener listener, String... exceptPlatformCodeArr) {
        Logger.e(TAG, "initSDK initializeApplication start");
        try {
            // Stored first so getApplication returns it even if a later step throws.
            FineAD.application = application;
            // This loader is started at once, before the configuration download, unlike the
            // loaders started in the callback.
            initAdMobLoader(application);
            // The callback passes the result to the caller first, then starts each network not
            // excluded. It does this whether isSuccess is true or false.
            initialize(application, new ConfigDataReceiveListener() {
                @Override
                public void onReceive(boolean isSuccess) {
                    if (listener != null) {
                        listener.onReceive(isSuccess);
                    }

                    // Stops before the reflective start-ups when no application was given.
                    if (application == null) {
                        Logger.e(TAG, "initSDK application == null ::: return");
                        return;
                    }

                    if (!hasExceptADPlatform("smaato", exceptPlatformCodeArr)) {
                        // 스마토
                        initSmaato(application);
                    }

                    if (!hasExceptADPlatform("buzzvil", exceptPlatformCodeArr)) {
                        // 버즈빌
                        initBuzzvil(application);
                    }

                    if (!hasExceptADPlatform("vungle", exceptPlatformCodeArr)) {
                        // 벙글
                        initVungle(application);
                    }

                    if (!hasExceptADPlatform("admob", exceptPlatformCodeArr)) {
                        // 애드몹
                        initAdMob(application);
                    }

                    if (!hasExceptADPlatform("pangle", exceptPlatformCodeArr)) {
                        // 팽글
                        initPangle(application);
                    }

                    if (!hasExceptADPlatform("adpie", exceptPlatformCodeArr)) {
                        // 애드파이
                        initAdPie(application);
                    }

                    Logger.e(TAG, "initSDK initializeApplication complete");
                }
            });

        } catch (Exception e) {
            // Exceptions raised while setting up are logged and not rethrown, and the end log line
            // below runs either way.
            Logger.printStackTrace(e);
        }
        Logger.e(TAG, "initSDK initializeApplication end");
    }

    /**
     * Build
     */
    public static class Builder {
        public final FineAD ad;

        public Builder(Context context) {
            ad = new FineAD(context);
        }

        public Builder setChain(FineADChain chain) {
            ad.chain = chain;
            return this;
        }


        public Builder setADRequest(FineADRequest adRequest) {
            ad.adRequest = adRequest;
            // placementId is set before the lookup because getPlacementADConfig needs adRequest
            // for its fallback and test branches. A non-null config set earlier through
            // setADConfig is kept, since the lookup returns any cached value.
            ad.placementId = adRequest.getADPlacement();


            try {
                // A failure during lookup is logged, and the builder is still returned with
                // whatever config was set.
                ad.placementConfig = ad.getPlacementADConfig(ad.placementId);
                if (ad.placementConfig != null) {
                    Logger.e(ad.placementId + " settings ::: " + ad.placementConfig.toString());
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }


            return this;
        }

        public Builder setADConfig(JsonObject config) {
            // Replaces the placement config outright; called after setADRequest, it overrides the
            // stored lookup.
            ad.placementConfig = config;
            return this;
        }

        public FineAD build() {
            return ad;
        }
    }


    public static void initAdMob(Application application) {
    }

    /**
     * Same reflective start-up as initializeLoader(Application, String), with a fixed loader class
     * name.
     */
    public static void initVungle(Application application) {
        try {
            Class.forName("com.lantatix.finead.loader.VungleLoader").getMethod("initialize", Application.class).invoke(null, application);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void initBuzzvil(Application application) {
        try {
            Class.forName("com.lantatix.finead.loader.BuzzvilLoader").getMethod("initialize", Application.class).invoke(null, application);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 플랫폼별 동의를 제거한다.
     *
     * @param applicationContext
     */
    public static void clearPlatformUserInfo(Context applicationContext) {
        // Delegates to applyPlatformConsent for one fixed network code.
        applyPlatformConsent(applicationContext, "buzzvil");
    }

    public static void deleteUserInfo(Context context) {
        clearPlatformUserInfo(context);
    }

    public static void setUserInfo(Context context, FineADUserInfo userInfo) {
        applyUserInfo(context, userInfo);
    }

    public static void grantConsentPlatform(Context context, String platformCode) {
    }

    public static void revokeConsentPlatform(Context context, String platformCode) {
    }

    public static boolean isConsentGrantedPlatform(Context context, String platformCode) {
        return false;
    }

    public static void checkConsentStatus(Activity activity, FineADCMPCheckListener listener) {
        // A fresh FineADCMP is created on each call, so no consent state is held in this class.
        new FineADCMP().checkConsentStatus(activity, listener);
    }

    public static void resetConsentInformation(Activity activity) {
        new FineADCMP().resetConsentInformation(activity);
    }

    public static void showConsentInformation(Activity activity, FineADCMPListener listener) {
        // With a null or finishing Activity, no request is made and the listener is told no dialog
        // was shown. On that path the listener must be non-null.
        if (activity != null && !activity.isFinishing()) {
            new FineADCMP().requestConsentInfoUpdate(activity, listener);
            return;
        }
        Logger.e(TAG, "showConsentInformation :: activity == null || activity.isFinishing() ::: return");
        listener.onConsentDialog(false);
    }

    public static JsonObject findConfig(Context context, String platformCode) {
        // Searches these banner placements in order and returns the first one holding settings for
        // the network.
        return findConfig(context, platformCode, new String[]{"banner", "banner_keyboard_top", "banner_screen"});
    }

    public static JsonObject findConfig(Context context, String platformCode, String placement) {
        return findConfig(context, platformCode, new String[]{placement});
    }

    /**
     * 주어진 배치들을 순서대로 찾아 플랫폼 설정이 있는 첫 번째 것을 반환한다.
     */
    public static JsonObject findConfig(Context context, String platformCode, String[] placements) {
        // Placements are tried in array order, and an error on one is logged before moving on. For
        // example, with {"banner","banner_screen"}, if banner has no entry for the code but
        // banner_screen does, the banner_screen object is returned. The result is null when none
        // match.
        if (placements == null) {
            return null;
        }
        try {
            FineADConfig finePackageConfig = FineADConfig.getInstance(context);
            for (String placement : placements) {
                try {
                    Logger.e("getCommonConfig", platformCode + " try to " + placement);
                    JsonObject adConfig = finePackageConfig.getADConfig(placement);
                    if (adConfig != null) {
                        JsonObject platformConfig = adConfig.getAsJsonObject(platformCode);
                        if (platformConfig != null) {
                            return platformConfig;
                        }
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public static void initPangle(Application application) {
        try {
            Class.forName("com.lantatix.finead.loader.PangleLoader").getMethod("initialize", Application.class).invoke(null, application);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void initAdPie(Application application) {
        try {
            Class.forName("com.lantatix.finead.loader.AdPieLoader").getMethod("initialize", Application.class).invoke(null, application);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void initAdMobLoader(Application application) {
        try {
            Class.forName("com.lantatix.finead.loader.AdMobLoader").getMethod("initialize", Application.class).invoke(null, application);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static String getAppName(Context context) {
        // A set appName takes precedence; otherwise the label is read from resources on each call
        // and not cached.
        if (TextUtils.isEmpty(appName)) {
            ResourceLoader r = ResourceLoader.createInstance(context);
            return r.getApplicationName();
        }
        return appName;
    }

    public static void setAppName(String appName) {
        FineAD.appName = appName;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setAutoRefresh(boolean autoRefresh) {
        FineAD.autoRefresh = autoRefresh;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        FineAD.testMode = testMode;
    }

    public static boolean isAutoRefresh() {
        return autoRefresh;
    }

    public static boolean isEnableRemoveAD() {
        return enableRemoveAD;
    }

    public static void setEnableRemoveAD(boolean enableRemoveAD) {
        FineAD.enableRemoveAD = enableRemoveAD;
    }

    public static boolean isEnableAD(Context context) {

        // Reading has a side effect: it overwrites the shared flag that every instance's load and
        // show gate uses.
        enableAD = FineADConfig.getInstance(context).isEnableAD();
        return enableAD;
    }

    /**
     * 광고 활성화/비활성화를 지정한다. for SDK check
     *
     * @param context
     * @param isEnableAD
     */
    public static void setEnableAD(Context context, boolean isEnableAD) {
        // Persists the flag first, then updates the in-memory copy so load and show see the change
        // at once.
        FineADConfig.getInstance(context).enableAD(isEnableAD);
        enableAD = isEnableAD;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        FineAD.debugMode = debugMode;
    }

    public static void enableLog(boolean enableLog) {
        Logger.enableLog(enableLog);
    }

    /**
     * 디버그 모드일 때 테스트 광고 화면을 띄운다.
     */
    public static void showTestAD(Context context) {
        // Does nothing unless debugMode was turned on through setDebugMode.
        if (isDebugMode()) {
            FineADTestActivity.startActivity(context);
        }
    }

    public static void updateConfig(Context context, ConfigDataReceiveListener configDataListener) {
        // Uses the device's default locale for the config request.
        updateConfig(context, Locale.getDefault(), configDataListener);
    }

    public static boolean isFirstWeather(Context context) {
        // Compares the running app's package name, ignoring case, against a fixed id; the two
        // checks below work the same way.
        return "com.firstscreen.weather".equalsIgnoreCase(context.getPackageName());
    }

    public static boolean isObdeVan(Context context) {
        return "com.obdevan.keyboard".equalsIgnoreCase(context.getPackageName());
    }

    public static boolean isADTesterProject(Context context) {
        return "com.lantatix.finead.sample".equalsIgnoreCase(context.getPackageName());
    }

    public static void updateConfig(Context context, Locale locale, ConfigDataReceiveListener configDataListener) {
        // Stored config is cleared before the request, so until configDataListener fires, config
        // lookups may find nothing.
        clearConfig2(context);
        FineADClient client = new FineADClient(context);
        client.setLocale(locale);
        client.doLoadConfig(configDataListener);
    }

    public static void initialize(Context context, ConfigDataReceiveListener configDataListener) {
        // Sets the data directory suffix on the application context first, then reads the user
        // agent and starts the config download that reports to configDataListener.
        CommonUtil.setDataDirectorySuffix(context.getApplicationContext());
        FineADConfig finePackageConfig = FineADConfig.getInstance(context);
        finePackageConfig.getUserAgent();
        Logger.e(TAG, "getUserAgent : " + finePackageConfig.getUserAgent());
        FineADClient client = new FineADClient(context);
        client.doLoadConfig(configDataListener);
        Logger.i(TAG, "FineAD SDK Version : 2.1.5");
        Logger.e(TAG, "initSDK initialize complete");
    }

    /**
     * Relays callbacks to the owning FineAD's listener. It reads ad.listener at each event, so a
     * listener set after construction is still reached. The two onADLoaded variants and onADFailed
     * have empty bodies, so those events stop here.
     */
    static class EventForwarder implements FineADListener {

        public final FineAD ad;

        public EventForwarder(FineAD ad) {
            this.ad = ad;
        }

        public void onADShow() {
            if (this.ad.listener != null) {
                this.ad.listener.onADShow();
            }
        }

        public void onADDismiss(boolean manually) {
            if (this.ad.listener != null) {
                this.ad.listener.onADDismiss(manually);
            }
        }

        public void onRewardedCompleted() {
            if (this.ad.listener != null) {
                this.ad.listener.onRewardedCompleted();
            }
        }

        public void onParticipated() {
            if (this.ad.listener != null) {
                this.ad.listener.onParticipated();
            }
        }

        public void onUserEarnedReward(String moneyType) {
            if (this.ad.listener != null) {
                this.ad.listener.onUserEarnedReward(moneyType);
            }
        }

        public void onADClicked() {
            if (this.ad.listener != null) {
                this.ad.listener.onADClicked();
            }
        }

        public void onADLoaded(FineADView view) {
        }

        public void onADLoaded(FineADData data) {
        }

        public void onADFailed(FineADError adError) {
        }

        public void onRemoveADClicked() {
            if (this.ad.listener != null) {
                this.ad.listener.onRemoveADClicked();
            }
        }

        public void onAdClosed() {
            if (this.ad.listener != null) {
                this.ad.listener.onAdClosed();
            }
        }

        public void onAdOpened() {
            if (this.ad.listener != null) {
                this.ad.listener.onAdOpened();
            }
        }
    }
}
