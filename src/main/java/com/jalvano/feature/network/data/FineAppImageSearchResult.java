package com.jalvano.feature.network.data;

import com.google.gson.Gson;

import java.util.List;

/**
 * Answer of the theme server's image (photo/GIF) search: the images found, recommended images, the
 * searched keyword and, for a prohibited keyword (result code 410), the word that was filtered.
 */
public class FineAppImageSearchResult {
    public int resultCode;
    public String keyword;
    public String filteringKeyword;
    public List<ImageObject> images;
    public List<ImageObject> recommendedImages;

    /** One image: its address, thumbnail, whether it is a GIF, its licence and the click callback. */
    public static class ImageObject {
        public String type;
        public String imageUrl;
        public String thumbnailUrl;
        public boolean isGif;
        public String licensor;
        public String licenseLink;
        public String callbackUrl;

        /** Its JSON: the store keeps it as a string in a JSON array and reads it back with Gson. */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /** Its JSON: the store keeps it as a string in a JSON array and reads it back with Gson. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
