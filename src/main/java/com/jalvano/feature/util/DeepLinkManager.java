package com.jalvano.feature.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Turns a theme deep link (promotion banner, notice, dynamic link) into an action for the theme tabs. The
 * link's first path segment (or host) names the tab: photo (mode 0), design (1) or color (2), also written
 * photoTheme, designTheme, colorTheme (as DynamicLinkReceiver writes a shared theme's link); the next
 * segment the action, the query its values, e.g. .../photo/search?keyword=cat&type=gif,
 * .../design/category?id=3, .../design/theme?categoryid=3&themeid=7, .../color/theme?themeid=2,
 * .../photo/recommend?type=gif, .../photo/edit?themeid=&lt;image address&gt;. The action goes out as a local
 * broadcast that the open tab's receiver handles.
 */
public class DeepLinkManager {
    public static final String ACTION_PHOTO_THEME_EDIT = "com.obdevan.keyboard.ACTION_PHOTO_THEME_EDIT";
    public static final String ACTION_PHOTO_THEME_MOVE_RECOMMEND = "com.obdevan.keyboard.ACTION_PHOTO_THEME_MOVE_RECOMMEND";
    public static final String ACTION_PHOTO_THEME_SEARCH = "com.obdevan.keyboard.ACTION_PHOTO_THEME_SEARCH";
    public static final String ACTION_DESIGN_THEME_SELECT_CATEGORY = "com.obdevan.keyboard.ACTION_DESIGN_THEME_SELECT_CATEGORY";
    public static final String ACTION_DESIGN_THEME_SELECT_THEME = "com.obdevan.keyboard.ACTION_DESIGN_THEME_SELECT_THEME";
    public static final String ACTION_COLOR_THEME_SELECT_THEME = "com.obdevan.keyboard.ACTION_COLOR_THEME_SELECT_THEME";

    public static final int THEME_MODE_PHOTO = 0;
    public static final int THEME_MODE_DESIGN = 1;
    public static final int THEME_MODE_COLOR = 2;

    private final Context context;
    private BroadcastReceiver receiver;

    private DeepLinkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeepLinkManager createInstance(Context context) {
        return new DeepLinkManager(context);
    }

    private static String[] parts(Uri uri) {
        String first = uri.getPathSegments().size() > 0 ? uri.getPathSegments().get(0) : uri.getHost();
        String second = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : (uri.getPathSegments().size() > 0 ? uri.getPathSegments().get(0) : null);
        if (uri.getPathSegments().size() == 1) {
            first = uri.getHost();
            second = uri.getPathSegments().get(0);
        }
        return new String[]{first == null ? null : first.replaceFirst("(?i)theme$", ""), second}; // colorTheme is color
    }

    /** The tab the link is for: 0 photo, 1 design, 2 color, -1 when it is no theme link. */
    public int getThemeMode(String url) {
        if (TextUtils.isEmpty(url)) return -1;
        try {
            String tab = parts(Uri.parse(url))[0];
            if ("photo".equalsIgnoreCase(tab)) return THEME_MODE_PHOTO;
            if ("design".equalsIgnoreCase(tab)) return THEME_MODE_DESIGN;
            if ("color".equalsIgnoreCase(tab)) return THEME_MODE_COLOR;
        } catch (Exception e) {
            LogUtil.e("DeepLinkManager", "getThemeMode " + e);
        }
        return -1;
    }

    /**
     * Sends the link's action to the theme tabs; extras (may be null) go along. themeMode is the tab shown
     * now; a link for another tab is sent all the same for its receiver.
     */
    public boolean parsingUrl(String url, int themeMode, Bundle extras) {
        if (getThemeMode(url) < 0) return false;
        Uri uri = Uri.parse(url);
        String[] p = parts(uri);
        String tab = p[0].toLowerCase();
        String action = p[1] == null ? "" : p[1].toLowerCase();
        Intent intent = null;
        switch (tab + "/" + action) {
            case "photo/edit":
                intent = new Intent(ACTION_PHOTO_THEME_EDIT).putExtra("dynamic_link", url);
                break;
            case "photo/recommend":
                intent = new Intent(ACTION_PHOTO_THEME_MOVE_RECOMMEND).putExtra("type", uri.getQueryParameter("type"));
                break;
            case "photo/search":
                intent = new Intent(ACTION_PHOTO_THEME_SEARCH).putExtra("keyword", uri.getQueryParameter("keyword"))
                        .putExtra("type", uri.getQueryParameter("type"));
                break;
            case "design/category":
                intent = new Intent(ACTION_DESIGN_THEME_SELECT_CATEGORY).putExtra("id", intOf(uri, "id"));
                break;
            case "design/theme":
                intent = new Intent(ACTION_DESIGN_THEME_SELECT_THEME).putExtra("categoryid", intOf(uri, "categoryid"))
                        .putExtra("themeid", intOf(uri, "themeid"));
                break;
            case "color/theme":
                intent = new Intent(ACTION_COLOR_THEME_SELECT_THEME).putExtra("themeid", intOf(uri, "themeid"));
                break;
        }
        if (intent == null) return false;
        intent.putExtra("theme_mode", themeMode);
        if (extras != null) intent.putExtras(extras);
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static int intOf(Uri uri, String key) {
        try {
            return Integer.parseInt(uri.getQueryParameter(key));
        } catch (Exception e) {
            return -1;
        }
    }

    /** Hears the theme actions of links until unregisterReceiver. */
    public void registerReceiver(BroadcastReceiver receiver) {
        unregisterReceiver();
        this.receiver = receiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PHOTO_THEME_EDIT);
        filter.addAction(ACTION_PHOTO_THEME_MOVE_RECOMMEND);
        filter.addAction(ACTION_PHOTO_THEME_SEARCH);
        filter.addAction(ACTION_DESIGN_THEME_SELECT_CATEGORY);
        filter.addAction(ACTION_DESIGN_THEME_SELECT_THEME);
        filter.addAction(ACTION_COLOR_THEME_SELECT_THEME);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
