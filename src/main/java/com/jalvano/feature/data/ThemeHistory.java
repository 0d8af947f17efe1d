package com.jalvano.feature.data;

import com.google.gson.Gson;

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

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
