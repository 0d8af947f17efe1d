/*
 * Gson model of the recommended-photo-themes answer, with the images nested under a data object.
 */
package com.jalvano.feature.network.data;

import java.util.List;

/**
 * Answer of the theme server's recommended photo themes.
 */
public class FineAppRecommendThemeResult {
    /**
     * Filled by Gson through the field; null when the answer has no data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<FineAppImageSearchResult.ImageObject> images;

        public List<FineAppImageSearchResult.ImageObject> getImages() {
            return images;
        }
    }
}
