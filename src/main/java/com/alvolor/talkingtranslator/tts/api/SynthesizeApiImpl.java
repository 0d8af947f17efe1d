/*
 * Calls the speech-synthesis endpoint over HTTP. The SynthesizeRequest is turned into JSON with
 * Gson and POSTed with the configured API key header, and the JSON reply is read back into a
 * SynthesizeResponse. A non-success status and an IOException both surface as
 * ApiResponseFailException. The call blocks the calling thread until the reply arrives.
 */
package com.alvolor.talkingtranslator.tts.api;

import com.alvolor.talkingtranslator.tts.TtsConfig;
import com.alvolor.talkingtranslator.tts.exception.ApiResponseFailException;
import com.alvolor.talkingtranslator.tts.request.SynthesizeRequest;
import com.alvolor.talkingtranslator.tts.response.SynthesizeResponse;
import com.google.gson.Gson;
import com.lantatix.common.util.ServerUrl;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** POSTs the request to the synthesize endpoint with the API key header. */
public class SynthesizeApiImpl implements SynthesizeApi {
    /**
     * One OkHttpClient shared by every instance, so connections and threads are pooled rather than
     * made per call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Gives the endpoint, the API key header name and the key value for each request.
     */
    private final TtsConfig config;

    public SynthesizeApiImpl(TtsConfig config) {
        this.config = config;
    }

    @Override
    public SynthesizeResponse get(SynthesizeRequest request) {
        Gson gson = new Gson();
        Request httpRequest = new Request.Builder()
                .url(ServerUrl.of(config.getSynthesizeEndpoint()))
                .addHeader(config.getApiKeyHeader(), config.getApiKey())
                .post(RequestBody.create(gson.toJson(request), MediaType.get("application/json; charset=utf-8")))
                .build();
        // execute() is synchronous, so this must run off the Android main thread;
        // try-with-resources closes the response body on every path.
        try (Response response = CLIENT.newCall(httpRequest).execute()) {
            // A status outside 200-299 becomes an exception that carries, for example, "403
            // Forbidden".
            if (!response.isSuccessful()) throw new ApiResponseFailException(response.code() + " " + response.message());
            return gson.fromJson(response.body().string(), SynthesizeResponse.class);
        } catch (java.io.IOException e) {
            // The message of the network failure is kept and the IOException type is not.
            throw new ApiResponseFailException(e.getMessage());
        }
    }
}
