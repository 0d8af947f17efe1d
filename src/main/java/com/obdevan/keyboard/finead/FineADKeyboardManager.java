package com.obdevan.keyboard.finead;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.finead.data.Configurations;
import com.obdevan.keyboard.finead.data.GifGoogle;
import com.obdevan.keyboard.finead.data.JobSchedulerConfig;
import com.obdevan.keyboard.finead.data.NewsbarContentsConfigs;
import com.obdevan.keyboard.finead.data.NewsbarInitialConfig;
import com.obdevan.keyboard.finead.data.ToolbarInitialConfig;
import com.obdevan.keyboard.finead.service.FineADFGService;
import com.obdevan.keyboard.finead.service.FineADKeyboardService;
import com.obdevan.keyboard.finead.service.FineNFGService;
import com.obdevan.keyboard.finead.service.KeyboardWorkScheduler;
import com.obdevan.keyboard.keyboard.config.RemoteConfigLoader;
import com.obdevan.keyboard.keyboard.data.DeviceConfigData;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;
import com.lantatix.finechubsdk.interfaces.OnCHubResponseListener;
import com.lantatix.finechubsdk.network.CategoryNewsConnectionManager;
import com.lantatix.finechubsdk.util.CHubDBManagerV2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps what the keyboard's config server sends (the configuration, its version and update date,
 * the device, GIF and theme-search settings) and the keyboard's own ad and notification switches,
 * all in one preferences file, and starts the background work that depends on them.
 */
public class FineADKeyboardManager {
    private static final String TAG = "FineADKeyboardManager";
    private static final String PREF_NAME = "FineADKeyboardManager";

    private static final String KEY_CONFIGURATION = "configuration";
    private static final String KEY_CONFIG_VERSION = "configVersion";
    private static final String KEY_CONFIG_UPDATE_DATE = "configUpdateDate";
    private static final String KEY_CONFIG_UPDATE_DELAY_DATE = "configUpdateDelayDate";
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_THEME_SEARCH_RULE_VERSION = "themeSearchRuleVersion";
    private static final String KEY_THEME_SEARCH_RULE = "themeSearchRule";
    private static final String KEY_DEFAULT_PHOTO_THEME_IMAGES = "defaultPhotoThemeImages";
    private static final String KEY_DEVICE_CONFIG = "configByDevice";
    private static final String KEY_GIF_SEARCH_RULE_VERSION = "gifSearchRuleVersion";
    private static final String KEY_GIF_GOOGLE = "gifGoogle";
    private static final String KEY_GIF_KEYWORD_RANK = "gifSearchKeywordRankList";
    private static final String KEY_SHOW_AD = "showAD";
    private static final String KEY_SDK_CHECK_DATE = "sdkCheckDate";
    private static final String KEY_OTHER_SERVICE_RUNNING = "otherServiceRunning";
    private static final String KEY_AD_REQUEST_COUNT = "adRequestCount";
    private static final String KEY_AD_DECLINE_COUNT = "adDeclineCount";
    private static final String KEY_AD_DECLINE_UPDATE_DATE = "adDeclineUpdateDate";
    private static final String KEY_NOTIFY_WINDOW_MENU = "notifyWindowMenu";
    private static final String KEY_NOTIFY_WINDOW_NEWS = "notifyWindowNews";
    private static final String KEY_APP_KEY = "appKey";

    /**
     * How long one SDK check holds before KbdAPI initialises the SDK again: one day.
     */
    private static final long SDK_CHECK_TERM = 24L * 60 * 60 * 1000;
    /**
     * How long a config load waits after it was put off: one hour.
     */
    private static final long CONFIG_UPDATE_DELAY = 60L * 60 * 1000;

    private static FineADKeyboardManager instance;

    private final Context mContext;
    private final SharedPreferences pref;

    public static synchronized FineADKeyboardManager getInstance(Context context) {
        if (instance == null) {
            instance = new FineADKeyboardManager(context.getApplicationContext());
        }
        return instance;
    }

    private FineADKeyboardManager(Context context) {
        mContext = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return pref.getString(key, null);
    }

