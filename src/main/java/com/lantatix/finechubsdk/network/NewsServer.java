/*
 * Builds news server URLs and runs GET requests on one lazily created OkHttpClient. get queues the
 * request and posts the body string, or null, to the main thread through one shared Handler.
 * getNow blocks its caller instead. A network error, a non-2xx status, a missing body or a failed
 * read all come back as null, and callers parse the string themselves.
 */
package com.lantatix.finechubsdk.network;

import android.os.Handler;
import android.os.Looper;

import com.lantatix.common.util.ServerUrl;
import com.lantatix.finechubsdk.util.ErrorLogger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The news server's address and one shared HTTP client. A request's body comes back on the main thread
 * (null when it failed).
 */
public final class NewsServer {
    public static final String BASE_URL = "https://chub.lantatix.example/api/v2/";

    public interface BodyCallback {
        void onBody(String body);
    }

    private static OkHttpClient httpClient;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NewsServer() {
    }

    /**
     * synchronized so two threads making the first call at once cannot each create a client.
     */
    static synchronized OkHttpClient client() {
        if (httpClient == null) httpClient = new OkHttpClient();
        return httpClient;
    }

    public static HttpUrl url(String pathOrUrl, Map<String, String> query) {
        // A value starting with "http" is used as given, such as an ad platform URL taken from the
        // ad settings; anything else is treated as a path under BASE_URL, e.g. "news" becomes
        // BASE_URL + "news".
        String full = pathOrUrl.startsWith("http") ? pathOrUrl : BASE_URL + pathOrUrl;
        HttpUrl.Builder b = HttpUrl.parse(ServerUrl.of(full)).newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            // Entries with a null value are skipped, so a null adid simply sends no adid
            // parameter.
            if (e.getValue() != null) b.addQueryParameter(e.getKey(), e.getValue());
        }
        return b.build();
    }

    public static void get(HttpUrl url, final BodyCallback callback) {
        try {
            client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ErrorLogger.printStackTrace(e);
                    // Posted to the main thread so the callback can touch views, the same as on
                    // the success path.
                    mainHandler.post(() -> callback.onBody(null));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String body = null;
                    try {
                        // A non-2xx status or a missing body leaves body null; string() reads the
                        // whole body into memory.
                        if (response.isSuccessful() && response.body() != null) body = response.body().string();
                    } catch (IOException e) {
                        ErrorLogger.printStackTrace(e);
                    } finally {
                        // Closed in finally so the connection is released even when reading the
                        // body throws.
                        response.close();
                    }
                    final String result = body;
                    mainHandler.post(() -> callback.onBody(result));
                }
            });
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
            // If building or queueing the request throws, the callback still gets null on the main
            // thread, so the caller hears one failure.
            mainHandler.post(() -> callback.onBody(null));
        }
    }

    /** A blocking request, for callers already off the main thread; null when it failed. */
    public static String getNow(HttpUrl url) {
        // try-with-resources closes the response after its body has been read.
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
            return null;
        }
    }
}
