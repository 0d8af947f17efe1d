package com.lantatix.finechubsdk.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.data.AppAdData;
import com.lantatix.finechubsdk.data.AppAdResponse;
import com.lantatix.finechubsdk.util.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the app-ad (CPI) platform of the hub's ad settings for app ads and hands them on as an
 * AppAdResponse (on the main thread).
 */
public class FinewordsCpiConnectionManager {
    public interface OnContentsDataListener {
        void onSuccess(Object obj);

        void onFailure();
    }

    private final Context context;
    private OnContentsDataListener listener;

    public FinewordsCpiConnectionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnContentsDataListener(OnContentsDataListener listener) {
        this.listener = listener;
    }

    /** url and key come from the ad settings; count is how many ads to ask for. The answer holds "ads". */
    public void requestHttpFinewords(String url, String key, int count) {
        Map<String, String> q = new HashMap<>();
        q.put("key", key);
        q.put("count", String.valueOf(count));
        q.put("adid", ContentsHubSdk.INSTANCE.getGoogleAdId());
        q.put("package", context.getPackageName());
        NewsServer.get(NewsServer.url(url, q), body -> {
            AppAdResponse response = null;
            try {
                if (body != null) {
                    JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                    response = new AppAdResponse();
                    JsonArray ads = o.has("ads") ? o.getAsJsonArray("ads") : new JsonArray();
                    Gson gson = new Gson();
                    for (JsonElement e : ads) response.getAppAdArrayList().add(gson.fromJson(e, AppAdData.class));
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
                response = null;
            }
            if (listener == null) return;
            if (response != null) listener.onSuccess(response);
            else listener.onFailure();
        });
    }
}