    private void putString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    private long getLong(String key) {
        try {
            String value = getString(key);
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private int getInt(String key) {
        return (int) getLong(key);
    }

    // ----- server configuration -----

    public String getKeyboardConfigurationString() {
        return getString(KEY_CONFIGURATION);
    }

    public void setKeyboardConfiguration(String configuration) {
        putString(KEY_CONFIGURATION, configuration);
        // the server's initial notification settings apply until the user chooses
        updateScreenOnWork();
    }

    /**
     * The configuration the server last sent, or null before the first load.
     */
    public Configurations getKeyboardConfiguration() {
        String configuration = getKeyboardConfigurationString();
        if (TextUtils.isEmpty(configuration)) {
            return null;
        }
        try {
            return new Gson().fromJson(configuration, Configurations.class);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    public String getConfigVersion() {
        return getString(KEY_CONFIG_VERSION);
    }

    public void setConfigVersion(String configVersion) {
        putString(KEY_CONFIG_VERSION, configVersion);
    }

    /**
     * Milliseconds of the last config load, 0 before the first.
     */
    public long getConfigUpdateDate() {
        return getLong(KEY_CONFIG_UPDATE_DATE);
    }

    public void setConfigUpdateDate(String date) {
        putString(KEY_CONFIG_UPDATE_DATE, date);
    }

    public boolean isSetConfigUpdateDelayDate() {
        return getLong(KEY_CONFIG_UPDATE_DELAY_DATE) > 0;
    }

    /**
     * Puts off the next config load that needs no network permission by CONFIG_UPDATE_DELAY.
     */
    public void setConfigUpdateDelayDate() {
        putString(KEY_CONFIG_UPDATE_DELAY_DATE, String.valueOf(System.currentTimeMillis() + CONFIG_UPDATE_DELAY));
    }

    /**
     * True once the put-off time has passed; the delay is then cleared.
     */
    public boolean isExpireDelayDate() {
        long delayDate = getLong(KEY_CONFIG_UPDATE_DELAY_DATE);
        if (delayDate > 0 && delayDate <= System.currentTimeMillis()) {
            pref.edit().remove(KEY_CONFIG_UPDATE_DELAY_DATE).apply();
            return true;
        }
        return false;
    }

    public void setPackageName(String packageName) {
        putString(KEY_PACKAGE_NAME, packageName);
    }

    /**
     * False when the server named another package than this app's.
     */
    public boolean isValidPackage() {
        String packageName = getString(KEY_PACKAGE_NAME);
        return TextUtils.isEmpty(packageName) || packageName.equalsIgnoreCase(mContext.getPackageName());
    }

    public String getThemeSearchRuleVersion() {
        return getString(KEY_THEME_SEARCH_RULE_VERSION);
    }

    public void setThemeSearchRuleVersion(String version) {
        putString(KEY_THEME_SEARCH_RULE_VERSION, version);
    }

    public void setThemeSearchRule(String rule) {
        putString(KEY_THEME_SEARCH_RULE, rule);
    }

    public void setDefaultPhotoThemeImages(String images) {
        putString(KEY_DEFAULT_PHOTO_THEME_IMAGES, images);
    }

    public void setDeviceConfig(String configByDevice) {
        putString(KEY_DEVICE_CONFIG, configByDevice);
    }

    /**
     * The settings the server gave for this device, or defaults when it gave none.
     */
    public DeviceConfigData getDeviceConfig() {
        String config = getString(KEY_DEVICE_CONFIG);
        try {
            if (!TextUtils.isEmpty(config)) {
                DeviceConfigData data = new Gson().fromJson(config, DeviceConfigData.class);
                if (data != null) {
                    return data;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return new DeviceConfigData();
    }

    public String getGifSearchRuleVersion() {
        return getString(KEY_GIF_SEARCH_RULE_VERSION);
    }

    /**
     * Keeps the GIF settings of a config response: the rule version, the search settings and the
     * keyword ranking.
     */
    public void setupGifConfiguration(JSONObject response) {
        SharedPreferences.Editor editor = pref.edit();
        if (response.has(KEY_GIF_SEARCH_RULE_VERSION)) {
            editor.putString(KEY_GIF_SEARCH_RULE_VERSION, response.optString(KEY_GIF_SEARCH_RULE_VERSION));
        }
        if (response.has(KEY_GIF_GOOGLE)) {
            editor.putString(KEY_GIF_GOOGLE, String.valueOf(response.opt(KEY_GIF_GOOGLE)));
        }
        JSONArray rankList = response.optJSONArray(KEY_GIF_KEYWORD_RANK);
        if (rankList != null) {
            editor.putString(KEY_GIF_KEYWORD_RANK, rankList.toString());
        }
        editor.apply();
    }

    public GifGoogle getGifGoogleConfiguration() {
        String config = getString(KEY_GIF_GOOGLE);
        try {
            if (!TextUtils.isEmpty(config)) {
                GifGoogle gifGoogle = new Gson().fromJson(config, GifGoogle.class);
                if (gifGoogle != null) {
                    return gifGoogle;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return new GifGoogle();
    }

    public JSONArray getGifSearchKeywordRankList() {
        String list = getString(KEY_GIF_KEYWORD_RANK);
        try {
            return TextUtils.isEmpty(list) ? null : new JSONArray(list);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    public String getContentsHubAppKey() {
        Configurations configurations = getKeyboardConfiguration();
        return configurations != null ? configurations.contentsHubAppKey : null;
    }

    public String getGoogleTranslateApiKey() {
        Configurations configurations = getKeyboardConfiguration();
        return configurations != null ? configurations.googleTranslateApiKey : null;
    }

    public JobSchedulerConfig getJobSchedulerConfig() {
        Configurations configurations = getKeyboardConfiguration();
        return configurations != null ? configurations.getJobSchedulerConfig() : new JobSchedulerConfig();
    }

    public NewsbarContentsConfigs getNewsbarContentsConfigs() {
        Configurations configurations = getKeyboardConfiguration();
        return configurations != null ? configurations.getNewsbarContentsConfigs() : null;
    }

    /**
     * The server asks the app to request its event list.
     */
    public boolean hasEventOnServer() {
        Configurations configurations = getKeyboardConfiguration();
        return configurations != null && configurations.needRequestEvent;
    }

    public String getAppKeyDBValue() {
        return getString(KEY_APP_KEY);
    }

    public String getAppName() {
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(mContext.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    // ----- ads -----

    public boolean isShowAD() {
        return pref.getBoolean(KEY_SHOW_AD, true);
    }

    public void setShowAD(boolean showAD) {
        pref.edit().putBoolean(KEY_SHOW_AD, showAD).apply();
    }

    public int getADRequestCount() {
        return getInt(KEY_AD_REQUEST_COUNT);
    }

    public void setADRequestCount(String count) {
        putString(KEY_AD_REQUEST_COUNT, count);
    }

    public int getADDeclineCount() {
        return getInt(KEY_AD_DECLINE_COUNT);
    }

    public void setADDeclineCount(String count) {
        putString(KEY_AD_DECLINE_COUNT, count);
    }

    public long getADDeclineUpdateDate() {
        return getLong(KEY_AD_DECLINE_UPDATE_DATE);
    }

    public void setADDeclineUpdateDate(String date) {
        putString(KEY_AD_DECLINE_UPDATE_DATE, date);
    }

    /**
     * Speech-bubble ads are on while ads may be shown at all.
     */
    public boolean isEnableBubble() {
        return isShowAD();
    }

    // ----- SDK check -----

    public boolean isSDKCheckExpire() {
        return getLong(KEY_SDK_CHECK_DATE) + SDK_CHECK_TERM < System.currentTimeMillis();
    }

    public void setSDKCheck() {
        putString(KEY_SDK_CHECK_DATE, String.valueOf(System.currentTimeMillis()));
    }

    public void setIsOtherServiceRunning(boolean running) {
        pref.edit().putBoolean(KEY_OTHER_SERVICE_RUNNING, running).apply();
    }

    // ----- notification bar -----

    /**
     * The server lets the quick-menu notification be offered.
     */
    public boolean isAvailableToolbar() {
        Configurations configurations = getKeyboardConfiguration();
        return configurations == null || configurations.isEnableNotification();
    }

    /**
     * The server lets the news notification be offered.
     */
    public boolean isAvailableNewsbar() {
        Configurations configurations = getKeyboardConfiguration();
        return configurations == null || configurations.getNewsbarContentsConfigs() != null;
    }

    /**
     * The user's switch of the quick-menu notification. With ignoreAvailable false the answer is
     * also false while the server does not offer it. Before the user chooses, the server's initial
     * setting stands.
     */
    public boolean getNotifyWindowMenu(boolean ignoreAvailable) {
        if (!ignoreAvailable && !isAvailableToolbar()) {
            return false;
        }
        if (pref.contains(KEY_NOTIFY_WINDOW_MENU)) {
            return pref.getBoolean(KEY_NOTIFY_WINDOW_MENU, false);
        }
        Configurations configurations = getKeyboardConfiguration();
        ToolbarInitialConfig initial = configurations != null ? configurations.getToolbarInitialConfig() : null;
        return initial != null && initial.activation;
    }

    public void setNotifyWindowMenu(boolean on) {
        pref.edit().putBoolean(KEY_NOTIFY_WINDOW_MENU, on).apply();
        updateScreenOnWork();
    }

    public boolean getNotifyWindowNews(boolean ignoreAvailable) {
        if (!ignoreAvailable && !isAvailableNewsbar()) {
            return false;
        }
        if (pref.contains(KEY_NOTIFY_WINDOW_NEWS)) {
            return pref.getBoolean(KEY_NOTIFY_WINDOW_NEWS, false);
        }
        Configurations configurations = getKeyboardConfiguration();
        NewsbarInitialConfig initial = configurations != null ? configurations.getNewsbarInitialConfig() : null;
        return initial != null && initial.activation;
    }

    public void setNotifyWindowNews(boolean on) {
        pref.edit().putBoolean(KEY_NOTIFY_WINDOW_NEWS, on).apply();
        updateScreenOnWork();
    }

    /**
     * While a notification is switched on, the periodic screen-on work brings it back after the
     * screen comes on (ScreenOnWorker); with both off that work is cancelled.
     */
    private void updateScreenOnWork() {
        try {
            if (isToolbarOn()) {
                KeyboardWorkScheduler.registerScreenOnWork(mContext);
            } else {
                KeyboardWorkScheduler.unRegisterScreenOnWork(mContext);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Either notification is switched on.
     */
    public boolean isToolbarOn() {
        return getNotifyWindowMenu(false) || getNotifyWindowNews(false);
    }

    // ----- work -----

    /**
     * Brings the notifications back after the screen came on and refreshes what they show; the
     * foreground service then keeps them (it declines while the keyboard runs). In power save
     * mode, where background work waits, the network work runs in its foreground service.
     * Returns false when no notification is switched on, so there is nothing to do.
     */
    public boolean onScreenOn() {
        if (!isToolbarOn()) {
            LogUtil.e(TAG, "onScreenOn ::: no notification on");
            return false;
        }
        TNotificationManager.showNotification(mContext);
        FineADKeyboardService.startService(mContext);
        if (FineNFGService.isAvailableService(mContext)) {
            FineNFGService.startService(mContext, "ACTION_DO_PROCESS_NETWORK_WORK");
        } else {
            KeyboardWorkScheduler.runNetworkProcess(mContext);
        }
        return true;
    }

    /**
     * The network part of the background work: reloads the configuration when its term has run
     * out, then the line news when theirs has, then shows the news.
     */
    public void doPorcessNetworkWork() {
        try {
            new RemoteConfigLoader(mContext).checkAndLoadRemoteConfigData(true);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        if (!getNotifyWindowNews(false) || !CHubDBManagerV2.getInstance(mContext).checkLineNewsUpdateTime()) {
            doLoadNewsData(false);
            return;
        }
        CategoryNewsConnectionManager news = new CategoryNewsConnectionManager(mContext);
        news.setOnCHubResponseListener(new OnCHubResponseListener() {
            @Override
            public void onSuccess() {
                doLoadNewsData(false);
            }

            @Override
            public void onFailure() {
                doLoadNewsData(false);
            }
        });
        news.requestLineNews("lineNews");
    }

    /**
     * Runs the news notification work when the news notification is on, or always when forced;
     * in power save mode in its foreground service.
     */
    public void doLoadNewsData(boolean force) {
        if (force || getNotifyWindowNews(false)) {
            if (CommonUtil.isPowerSaveMode(mContext)) {
                FineADFGService.startService(mContext);
            } else {
                KeyboardWorkScheduler.runNewsNotification(mContext);
            }
        }
    }

    /**
     * Shows the event notification when the server has events and one is waiting.
     */
    public void doCheckAppNotiEvent() {
        try {
            if (hasEventOnServer() && EventManager.getInstance(mContext).hasEvent()) {
                EventManager.getInstance(mContext).showNotification();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
