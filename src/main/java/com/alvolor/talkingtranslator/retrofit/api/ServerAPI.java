/*
 * Talks to a remote backend through Retrofit for two jobs: fetching the app configuration and
 * reporting one daily-active count per day. Callers reach a single shared instance through
 * getInstance, which re-initializes it with the caller's context, the preferences and a new
 * Retrofit client before returning it. Both requests are throttled by values kept in
 * AppPreferences and run asynchronously. Those values are written back only on a successful
 * response, so a failed or rejected call is tried again on the next invocation. Exceptions in
 * setup and in callbacks are caught and printed rather than passed to the caller.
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
import com.alvolor.talkingtranslator.util.CommonUtil;
import com.alvolor.talkingtranslator.util.FirebaseAnalyticsHelper;
import com.alvolor.talkingtranslator.util.LogUtil;
import com.alvolor.talkingtranslator.util.AppPreferences;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerAPI {
    public static final String TAG = ServerAPI.class.getSimpleName();
    private Context mContext;
    private Retrofit mRetrofit;
    private AppPreferences mPreference;

    /**
     * Class initialization runs once, so the instance is created the first time SingleTone is
     * touched and every caller shares it; its fields stay null until init runs.
     */
    public static class SingleTone {
        private static final ServerAPI instance = new ServerAPI();

        private SingleTone() {
        }
    }

    /**
     * Runs init on every call, so the shared instance always holds the context from the most
     * recent caller and a Retrofit client rebuilt for that call.
     */
    public static ServerAPI getInstance(Context context) {
        SingleTone.instance.init(context);
        return SingleTone.instance;
    }

    private ServerAPI() {
    }

    private void init(Context context) {
        mContext = context;
        mPreference = AppPreferences.getInstance(mContext);
        // Lenient Gson accepts loosely formed JSON bodies that strict parsing would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        OkHttpClient client = new OkHttpClient();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(ServerUrl.of("https://api.translator-backend.example/app/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Sends a configuration request only once the refresh term has passed. isUpdate forces the
     * request and also sends an empty config version in place of the cached one.
     */
    public void getConfiguration(final boolean isUpdate) {
        try {
            // 업데이트 주기보다 작다면 return;
            long updateTerm = mPreference.getConfigurationTerm() * 1000L;
            long lastUpdateDate = mPreference.getConfigurationUpdateTime();

            LogUtil.d(TAG, "updateTerm : " + updateTerm);
            LogUtil.d(TAG, "lastUpdateDate : " + lastUpdateDate);
            LogUtil.d(TAG, "currentTimeMillis : " + System.currentTimeMillis());

            // The stored term is treated as seconds and scaled to milliseconds. With a term of
            // 3600, a last update at 1,000,000 ms and a current time of 2,000,000 ms, 4,600,000 >
            // 2,000,000, so the call returns without a request.
            if (lastUpdateDate + updateTerm > System.currentTimeMillis() && !isUpdate) {
                return;
            }

            String appKey = ResourceHelper.getText(mContext, "app_key");
            // Language and country come from the context's resource locale at call time.
            Locale locale = mContext.getResources().getConfiguration().locale;
            String languageCode = locale.getLanguage();
            String countryCode = locale.getCountry();
            String localConfigVersion = mPreference.getConfigurationVersion();

            final ConfigurationRequest configurationRequest = new ConfigurationRequest();
            configurationRequest.setAppKey(appKey);
            configurationRequest.setLcode(languageCode);
            configurationRequest.setCcode(countryCode);
            if (TextUtils.isEmpty(localConfigVersion) || isUpdate) {
                configurationRequest.setConfigVersion("");
            } else {
                configurationRequest.setConfigVersion(localConfigVersion);
            }
            LogUtil.d("TalkingTAG", "configurationRequest : " + configurationRequest.toString());
            ConfigurationService configurationService = mRetrofit.create(ConfigurationService.class);

            configurationService.getConfiguration(configurationRequest).enqueue(new Callback<ConfigurationResponse>() {
                @Override
                public void onResponse(Call<ConfigurationResponse> call, Response<ConfigurationResponse> response) {
                    try {
                        LogUtil.e(TAG, "getConfiguration >>> onResponse");

                        // A missing body, such as on an HTTP error status, ends the callback
                        // without touching preferences, so the next call asks again.
                        if (response == null || response.body() == null) return;

                        ConfigurationResponse configurationResponse = response.body();
                        LogUtil.e(TAG, "getConfiguration >>> configurationResponse : " + configurationResponse.toString());

                        // Only result code 200 stores anything; any other code shows the server's
                        // result message as a short toast.
                        if (configurationResponse.getResultCode() == 200) {
                            ConfigurationResponse.Configurations configurations = configurationResponse.getConfigurations();

                            if (configurations != null) {
                                if (configurations.getConfigUpdateTerm() != null) {
                                    // Each value is written only when the server sent it, so
                                    // absent values keep what was cached before.
                                    mPreference.setConfigurationTerm(configurations.getConfigUpdateTerm().intValue());
                                    LogUtil.d("TalkingTAG", "getConfigUpdateTerm : " + configurations.getConfigUpdateTerm());
                                }

                                // The refresh time is recorded only when a configurations object
                                // was present, so a 200 response without one leaves the throttle
                                // open.
                                mPreference.setConfigurationUpdateTime(System.currentTimeMillis());

                                if (configurationResponse.getConfigVersion() != null) {
                                    mPreference.setConfigurationVersion(configurationResponse.getConfigVersion());
                                    LogUtil.d("TalkingTAG", "getConfigVersion : " + configurationResponse.getConfigVersion());
                                }

                                if (configurations.getGoogleAnalyticsActivation() != null) {
                                    mPreference.setGoogleAnalyticsActivation(configurations.getGoogleAnalyticsActivation());
                                    LogUtil.d("TalkingTAG", "getGoogleAnalyticsActivation : " + configurations.getGoogleAnalyticsActivation());
                                }

                                if (!TextUtils.isEmpty(configurations.getCurrentAppVersion())) {
                                    // Stored under a raw string key rather than through a
                                    // dedicated preference method; empty or null versions are
                                    // skipped.
                                    mPreference.setString("STRING_CURRENT_APP_VERSION", configurations.getCurrentAppVersion());
                                }


                            }

                        } else {

                            Toast.makeText(mContext, configurationResponse.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network failures are only printed; nothing is cached, so the refresh term does
                // not restart.
                @Override
                public void onFailure(Call<ConfigurationResponse> call, Throwable t) {
                    t.printStackTrace();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports one daily active use per UTC day. The stored value is a day count since the epoch,
     * and the request is skipped once that count has reached today's.
     */
    public void setDailyCount() {
        try {
            Calendar mCurrentCal = Calendar.getInstance();
            long updateDay = mPreference.getDauUpdateTime();

            // toDays floors milliseconds since the epoch: 172,800,000 ms is day 2, and so is
            // 259,199,999 ms. The day therefore changes at midnight UTC whatever the device time
            // zone.
            long currentDay = TimeUnit.MILLISECONDS.toDays(mCurrentCal.getTimeInMillis());

            LogUtil.e(TAG, "setDailyCount currentDay : " + currentDay);
            LogUtil.e(TAG, "setDailyCount updateDay : " + updateDay);
            if(updateDay >= currentDay)
                return;

            String appKey = ResourceHelper.getText(mContext, "app_key");

            final DailyRequest dailyRequest = new DailyRequest();
            dailyRequest.setCcode(CommonUtil.getCountryCode());
            dailyRequest.setLcode(CommonUtil.getLanguageCode());
            dailyRequest.setAppKey(appKey);
            // dau is always 1; pdau is 1 only when the preferences report the full version.
            dailyRequest.setDau(1);
            dailyRequest.uuid = FineADConfig.getInstance(mContext).getUUID();
            dailyRequest.setPdau(mPreference.isFullVersion() ? 1 : 0);

            LogUtil.e(TAG, "setDailyCount DailyRequest : " + dailyRequest.toString());
            DailyService dailyService = mRetrofit.create(DailyService.class);

            dailyService.setDailyCount(dailyRequest).enqueue(new Callback<DailyResponse>() {
                @Override
                public void onResponse(Call<DailyResponse> call, Response<DailyResponse> response) {
                    try {
                        LogUtil.e(TAG, "setDailyCount >>> onResponse");

                        if (response == null || response.body() == null) return;

                        DailyResponse dailyResponse = response.body();
                        if (dailyResponse.getResultCode() == 200) {
                            // The day is recomputed at response time, so a reply arriving after
                            // midnight UTC marks the new day as reported.
                            Calendar mCurrentCal = Calendar.getInstance();
                            mPreference.setDauUpdateTime(TimeUnit.MILLISECONDS.toDays(mCurrentCal.getTimeInMillis()));

                            // The analytics event is logged only after the server accepts the
                            // count.
                            FirebaseAnalyticsHelper.getInstance(mContext).writeLog("dau_open");

                            LogUtil.e(TAG, "setDailyCount >>> dailyResponse" + dailyResponse.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A failure leaves the stored day unchanged, so the report is tried again on the
                // next call that day.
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
