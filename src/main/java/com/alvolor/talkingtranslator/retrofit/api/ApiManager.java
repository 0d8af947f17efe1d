/*
 * Sends two kinds of requests to a backend through one shared Retrofit instance: a configuration
 * fetch whose results go into preferences, and a once-a-day active-user ping. getInstance returns
 * a single ApiManager and reruns init on it each time, so context, preferences and Retrofit are
 * set before either request method runs. Both methods build their request on the caller's thread,
 * enqueue it, and handle the reply in a Retrofit callback that reads the same shared fields.
 * Throttling uses values kept in AppPreferences: a configuration update time plus a term, and the
 * last reported day counted from the epoch.
 */
package com.alvolor.talkingtranslator.retrofit.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lantatix.finead.config.FineADConfig;
import com.lantatix.common.util.ServerUrl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.retrofit.model.ConfigurationRequest;
import com.alvolor.talkingtranslator.retrofit.model.ConfigurationResponse;
import com.alvolor.talkingtranslator.retrofit.model.DailyRequest;
import com.alvolor.talkingtranslator.retrofit.model.DailyResponse;
import com.alvolor.talkingtranslator.retrofit.service.ConfigurationService;
import com.alvolor.talkingtranslator.retrofit.service.DailyService;
import com.alvolor.talkingtranslator.tts.TTSPlayer;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.preference.ApiKeyPreference;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API 호출 정의
 */
public class ApiManager {

    public static final String TAG = "a";

    /**
     * Replaced by each init call; both request methods create their service from whichever
     * instance is current when they run.
     */
    public Retrofit retrofit;
    public AppPreferences preferences;
    /**
     * The callbacks read this field when the reply arrives, so a getInstance call made while a
     * request is in flight changes the context they use for toasts and key storage.
     */
    public Context context;

    /**
     * The JVM creates INSTANCE when InstanceHolder is first used, so every get call returns that
     * same object.
     */
    public abstract static class InstanceHolder {
        public static final ApiManager INSTANCE = new ApiManager();
        public static ApiManager get() { return INSTANCE; }
    }

    /**
     * Always calls init, so each call rebinds the singleton to the given context and builds a new
     * Retrofit and OkHttpClient.
     */
    public static ApiManager getInstance(Context context) {
        ApiManager apiManager = ApiManager.InstanceHolder.get();
        apiManager.init(context);
        return apiManager;
    }

