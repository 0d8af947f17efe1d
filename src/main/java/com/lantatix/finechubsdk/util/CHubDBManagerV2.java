/*
 * Stores the hub's data as JSON strings in one private SharedPreferences file behind a single
 * shared instance. Each saved block "X" is written in the same edit as an "X_time" stamp. isDue
 * compares the current time with that stamp against either the 30-minute news interval or the
 * 24-hour settings interval. Readers parse the JSON on every call and fall back to an empty list,
 * or null for the settings, when the data is missing or malformed. Category click counts and the
 * clicked and shown id sets feed getPersonalizedNewsItems, which filters and reorders the stored
 * line news.
 */
package com.lantatix.finechubsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lantatix.finechubsdk.data.CategoryData;
import com.lantatix.finechubsdk.data.ContentsItem;
import com.lantatix.finechubsdk.data.LineNewsItem;
import com.lantatix.finechubsdk.data.NewsSetting;
import com.lantatix.finechubsdk.data.OneLineNewsContents;
import com.lantatix.finechubsdk.data.VideoContentsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The news hub's store: the news of each category, the line news, the categories and the news settings as
 * the server last sent them, each with the time it was saved, so that a request is made only when the
 * stored copy is older than its update interval.
 */
public class CHubDBManagerV2 {
    private static final String PREF = "chub_db_v2";
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    public static final long NEWS_UPDATE_INTERVAL = 30 * 60 * 1000L;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    public static final long SETTING_UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;

    private static CHubDBManagerV2 instance;
    private final SharedPreferences pref;
    private final Gson gson = new Gson();

