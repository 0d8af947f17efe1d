package com.jalvano.feature.data;

import com.google.gson.Gson;

import java.util.Objects;

/**
 * A theme the user made or applied (my themes): its kind, index, title and thumbnail, stored under a
 * hash key as JSON.
 */
public class ThemeHistory {
    public int type;
    public int index;
    public String title;
    public String thumbImage;
    private String hashKey;

    /**
     * The key the store keeps the theme under: the one it was loaded with, else made from the theme's kind, index and
     * thumbnail, so that saving the same theme again replaces its row.
     */
    public String getHashKey() {
        if (hashKey != null) return hashKey;
        return Integer.toHexString(Objects.hash(type, index, thumbImage));
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