    public final void init(Context context) {
        this.context = context;
        preferences = AppPreferences.getInstance(context);

        // Lenient parsing accepts JSON that strict Gson would reject; this Gson also writes
        // request bodies, and since serializeNulls is not set, null fields are left out.
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = new OkHttpClient();

        retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrl.of("https://api.backend.example/app/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();


    }

    /**
     * 설정 정보를 가져온다.
     */
    public void getConfiguration(boolean isCurrentAppVersionCheck) {
        // Any exception while building or enqueuing the request is printed and dropped, so callers
        // never see a failure.
        try {
            // The stored term is in seconds and the update time in milliseconds: a term of 3600
            // gives a window of 3,600,000 ms.
            long updateTerm = preferences.getConfigurationTerm() * 1000L;
            long lastUpdateDate = preferences.getConfigurationUpdateTime();

            Logger2.e(TAG, "updateTerm : " + updateTerm);
            Logger2.e(TAG, "lastUpdateDate : " + lastUpdateDate);
            Logger2.e(TAG, "currentTimeMillis : " + System.currentTimeMillis());

            // With lastUpdateDate 10,000,000 and a 3600 s term, any call before 13,600,000 ms
            // returns here; passing true for isCurrentAppVersionCheck bypasses the check.
            if ((lastUpdateDate + updateTerm) > System.currentTimeMillis() && !isCurrentAppVersionCheck) {
                return;
            }

            String apiKey = ResourceHelper.getText(context, "app_key");

            // Language and country come from the resources' current locale, whereas setDailyCount
            // takes them from CommonUtils.
            Locale currentLocale = context.getResources().getConfiguration().locale;
            String lcode = currentLocale.getLanguage();
            String ccode = currentLocale.getCountry();
            String configVersion = preferences.getConfigurationVersion();

            ConfigurationRequest configurationRequest = new ConfigurationRequest();
            configurationRequest.setAppKey(apiKey);
            configurationRequest.setLcode(lcode);
            configurationRequest.setCcode(ccode);
            // The saved configVersion is sent only when it is non-empty and the call is not
            // forced; otherwise an empty string goes out.
            if (!TextUtils.isEmpty(configVersion) && !isCurrentAppVersionCheck) {
                configurationRequest.setConfigVersion(configVersion);
            } else {
                configurationRequest.setConfigVersion("");
            }

            Logger2.e(TAG, "configurationRequest : " + configurationRequest.toString());

            retrofit.create(ConfigurationService.class).getConfiguration(configurationRequest).enqueue(new Callback<ConfigurationResponse>() {
                @Override
                public void onResponse(Call<ConfigurationResponse> call, Response<ConfigurationResponse> response) {
                    try {
                        Logger2.e(TAG, "getConfiguration >>> onResponse");

                        // Returning here writes no update time, so the next call is not throttled
                        // and asks again.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        // The body is turned back into a string and parsed again with a plain
                        // Gson; everything below reads that second object.
                        String ConfigurationResString = response.body().toString();
                        Gson gson = new Gson();
                        ConfigurationResponse configurationResponse = gson.fromJson(ConfigurationResString, ConfigurationResponse.class);
                        Logger2.e(TAG, "getConfiguration >>> configurationResponse : " + configurationResponse.toString());

                        // resultCode is a primitive int, so a reply without it reads as 0 and
                        // takes the toast branch.
                        int resultCode = configurationResponse.getResultCode();
                        String resultMsg = configurationResponse.getResultMsg();

                        if (resultCode == 200) {
                            ConfigurationResponse.Configurations configurations = configurationResponse.getConfigurations();
                            // Stored for any 200 reply, even with null configurations, which
                            // restarts the throttle window without changing the term.
                            preferences.setConfigurationUpdateTime(System.currentTimeMillis());
                            if (configurations != null) {
                                // Each value is saved only when present; an absent field keeps the
                                // preference saved earlier.
                                if (configurations.getConfigUpdateTerm() != null) {
                                    preferences.setConfigurationTerm(configurations.getConfigUpdateTerm());
                                    Logger2.e("TalkingTAG", "getConfigUpdateTerm : " + configurations.getConfigUpdateTerm());

                                }
                                // configVersion sits on the top-level reply but is saved only
                                // inside this branch, so it is not kept when configurations is
                                // null.
                                if (configurationResponse.getConfigVersion() != null) {
                                    preferences.setConfigurationVersion(configurationResponse.getConfigVersion());
                                    Logger2.e("TalkingTAG", "getConfigVersion : " + configurationResponse.getConfigVersion());
                                }
                                if (configurations.getGoogleAnalyticsActivation() != null) {
                                    preferences.setGoogleAnalyticsActivation(configurations.getGoogleAnalyticsActivation());
                                    Logger2.e("TalkingTAG", "getGoogleAnalyticsActivation : " + configurations.getGoogleAnalyticsActivation());
                                }
                                if (!TextUtils.isEmpty(configurations.getCurrentAppVersion())) {
                                    preferences.setString("STRING_CURRENT_APP_VERSION", configurations.getCurrentAppVersion());
                                }
                                if (configurations.googleTranslateApiKey != null) {
                                    ApiKeyPreference.getInstance(context).setApiKey(configurations.googleTranslateApiKey);
                                }

                            }
                            // Handled apart from configurations; the key list is stored as
                            // received, possibly null, and TTSPlayer.setRandomApiKey is called
                            // only after it is saved.
                            ConfigurationResponse.AppOnly appOnly = configurationResponse.appOnly;
                            if (appOnly != null) {
                                ApiKeyPreference.getInstance(context).setTextToSpeachApiKeys(appOnly.googleTextToSpeachApiKey);
                                TTSPlayer.getInstance(context).setRandomApiKey();
                            }
                        } else {
                            // Any code other than 200 shows resultMsg as a short toast.
                            Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ConfigurationResponse> call, Throwable t) {
                    // Nothing is stored on failure, so the next call tries again.
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Daily Active User 숫자를 전송한다.
     */
    public void setDailyCount() {
        try {
            Calendar calendar = Calendar.getInstance();
            long updateTime = preferences.getDauUpdateTime();
            // Whole days since the epoch, floored, in UTC: 172,800,001 ms gives day 2, so the day
            // changes at UTC midnight rather than local midnight.
            long today = TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis());

            Logger2.e(TAG, "setDailyCount currentDay : " + today);
            Logger2.e(TAG, "setDailyCount updateDay : " + updateTime);

            // The stored value is the day of the last accepted ping; if it is today or later, the
            // ping is skipped, so at most one accepted ping is sent per UTC day.
            if (updateTime >= today) {
                return;
            }

            String apiKey = ResourceHelper.getText(context, "app_key");
            String ccode = CommonUtils.getCountryCode();
            String lcode = CommonUtils.getLanguageCode();

            DailyRequest dailyRequest = new DailyRequest();
            dailyRequest.setCcode(ccode);
            dailyRequest.setLcode(lcode);
            dailyRequest.setAppKey(apiKey);
            dailyRequest.setDau(1);
            // getPackageInfo can throw NameNotFoundException; the outer catch prints it and no
            // ping is sent.
            dailyRequest.uuid = FineADConfig.getInstance(context).getUUID();
            dailyRequest.installedTimeMillis = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;


            // 1 when preferences report the full version, otherwise 0.
            int pdau = 0;
            if (preferences.isFullVersion()) {
                pdau = 1;
            } else {
                pdau = 0;
            }

            dailyRequest.setPdau(pdau);

            Logger2.e(TAG, "setDailyCount DailyRequest : " + dailyRequest.toString());

            retrofit.create(DailyService.class).setDailyCount(dailyRequest).enqueue(new Callback<DailyResponse>() {
                @Override
                public void onResponse(Call<DailyResponse> call, Response<DailyResponse> response) {
                    try {
                        Logger2.e(TAG, "setDailyCount >>> onResponse");

                        // Without a body no day is stored, so the next call sends the ping again.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        DailyResponse dailyResponse = response.body();
                        int resultCode = dailyResponse.getResultCode();
                        if (resultCode == 200) {
                            // The day is recomputed when the reply arrives, so a reply after UTC
                            // midnight records the new day, not the day the request was built.
                            Calendar calendar = Calendar.getInstance();
                            long updateTime = TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis());
                            preferences.setDauUpdateTime(updateTime);
                            // The "dau_open" event is written only after the server accepts the
                            // ping.
                            AnalyticsHelper.getInstance(context).writeLog("dau_open");
                            Logger2.e(TAG, "setDailyCount >>> dailyResponse" + dailyResponse.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DailyResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
