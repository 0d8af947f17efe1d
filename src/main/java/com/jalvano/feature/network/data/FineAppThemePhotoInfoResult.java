package com.jalvano.feature.network.data;

import com.google.gson.Gson;

import java.util.List;

/**
 * Answer of the theme server for the photo tab: promotion banners, photo categories and recommended
 * still and GIF images (or, for a category's details, that category).
 */
public class FineAppThemePhotoInfoResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Banner> banners;
        private List<Category> categories;
        private RecommendedImages recommendedImages;
        private Category category;

        public List<Banner> getBanners() {
            return banners;
        }

        public List<Category> getCategories() {
            return categories;
        }

        public RecommendedImages getRecommendedImages() {
            return recommendedImages;
        }

        /** The one category of a category-detail answer. */
        public Category getCategory() {
            return category;
        }
    }

    /** Recommended images, stills and GIFs apart. */
    public static class RecommendedImages {
        private List<FineAppImageSearchResult.ImageObject> still;
        private List<FineAppImageSearchResult.ImageObject> gif;

        public List<FineAppImageSearchResult.ImageObject> getStill() {
            return still;
        }

        public List<FineAppImageSearchResult.ImageObject> getGif() {
            return gif;
        }
    }

    /** A promotion banner: its image (photo or GIF), title and the deep link it opens. */
    public static class Banner {
        public String title;
        public String imageUrl;
        public String actionUrl;
        public List<FineAppImageSearchResult.ImageObject> themePhotos;

        /** Its JSON: the store keeps it as a string in a JSON array and reads it back with Gson. */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /** A photo category with its photos. */
    public static class Category {
        public int id;
        public String title;
        public List<FineAppImageSearchResult.ImageObject> themePhotos;
    }
}
