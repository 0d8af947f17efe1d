/*
 * Keeps the GIF keyword block list and serves GIF results for keyboard categories. The block list
 * is read from preferences when the object is built. When it is older than a day it is refreshed
 * from the server by a POST, then saved back as tab-separated text with a timestamp. isValidGif
 * applies the list to each URL a loader returns. searchCategory serves the recent category from
 * locally stored recent GIFs, topped up with trending ones. Other keywords come from an in-memory
 * cache of up to 30 minutes or, on a miss, from a SearchAggregator that runs SearchTask objects
 * and caches the merged result.
 */
package com.obdevan.keyboard.keyboard.gif;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.data.GifGoogle;
import com.obdevan.keyboard.keyboard.RequestManager2;
import com.obdevan.keyboard.keyboard.config.PrefCache;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GIF 카테고리 데이터를 갖는 클래스
 */
public class GifDataManager implements GifFilter
{
    public static final String TAG = "GifDataManager";

    // GIF 필터 다운로드 주기
    // 서버에서 다운받은 지 24시간 이상 지나면 새로 다운받아서 반영해준다
    private final long MILLS_DAY = 24*3600*1000;

    /**
     * Timestamps a result list when it is created; searchCategory treats an entry older than 30
     * minutes as absent and removes it from the map.
     */
    public static class CacheEntry {
        public final long cachedAt = System.currentTimeMillis();
        public final List<GifData> results;

        public CacheEntry(List<GifData> results) {
            this.results = results;
        }
    }

    public Context appContext;
    /**
     * Checked by isValidGif for each result and replaced as a whole when loaded or when a server
     * response arrives; both of those paths store only trimmed, non-blank entries.
     */
    public ArrayList<String> blockedKeywords = new ArrayList<String>();
    /**
     * Epoch milliseconds of the last saveFilter call; zero when nothing was ever stored, which
     * makes the first checkGifFilter call request the list.
     */
    public long lastFilterUpdate = 0;
    public String appKey = null;
    /**
     * Keyed by the category keyword and shared with each SearchAggregator, which writes its merged
     * result here.
     */
    public HashMap<String, CacheEntry> searchCache;

    public GifDataManager(Context context)
    {
        // appContext must be set before loadFilter runs, because loadFilter reads preferences
        // through it.
        appContext = context.getApplicationContext();

        searchCache = new HashMap<String, CacheEntry>();
        lastFilterUpdate = PrefUtil.getInstance(context).getLong("PREF_KEY_GIF_BLOCK_FILTER_DOWNLOAD_TIME", 0);

        appKey = CoreManager.getInstance(context).getAppKey();
        loadFilter(blockedKeywords);
    }

