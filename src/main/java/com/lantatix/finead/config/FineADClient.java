/*
 * Sends two GET requests to the ad server through one shared OkHttp client. doLoadConfig stores
 * the parsed JSON in FineADConfig, then reports success or failure. doLoadGames turns the "games"
 * array into FineADGame objects. OkHttp runs the callbacks on its own threads, so every result is
 * posted to the main looper before a listener sees it. Errors at any stage are logged and reported
 * as failure (false) or as a null list.
 */
package com.lantatix.finead.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ServerUrl;
import com.lantatix.finead.data.FineADGame;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 광고 서버에서 이 앱의 광고 설정을 받아 FineADConfig 에 저장한다. 미니게임 목록도 받는다. 결과는 메인 스레드에서 알린다.
 */
public class FineADClient {
    public static final String CONFIG_URL = "https://api.finead.example/sdk/config";
    public static final String GAME_LIST_URL = "https://api.finead.example/sdk/game/list";

    /**
     * A single client for every instance, created on first use by getHttpClient().
     */
    private static OkHttpClient httpClient;

    private final Context context;
    /**
     * Supplies the lcode and ccode query values. It starts as the device default and is changed
     * only through setLocale with a non-null value.
     */
    private Locale locale = Locale.getDefault();

    public FineADClient(Context context) {
        // The application context is kept because the network callbacks can outlive an activity
        // passed in here.
        this.context = context.getApplicationContext();
    }

    public void setLocale(Locale locale) {
        if (locale != null) this.locale = locale;
    }

    public void doLoadConfig(final ConfigDataReceiveListener listener) {
        try {
            // With a Korean Korea locale, the query carries lcode=ko and ccode=KR, together with
            // the package name and the stored uuid. ServerUrl.of may swap in another host but
            // keeps the /sdk/config path. If HttpUrl.parse cannot read the address it returns
            // null, and the outer catch reports failure.
            HttpUrl url = HttpUrl.parse(ServerUrl.of(CONFIG_URL)).newBuilder()
                    .addQueryParameter("package", context.getPackageName())
                    .addQueryParameter("lcode", locale.getLanguage())
                    .addQueryParameter("ccode", locale.getCountry())
                    .addQueryParameter("uuid", FineADConfig.getInstance(context).getUUID())
                    .build();
            // String.valueOf keeps a null user agent from reaching header(), which would reject
            // it; the text "null" is sent instead.
            Request request = new Request.Builder().url(url)
                    .header("User-Agent", String.valueOf(FineADConfig.getInstance(context).getUserAgent()))
                    .build();
            getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.printStackTrace(e);
                    notifyListener(listener, false);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Success needs a 2xx response whose body parses to a JSON object. That object
                    // is stored before the listener is told, so the listener can already read it
                    // from FineADConfig.
                    boolean success = false;
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            JsonObject config = JsonParser.parseString(response.body().string()).getAsJsonObject();
                            FineADConfig.getInstance(context).setConfig(config);
                            success = true;
                        }
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    } finally {
                        // Closing in finally releases the connection even when the body is not
                        // JSON or parsing throws.
                        response.close();
                    }
                    notifyListener(listener, success);
                }
            });
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyListener(listener, false);
        }
    }

    /** The mini games the ad server offers this user; the listener gets null when they cannot be loaded. */
    public void doLoadGames(String userId, final GameListReceiveListener listener) {
        // Made before the request so the error path of the outer catch can post to the main thread
        // as well.
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpUrl url = HttpUrl.parse(ServerUrl.of(GAME_LIST_URL)).newBuilder()
                    .addQueryParameter("package", context.getPackageName())
                    .addQueryParameter("lcode", locale.getLanguage())
                    .addQueryParameter("uuid", userId)
                    .build();
            // Unlike doLoadConfig, this request sends no User-Agent header and no ccode.
            getHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.printStackTrace(e);
                    main.post(() -> listener.onReceive(null));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    List<FineADGame> games = null;
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                            // If the body has no "games" field, Gson is handed null and returns
                            // null, so the listener receives null just as on failure.
                            games = new Gson().fromJson(body.get("games"), new TypeToken<List<FineADGame>>() {}.getType());
                        }
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    } finally {
                        response.close();
                    }
                    final List<FineADGame> result = games;
                    main.post(() -> listener.onReceive(result));
                }
            });
        } catch (Exception e) {
            Logger.printStackTrace(e);
            main.post(() -> listener.onReceive(null));
        }
    }

    public interface GameListReceiveListener {
        void onReceive(List<FineADGame> games);
    }

    /**
     * Synchronized so that two first calls from different threads cannot each create a client.
     */
    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) httpClient = new OkHttpClient();
        return httpClient;
    }

    private static void notifyListener(final ConfigDataReceiveListener listener, final boolean success) {
        // A null listener means the result is dropped; otherwise the result is posted to the main
        // looper because OkHttp calls back on a worker thread.
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceive(success);
            }
        });
    }
}