    private CHubDBManagerV2(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used, and only its application context is kept.
     */
    public static synchronized CHubDBManagerV2 getInstance(Context context) {
        if (instance == null) instance = new CHubDBManagerV2(context);
        return instance;
    }

    private boolean isDue(String key, long interval) {
        // A block that was never saved reads 0, so the difference is the current time itself and
        // the block is due at once; because the test is strictly greater, a copy exactly one
        // interval old is not yet due.
        long saved = pref.getLong(key + "_time", 0L);
        return System.currentTimeMillis() - saved > interval;
    }

    // ---- category news
    public boolean checkCategoryNewsUpdateTime(String category) {
        // Each category has its own key pair, e.g. "home" uses "category_news_home" and
        // "category_news_home_time".
        return isDue("category_news_" + category, NEWS_UPDATE_INTERVAL);
    }

    /** Saves the rows of a category as the server sent them (a JSON array of contents). */
    public void setCategoryNewsList(String category, String contentsJson) {
        // The data and its time go in one edit, so apply commits them together and the stamp
        // always matches the stored data.
        pref.edit().putString("category_news_" + category, contentsJson)
                .putLong("category_news_" + category + "_time", System.currentTimeMillis()).apply();
    }

    /** The stored rows of a category; NEWS_VIDEO rows come as VideoContentsItem. Empty when none. */
    public ArrayList<ContentsItem> getCategoryNewsList(String category) {
        ArrayList<ContentsItem> list = new ArrayList<>();
        String json = pref.getString("category_news_" + category, null);
        // A category never saved gives an empty list, not null.
        if (json == null) return list;
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : array) {
                JsonObject o = e.getAsJsonObject();
                // A row without contentsType is read as a plain ContentsItem.
                String type = o.has("contentsType") ? o.get("contentsType").getAsString() : null;
                list.add("NEWS_VIDEO".equals(type) ? gson.fromJson(o, VideoContentsItem.class) : gson.fromJson(o, ContentsItem.class));
            }
        } catch (Exception e) {
            // Rows parsed before a malformed one stay in the list, so a bad row gives a partial
            // result rather than nothing.
            ErrorLogger.printStackTrace(e);
        }
        return list;
    }

    // ---- line news
    public boolean checkLineNewsUpdateTime() {
        return isDue("line_news", NEWS_UPDATE_INTERVAL);
    }

    public void setLineNewsList(String lineNewsJson) {
        pref.edit().putString("line_news", lineNewsJson).putLong("line_news_time", System.currentTimeMillis()).apply();
    }

    public ArrayList<LineNewsItem> getLineNewsList() {
        ArrayList<LineNewsItem> list = null;
        try {
            // Gson returns null for a null string, which covers line news that were never saved;
            // that null becomes an empty list below.
            list = gson.fromJson(pref.getString("line_news", null), new TypeToken<ArrayList<LineNewsItem>>() {}.getType());
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        return list != null ? list : new ArrayList<>();
    }

    // ---- categories
    public boolean isCategoryUpdate() {
        return isDue("categories", SETTING_UPDATE_INTERVAL);
    }

    public void setCategoryList(String categoriesJson) {
        pref.edit().putString("categories", categoriesJson).putLong("categories_time", System.currentTimeMillis()).apply();
    }

    /** The stored categories, each marked enabled when the user picked it for one-line news. */
    public ArrayList<CategoryData> getCategoryList() {
        ArrayList<CategoryData> list = null;
        try {
            list = gson.fromJson(pref.getString("categories", null), new TypeToken<ArrayList<CategoryData>>() {}.getType());
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        if (list == null) return new ArrayList<>();
        // The enabled flags are recomputed from their own key on every read, so they reflect the
        // latest picks rather than anything sent with the categories.
        ArrayList<String> enabled = getEnableCategoryIds();
        // Picked ids that match no stored category are ignored.
        for (CategoryData c : list) c.isEnable = enabled.contains(c.categoryId);
        return list;
    }

    public ArrayList<String> getEnableCategoryIds() {
        ArrayList<String> ids = null;
        try {
            ids = gson.fromJson(pref.getString("enable_categories", null), new TypeToken<ArrayList<String>>() {}.getType());
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        return ids != null ? ids : new ArrayList<>();
    }

    public void setEnableCategoryIds(ArrayList<String> ids) {
        pref.edit().putString("enable_categories", gson.toJson(ids)).apply();
    }

    // ---- news settings
    public boolean isNewsSettingUpdate() {
        return isDue("news_setting", SETTING_UPDATE_INTERVAL);
    }

    public void setNewsSetting(String settingJson) {
        pref.edit().putString("news_setting", settingJson).putLong("news_setting_time", System.currentTimeMillis()).apply();
    }

    public NewsSetting getNewsSettingItem() {
        try {
            // Gives null when no settings were saved or the JSON cannot be parsed.
            return gson.fromJson(pref.getString("news_setting", null), NewsSetting.class);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
            return null;
        }
    }

    // ---- one-line news
    public int getOneLineNewsCurrentPosition() {
        return pref.getInt("one_line_news_position", 0);
    }

    public void updateOneLineNewsCurrentPosition(int position) {
        // Stored exactly as given, with no check against the number of items.
        pref.edit().putInt("one_line_news_position", position).apply();
    }

    /** Counts a click on a news of the category (customised news puts its news first). */
    public void insertCategoryClickItem(String categoryId, String categoryName) {
        Map<String, Integer> clicks = getCategoryClicks();
        Integer n = clicks.get(categoryId);
        // The first click on a category stores 1, and each later click adds one, giving 2, 3 and
        // so on.
        clicks.put(categoryId, n == null ? 1 : n + 1);
        pref.edit().putString("category_clicks", gson.toJson(clicks)).apply();
    }

    public void insertClickedLineNewsItem(String contentsId) {
        addToSet("clicked_line_news", contentsId);
    }

    public void insertShownLineNewsItem(String contentsId) {
        addToSet("shown_line_news", contentsId);
    }

    private Map<String, Integer> getCategoryClicks() {
        Map<String, Integer> clicks = null;
        try {
            clicks = gson.fromJson(pref.getString("category_clicks", null), new TypeToken<HashMap<String, Integer>>() {}.getType());
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        // Missing or unreadable counts start over as an empty map.
        return clicks != null ? clicks : new HashMap<>();
    }

    private Set<String> getSet(String key) {
        Set<String> set = null;
        try {
            set = gson.fromJson(pref.getString(key, null), new TypeToken<HashSet<String>>() {}.getType());
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        return set != null ? set : new HashSet<>();
    }

    private void addToSet(String key, String value) {
        Set<String> set = getSet(key);
        // add returns false for an id already in the set, so duplicates cause no write.
        if (set.add(value)) pref.edit().putString(key, gson.toJson(set)).apply();
    }

    /** The stored line news as one-line news items, in the server's order. */
    public OneLineNewsContents getOneLineNewsItems() {
        OneLineNewsContents contents = new OneLineNewsContents();
        try {
            String json = pref.getString("line_news", null);
            if (json != null) {
                // If the stored value is not an array the exception is caught, and any items added
                // before it stay.
                for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                    contents.add(gson.fromJson(e, OneLineNewsContents.OneLineNewsContentsItem.class));
                }
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        return contents;
    }

    /**
     * The line news for this user: news already clicked are left out, news of the categories clicked most
     * come first, and news not shown yet go before shown ones (otherwise the server's order stays).
     */
    public OneLineNewsContents getPersonalizedNewsItems() {
        final Map<String, Integer> clicks = getCategoryClicks();
        final Set<String> clicked = getSet("clicked_line_news");
        final Set<String> shown = getSet("shown_line_news");
        ArrayList<OneLineNewsContents.OneLineNewsContentsItem> list = new ArrayList<>();
        for (OneLineNewsContents.OneLineNewsContentsItem item : getOneLineNewsItems()) {
            // Items without an id cannot be matched against the clicked set, so they are always
            // kept.
            if (item.getId() == null || !clicked.contains(item.getId())) list.add(item);
        }
        list.sort((a, b) -> {
            // Categories with no recorded clicks count as 0.
            int ca = a.getCategoryId() == null || !clicks.containsKey(a.getCategoryId()) ? 0 : clicks.get(a.getCategoryId());
            int cb = b.getCategoryId() == null || !clicks.containsKey(b.getCategoryId()) ? 0 : clicks.get(b.getCategoryId());
            // Sorts by click count, highest first: with A at 3 clicks and B at 1, cb − ca = 1 − 3
            // = −2, so A goes before B.
            if (ca != cb) return cb - ca;
            boolean sa = a.getId() != null && shown.contains(a.getId());
            boolean sb = b.getId() != null && shown.contains(b.getId());
            // false sorts before true, so news not shown yet come first; List.sort is stable, so
            // items tied on both keys keep the server's order.
            return Boolean.compare(sa, sb);
        });
        OneLineNewsContents contents = new OneLineNewsContents();
        // The sorted items are copied into a new OneLineNewsContents for the caller.
        contents.addAll(list);
        return contents;
    }
}
