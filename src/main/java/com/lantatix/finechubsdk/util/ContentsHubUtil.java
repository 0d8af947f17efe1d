package com.lantatix.finechubsdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantatix.finechubsdk.CHubDBManager;
import com.lantatix.finechubsdk.data.CategoryData;
import com.lantatix.finechubsdk.data.OneLineNewsContents;
import com.lantatix.finechubsdk.interfaces.OnCHubCategoryListener;
import com.lantatix.finechubsdk.interfaces.OnCHubResponseListener;
import com.lantatix.finechubsdk.network.CategoryNewsConnectionManager;
import com.lantatix.finechubsdk.network.NetworkFailureHandler;

import java.util.ArrayList;

/**
 * Helpers of the news hub: its configuration from the server (ad settings and categories), the categories
 * the user picked, and screen measures.
 */
public class ContentsHubUtil {

    /**
     * Asks the server for the hub's configuration when forced, when none was saved yet or when the saved
     * categories are older than a day, and saves the ad settings and categories it answers. The listener
     * (may be null) hears whether the configuration is in place.
     */
    public static void checkContentsHubConfig(Context context, boolean force, final OnCHubResponseListener listener) {
        if (context == null) return;
        final Context app = context.getApplicationContext();
        final CHubDBManager db = CHubDBManager.createInstance(app);
        if (!force && db.getLastSavedTime() > 0 && !CHubDBManagerV2.getInstance(app).isCategoryUpdate()) {
            if (listener != null) listener.onSuccess();
            return;
        }
        new CategoryNewsConnectionManager(app).requestConfig(body -> {
            boolean ok = false;
            try {
                if (body != null) {
                    JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                    if (o.has("adConfig")) db.setAdConfig(o.get("adConfig").toString());
                    if (o.has("categories")) CHubDBManagerV2.getInstance(app).setCategoryList(o.get("categories").toString());
                    ok = true;
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
            new NetworkFailureHandler(app).setFailureData(!ok);
            if (listener != null) {
                if (ok) listener.onSuccess();
                else listener.onFailure();
            }
        });
    }

    /**
     * Gives the listener (may be null) the news categories on the main thread: the stored ones, asked
     * from the server first when none are stored or they are due. Empty when none could be had.
     */
    public static void getAllCategoryList(Context context, final OnCHubCategoryListener listener) {
        if (context == null) return;
        final Context app = context.getApplicationContext();
        final CHubDBManagerV2 db = CHubDBManagerV2.getInstance(app);
        ArrayList<CategoryData> stored = db.getCategoryList();
        if (!stored.isEmpty() && !db.isCategoryUpdate()) {
            if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onCategory(db.getCategoryList()));
            return;
        }
        checkContentsHubConfig(app, true, new OnCHubResponseListener() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onCategory(db.getCategoryList());
            }

            @Override
            public void onFailure() {
                if (listener != null) listener.onCategory(db.getCategoryList());
            }
        });
    }

    /** The categories the user picked (for one-line news), in the stored order. */
    public static ArrayList<CategoryData> getEnableCategoryList(Context context) {
        ArrayList<CategoryData> enabled = new ArrayList<>();
        for (CategoryData c : CHubDBManagerV2.getInstance(context).getCategoryList()) {
            if (c.isEnable) enabled.add(c);
        }
        return enabled;
    }

    public static void setEnableCategoryList(Context context, ArrayList<String> categoryIds) {
        CHubDBManagerV2.getInstance(context).setEnableCategoryIds(categoryIds != null ? categoryIds : new ArrayList<>());
    }

    /** The line news for this user (CHubDBManagerV2.getPersonalizedNewsItems). */
    public static OneLineNewsContents getPersonalizedNews(Context context) {
        return CHubDBManagerV2.getInstance(context).getPersonalizedNewsItems();
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
