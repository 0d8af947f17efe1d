package com.lantatix.finechubsdk.util;

import android.content.Context;

import com.lantatix.finechubsdk.data.LineNewsItem;

import java.util.ArrayList;

/**
 * Hands out the stored line news one after another (the keyboard's news bar, the news notification);
 * null while none is stored.
 */
public class LineNewsProvider {
    private static final String PREF = "chub_line_news_provider";
    private final Context context;

    public LineNewsProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public LineNewsItem getLineNews() {
        ArrayList<LineNewsItem> list = CHubDBManagerV2.getInstance(context).getLineNewsList();
        if (list.isEmpty()) return null;
        android.content.SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        int next = pref.getInt("position", 0) % list.size();
        pref.edit().putInt("position", next + 1).apply();
        return list.get(next);
    }
}
