package com.lantatix.finechubsdk.network;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.interfaces.OnCHubResponseListener;
import com.lantatix.finechubsdk.util.CHubDBManagerV2;
import com.lantatix.finechubsdk.util.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the news server for the news of a category, the line news or the news settings, and saves what it
 * answers in CHubDBManagerV2; the listener is then told whether it worked (on the main thread).
 */
public class CategoryNewsConnectionManager {
    private final Context context;
    private OnCHubResponseListener listener;

    public CategoryNewsConnectionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnCHubResponseListener(OnCHubResponseListener listener) {
        this.listener = listener;
    }

    private Map<String, String> query() {
        Map<String, String> q = new HashMap<>();
        q.put("appKey", ContentsHubSdk.getAppKey());
        q.put("adid", ContentsHubSdk.INSTANCE.getGoogleAdId());
        q.put("package", context.getPackageName());
        return q;
    }

    private void done(boolean ok) {
        if (listener == null) return;
        if (ok) listener.onSuccess();
        else listener.onFailure();
    }

    /** The news of one category of a panel ("home", ...); the answer holds the rows under "contents". */
    public void requestCategoryNews(String panel, final String category) {
        Map<String, String> q = query();
        q.put("panel", panel);
        q.put("category", category);
        NewsServer.get(NewsServer.url("news", q), body -> {
            boolean ok = false;
            try {
                if (body != null) {
                    JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                    CHubDBManagerV2.getInstance(context).setCategoryNewsList(category, o.getAsJsonArray("contents").toString());
                    ok = true;
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
            done(ok);
        });
    }

    /** The line news of a panel ("lineNews"); the answer holds the items under "contents". */
    public void requestLineNews(String panel) {
        Map<String, String> q = query();
        q.put("panel", panel);
        NewsServer.get(NewsServer.url("lineNews", q), body -> {
            boolean ok = false;
            try {
                if (body != null) {
                    JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                    CHubDBManagerV2.getInstance(context).setLineNewsList(o.getAsJsonArray("contents").toString());
                    ok = true;
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
            done(ok);
        });
    }

    /** The news settings, asked and saved before it returns: call it off the main thread. */
    public boolean requestNewsSetting() {
        String body = NewsServer.getNow(NewsServer.url("newsSetting", query()));
        try {
            if (body != null) {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                CHubDBManagerV2.getInstance(context).setNewsSetting(o.toString());
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        return false;
    }

    /** The hub's configuration: ad settings (saved in CHubDBManager by the caller) and the categories. */
    public void requestConfig(NewsServer.BodyCallback callback) {
        NewsServer.get(NewsServer.url("config", query()), callback);
    }
}
