/*
 * Process-wide Retrofit client of the theme server: getInstance builds it on first use, and every
 * later call gets the same one whatever context it passes. requestFilteringKeyword sends a
 * form-encoded POST and hands the JSON answer to the caller's callback asynchronously.
 */
package com.jalvano.feature.network.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lantatix.common.util.ServerUrl;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Client of the theme server for the photo-theme screens.
 */
public class ThemeApiClient {
    /**
     * Ends with a slash, which Retrofit requires of a base address so that relative paths join
     * under it.
     */
    public static final String BASE_URL = "https://api.lantatix.com/fineKeyboard/";

    interface ThemeService {
        @FormUrlEncoded
        @POST("theme/filteringKeyword")
        Call<JsonObject> requestFilteringKeyword(@FieldMap Map<String, String> fields);
    }

    private static ThemeApiClient instance;
    private final Context context;
    private final ThemeService service;

    private ThemeApiClient(Context context) {
        // Application context, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
        service = new Retrofit.Builder().baseUrl(ServerUrl.of(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ThemeService.class);
    }

    /**
     * Synchronized so two threads cannot both build an instance.
     */
    public static synchronized ThemeApiClient getInstance(Context context) {
        if (instance == null) instance = new ThemeApiClient(context);
        return instance;
    }

    /**
     * Suggests that a keyword the search refused (keyword) should be allowed; placedSearchKeyword is the
     * search text it was found in.
     */
    public void requestFilteringKeyword(String keyword, String placedSearchKeyword, Callback<JsonObject> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("keyword", keyword);
        // A missing search text is sent as an empty field.
        fields.put("searchKeyword", placedSearchKeyword == null ? "" : placedSearchKeyword);
        // The app's package name goes with each request.
        fields.put("package", context.getPackageName());
        // Enqueued, so it runs off the calling thread; Retrofit on Android delivers the callback
        // on the main thread.
        service.requestFilteringKeyword(fields).enqueue(callback);
    }
}
