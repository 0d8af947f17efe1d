package com.jalvano.feature.network.data;

import java.util.List;

/**
 * Answer of the theme server for the photo tab: promotion banners and photo categories.
 */
public class FineAppThemePhotoInfoResult {
    public Data data;

    public static class Data {
        public List<Banner> banners;
        public List<Category> categories;
    }

    /** A promotion banner: its image (photo or GIF), title and the deep link it opens. */
    public static class Banner {
        public String title;
        public String imageUrl;
        public String actionUrl;
        public List<FineAppImageSearchResult.ImageObject> themePhotos;
    }

    /** A photo category with its photos. */
    public static class Category {
        public int id;
        public String title;
        public List<FineAppImageSearchResult.ImageObject> themePhotos;
    }
}
