/*
 * Turns image search results from FineAppImageSearchClient into filtered GifData lists for keyword
 * and trending searches. A single shared instance is built with the application context, and each
 * getInstance call gives it the GifGoogle configuration passed in. searchGif and searchTrending
 * both hand the returned images to convertResults, which drops blocked URLs and reports to the
 * listener.
 */
package com.obdevan.keyboard.keyboard.gif;

import android.content.Context;
import android.text.TextUtils;

import com.obdevan.keyboard.finead.data.GifGoogle;
import com.jalvano.feature.network.data.FineAppImageSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * GIF 데이터를 얻는 클래스
 */
public class GifSearchLoader implements GifLoader
{
    public static GifSearchLoader instance;

    /**
     * Creation and the config update share one lock so concurrent callers get one instance; the
     * config passed last applies to every holder of the instance.
     */
    public static GifSearchLoader getInstance(Context context, GifGoogle config)
    {
        synchronized (GifSearchLoader.class)
        {
            if (instance == null)
            {
                instance = new GifSearchLoader(context.getApplicationContext());
            }

            // 업데이트된 설정값을 사용할수 있도록 변경
            instance.setConfig(config);

            return instance;
        }
    }

    public Context appContext;
    public GifGoogle config;

    public GifSearchLoader(Context context)
    {
        appContext = context;
    }

    public void setConfig(GifGoogle gifGoogle) {
        this.config = gifGoogle;
    }

    /**
     * GIF 목록을 필터링하고 결과를 리스너에 전달한다
     */
    public final void convertResults(List<FineAppImageSearchResult.ImageObject> searchResult, final GifFilter filter, final OnGifLoadListener listener) {
        // Stays null when the search returned nothing, so the listener then gets success false
        // with a null list.
        List<GifData> result = null;
        if(searchResult != null && searchResult.size() > 0) {
            result = new ArrayList<GifData>();
            for (FineAppImageSearchResult.ImageObject image : searchResult) {
                // Blocking is judged on the full image URL, not the thumbnail; if every image is
                // blocked, the listener gets an empty list with success false.
                if (filter.isValidGif(image.imageUrl) == false)
                    continue;

                GifData data = new GifData();
                // Display prefers the thumbnail and falls back to the full image when the
                // thumbnail is null or empty; sharing uses the full image URL.
                if (TextUtils.isEmpty(image.thumbnailUrl) == true) {
                    data.urlForDisplay = image.imageUrl;
                } else {
                    data.urlForDisplay = image.thumbnailUrl;
                }
                data.urlForShare = image.imageUrl;
                data.tag = "GOOGLE";
                result.add(data);
            }
        }
        listener.onGifLoadDone(result != null && result.size() > 0, result);
    }

    /**
     * GIF 데이터를 검색한다
     *
     * @param keyword  검색에 필요한 키워드
     * @param listener 결과가 전달될 리스너
     */
    @Override
    public void searchGif(final String keyword, int count, final GifFilter filter, final OnGifLoadListener listener) {
        FineAppImageSearchClient.getInstance(appContext).searchForGif(keyword, count, new FineAppImageSearchClient.OnSearchListener() {
            @Override
            public void onSearchDone(List<FineAppImageSearchResult.ImageObject> images, List<FineAppImageSearchResult.ImageObject> recommends, FineAppImageSearchResult result, Throwable e) {
                // Only the images list is used; recommends, the raw result and the error are
                // ignored, so the listener learns of a failure only through what images holds.
                convertResults(images, filter, listener);
            }
        });
    }

    /**
     * 트렌딩 GIF 데이터를 검색
     * @param count 데이터 갯수
     * @param listener 결과가 전달될 리스너
     */
    public void searchTrending(int count, final GifFilter filter, final OnGifLoadListener listener) {
        FineAppImageSearchClient.getInstance(appContext).searchTrending(count, new FineAppImageSearchClient.OnSearchListener() {
            @Override
            public void onSearchDone(List<FineAppImageSearchResult.ImageObject> images, List<FineAppImageSearchResult.ImageObject> recommends, FineAppImageSearchResult result, Throwable e) {
                convertResults(images, filter, listener);
            }
        });
    }
}
