/*
 * Fetches the list of available voices with a blocking GET that carries the configured API key
 * header, and parses the JSON reply with Gson into a VoicesResponse. A non-success status or an
 * IOException is raised as ApiResponseFailException.
 */
package com.alvolor.talkingtranslator.tts.api;

import com.alvolor.talkingtranslator.tts.TtsConfig;
import com.alvolor.talkingtranslator.tts.exception.ApiResponseFailException;
import com.alvolor.talkingtranslator.tts.response.VoicesResponse;
import com.google.gson.Gson;
import com.lantatix.common.util.ServerUrl;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** GETs the voice list with the API key header. */
public class VoicesApiImpl implements VoicesApi {
    /**
     * Shared across instances, so every voices call reuses one connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final TtsConfig config;

    public VoicesApiImpl(TtsConfig config) {
        this.config = config;
    }

    /**
     * Blocks until the reply comes, so callers must not run it on the main thread.
     */
    @Override
    public VoicesResponse get() {
        Request httpRequest = new Request.Builder()
                .url(ServerUrl.of(config.getVoicesEndpoint()))
                .addHeader(config.getApiKeyHeader(), config.getApiKey())
                .build();
        try (Response response = CLIENT.newCall(httpRequest).execute()) {
            // A status outside 200-299 throws with its code and message, for example "401
            // Unauthorized".
            if (!response.isSuccessful()) throw new ApiResponseFailException(response.code() + " " + response.message());
            // Fields missing from the JSON stay null or 0 in the result.
            return new Gson().fromJson(response.body().string(), VoicesResponse.class);
        } catch (java.io.IOException e) {
            throw new ApiResponseFailException(e.getMessage());
        }
    }
}