    /**
     * 서버에 차단 단어 목록을 요청한다
     */
    public final void requestBannedItems() {
        try
        {
            final JSONObject u = new JSONObject();
            // This object becomes the whole request body through the getBody override below.
            u.put("appKey", appKey);

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e(TAG, response);
                    try
                    {
                        JSONObject obj = new JSONObject(response);
                        JSONArray bannedItems = obj.getJSONArray("bannedItems");
                        int len = bannedItems.length();
                        // The list is cleared only after the response parsed and the bannedItems
                        // array was found, so a response without that array leaves the current
                        // list intact.
                        blockedKeywords.clear();
                        for (int i = 0; i < len; i++)
                        {
                            String keyword = bannedItems.getString(i).trim();
                            if(keyword.length() > 0) {
                                blockedKeywords.add(keyword);
                            }
                        }
                        // 다시 저장해준다
                        saveFilter(blockedKeywords);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Errors are dropped; since saveFilter is not reached, lastFilterUpdate keeps its old
            // value and the next checkGifFilter call asks again.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };

            StringRequest request = new StringRequest(
                    Request.Method.POST, "https://api.vendor.example/adKeyboard/getBannedItems",
                    listener, errorListener) {
                @Override
                public byte[] getBody() {
                    return u.toString().getBytes();
                }
            };

            RequestManager2.getInstance(appContext).addRequest(request, false);

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GIF 차단 단어리스트 에 관련된 다운로드를 수행할지 결정하는 함수
     */
    public void checkGifFilter() {
        // Example: a list saved 25 hours ago gives 90,000,000 ms, above 86,400,000, so a new
        // request is sent; with lastFilterUpdate at zero the elapsed time is the whole epoch time
        // and exceeds a day.
        long elapseTime = System.currentTimeMillis() - lastFilterUpdate;
        if(elapseTime > MILLS_DAY) {
            LogUtil.d(TAG, "GIF FILTER EXPIRED");
            requestBannedItems();
        } else {
            LogUtil.d(TAG, "GIF FILTER ALIVE");
        }
    }

    /**
     * GIF 차단 단어리스트 를 로딩하는 함수
     */
    public final void loadFilter(ArrayList<String> result) {
        // The caller's list is emptied first, so a missing or blank preference yields an empty
        // list: splitting an empty string gives one empty item, which the length check drops.
        result.clear();
        try {
            String value = PrefUtil.getInstance(appContext).getString("PREF_KEY_GIF_BLOCK_FILTER_VALUE", "");
            String[] items = value.split("\t");
            for (String s : items) {
                s = s.trim();
                if (s.length() > 0) {
                    result.add(s);
                    LogUtil.d(TAG, "LOAD FILTER :" + s);
                }
            }
            LogUtil.e(TAG, "FILTER LOADED :" + result.size());
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * GIF 차단 단어리스트 를 저장하는 함수
     */
    public final void saveFilter(ArrayList<String> items) {
        try {
            // Items are trimmed, blanks are skipped and the rest are joined by tabs to match the
            // split in loadFilter; for example cat, a blank and "dog " are stored as cat, a tab,
            // then dog.
            StringBuilder builder = new StringBuilder();
            for(String s : items) {
                s = s.trim();
                if(s.length() > 0) {
                    if (builder.length() != 0) {
                        builder.append("\t");
                    }
                    builder.append(s);
                    LogUtil.d(TAG, "SAVE FILTER :" + s);
                }
            }

            PrefCache pref = PrefUtil.getInstance(appContext);
            pref.setString("PREF_KEY_GIF_BLOCK_FILTER_VALUE", builder.toString());
            LogUtil.e(TAG, "FILTER SAVED :"+ builder.toString());
            // The timestamp is refreshed even for an empty list, so an empty server answer still
            // postpones the next download by a day.
            lastFilterUpdate = System.currentTimeMillis();
            pref.setLong("PREF_KEY_GIF_BLOCK_FILTER_DOWNLOAD_TIME", lastFilterUpdate);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public List<GifCategory> getCategories() {
        try {
            // Gson maps the rank list entries onto GifCategory fields; a null or empty array, or
            // any parse failure, falls through to an empty list, so callers never receive null.
            JSONArray array = FineADKeyboardManager.getInstance(appContext).getGifSearchKeywordRankList();
            if(array != null && array.length() > 0)
            {
                Gson gson = new Gson();
                Type type = new TypeToken<List<GifCategory>>(){}.getType();
                return gson.fromJson(array.toString(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<GifCategory>();
    }

    @Override
    public boolean isValidGif(String url) {
        // Starts as valid, so a null URL or an empty block list lets the GIF through; the first
        // matching entry ends the loop. Example: the entry Cat rejects a URL ending in /CATS.gif.
        boolean validGif = true;
        for(String s : blockedKeywords) {
            // The URL is blocked when it contains a blocked entry, ignoring case.
            if(url != null && url.toLowerCase(Locale.ROOT).contains(s.toLowerCase(Locale.ROOT))) {
                LogUtil.d(TAG, "GIF FILTERED :"+ url);
                validGif = false;
                break;
            }
        }
        return validGif;
    }

    /**
     * Runs checkGifFilter first so an expired block list gets requested; the results of this call
     * are filtered against whatever blockedKeywords holds when the loader calls isValidGif.
     */
    public void searchCategory(final GifCategory gifCategory, final OnGifLoadListener listener) {
        // 필터 다운로드 조건 검사 및 실행
        checkGifFilter();

        GifGoogle config = FineADKeyboardManager.getInstance(appContext).getGifGoogleConfiguration();
        GifSearchLoader gifSearchLoader = GifSearchLoader.getInstance(appContext, config);

        if(gifCategory.isRecent() == true) {
            // 최근 송신한 GIF 로딩하여 사용한다
            final List<GifData> recentGif = KbdStatus.createInstance(appContext).getRecentGif();

            // 최근 GIF 가 충분하면 그대로 사용하고, 없으면 트렌딩 데이터를, 일부만 있으면 트렌딩 데이터와 합쳐서 전달한다
            if(recentGif.size() > config.count) {
                // Example with config.count 20: 25 recent GIFs are passed straight through, 0
                // recent goes to trending alone, and 5 or exactly 20 recent go to the merge branch
                // below.
                listener.onGifLoadDone(true, recentGif);
            } else if(recentGif.size()< 1) {
                gifSearchLoader.searchTrending(config.count, this, listener);
            } else {
                gifSearchLoader.searchTrending(config.count, this, new OnGifLoadListener() {
                    @Override
                    public void onGifLoadDone(boolean bSuccess, List<GifData> result) {
                        // Recent GIFs stay first and trending items are appended through
                        // CommonUtil.addAllDistinct with GifData.getComparator; if trending fails,
                        // the recent list alone is still delivered with success true.
                        List<GifData> gifResult = new ArrayList<GifData>();
                        gifResult.addAll(recentGif);
                        if(bSuccess == true && result != null && result.size() > 0) {
                            CommonUtil.addAllDistinct(gifResult, result, GifData.getComparator());
                        }

                        if(listener != null)
                            listener.onGifLoadDone((gifResult.size() > 0), gifResult);
                    }
                });
            }
        } else {
            // 최신 검색결과가 있는 경우 검색은 수행하지 않고 최신 검색결과를 사용한다
            CacheEntry cacheEntry = searchCache.containsKey(gifCategory.keyword) ? searchCache.get(gifCategory.keyword) : null;
            // A hit older than 1,800,000 ms is evicted so a fresh search replaces it, and younger
            // hits are returned as the cached list itself.
            if(cacheEntry != null && (System.currentTimeMillis()-cacheEntry.cachedAt) > 30*60*1000 ) // 30 minutes
            {
                // 30분 경과한 데이터를 찾은 경우 삭제함
                searchCache.remove(gifCategory.keyword);
                cacheEntry = null;
            }

            if(cacheEntry == null)
            {
                // 검색된 결과가 없는경우 새로 검색을 수행한다
                GifGoogle googleConfig = FineADKeyboardManager.getInstance(appContext).getGifGoogleConfiguration();
                GifSearchLoader loader = GifSearchLoader.getInstance(appContext, googleConfig);

                // One aggregator is made per search and holds a single task here; it puts the
                // merged list into searchCache under the keyword when that list is non-empty.
                final SearchAggregator concatenator = new SearchAggregator(searchCache, this, gifCategory.keyword);

                concatenator.add(loader, gifCategory.keyword, googleConfig.count);
                // load must come after every add, because it fixes pendingCount from the number of
                // tasks at that moment.
                concatenator.load(listener);
            }
            else
            {
                // 캐시 메모리에 적용된 데이터를 사용한다
                listener.onGifLoadDone(true, cacheEntry.results);
            }
        }
    }

    /**
     * 키워드로 카테고리 검색을 실행한다
     * @param keyword 검색 키워드
     * @param listener 결과가 전달될 리스너
     */
    public void searchCategory(final String keyword, final OnGifLoadListener listener) {
        // The same text goes into keyword and translatedKeyword, and the keyword also becomes the
        // cache key in the overload above.
        GifCategory category = new GifCategory();
        category.keyword = keyword;
        category.translatedKeyword = keyword;
        searchCategory(category, listener);
    }

    // 여러 검색 결과를 모아 이미지를 번갈아가며 채워넣는다.
    public static class SearchAggregator implements OnGifLoadListener {
        public ArrayList<SearchTask> searchTasks;
        public OnGifLoadListener listener;
        /**
         * Counts callbacks still outstanding; the callback that brings it below one triggers
         * finishSearch.
         */
        public int pendingCount;
        public String cacheKey;
        public HashMap<String, CacheEntry> cache;
        public GifFilter filter;

        public SearchAggregator(HashMap<String, CacheEntry> cache, GifFilter filter, String cacheKey) {
            this.searchTasks = new ArrayList<SearchTask>();
            this.cache = cache;
            this.cacheKey = cacheKey;
            this.filter = filter;
        }

        /**
         * Runs after every task has reported, and reads each task's stored mSearchResult instead
         * of the callback arguments.
         */
        public final void finishSearch() {
            ArrayList<List<GifData>> results = new ArrayList<List<GifData>>();
            ArrayList<GifData> resultCombined = new ArrayList<GifData>();

            // process saved
            for (SearchTask task : searchTasks) {
                if (CommonUtil.countOf(task.mSearchResult) > 0) {
                    results.add(task.mSearchResult);
                }
            }

            if(results.size() == 1) {
                // 하나만 웹 검색한 경우 전체 리스트를 사용한다.
                resultCombined.addAll(results.get(0));
            } else if(results.size() > 1) {
                // Round robin: take the head of the current list, drop lists that run dry and wrap
                // position. Example A=[a1,a2], B=[b1]: a1 (position 1), then b1 (B removed,
                // position 1 % 1 = 0), then a2, giving a1, b1, a2. The task lists are emptied in
                // the process.
                int position = 0;
                while(results.isEmpty() == false) {
                    List<GifData> list = results.get(position);
                    GifData gif = list.get(0);
                    resultCombined.add(gif);
                    list.remove(0);

                    if(list.isEmpty() == true) {
                        results.remove(position);
                    } else {
                        position++;
                    }

                    if(results.size() > 0)
                        position %= results.size();
                }
            }

            // Empty results are not cached, so the next request for this keyword searches again;
            // the listener is still called, with success false.
            if(resultCombined.size() > 0)
                cache.put(cacheKey, new CacheEntry(resultCombined));
            listener.onGifLoadDone((resultCombined.size() > 0), resultCombined);
        }

        public void add(GifLoader task, String keyword, int count) {
            searchTasks.add(new SearchTask(task, filter, keyword, count));
        }

        public void load(OnGifLoadListener listener) {
            // With no tasks added no callback ever arrives, so the listener stored here is never
            // called.
            pendingCount = searchTasks.size();
            this.listener = listener;
            for(SearchTask task : searchTasks)
                task.search(this);
        }

        @Override
        public void onGifLoadDone(boolean bSuccess, List<GifData> result) {
            // bSuccess and result are not used here, because finishSearch reads each task's
            // mSearchResult.
            pendingCount--;
            if(pendingCount < 1) {
                finishSearch();
            }
        }
    }

    // 한개의 검색을 담당하는 개별 검색 클래스
    public static class SearchTask {
        public final GifLoader loader;
        public final String keyword;
        public final int count;
        public List<GifData> mSearchResult;
        public GifFilter filter;

        public SearchTask(GifLoader loader, GifFilter filter, String keyword, int count) {
            this.loader = loader;
            this.keyword = keyword;
            this.count = count;
            this.filter = filter;
        }

        public void search(final OnGifLoadListener listener) {
            loader.searchGif(keyword, count, filter, new OnGifLoadListener() {
                @Override
                public void onGifLoadDone(boolean bSuccess, List<GifData> result) {
                    // The result is stored before forwarding, so finishSearch, which may run
                    // inside this forward, already sees this task's result.
                    mSearchResult = result;
                    listener.onGifLoadDone(bSuccess, result);
                }
            });
        }
    }
}
