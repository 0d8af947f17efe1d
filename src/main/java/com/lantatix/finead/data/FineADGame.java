/*
 * Holds the details of one game entry, read through getters whose names differ from the fields
 * they return, such as getLink for playUrl and getIcon for iconImageUrl.
 */
package com.lantatix.finead.data;

import androidx.annotation.Nullable;

import com.lantatix.common.data.GSONData;

/**
 * 게임 정보
 */
public class FineADGame extends GSONData {

    public String companyType;
    public String description;
    public String gameEndCallbackApiUrl;
    public String iconImageUrl;
    public String wideImageUrl;
    public String gameName;
    public String gameType;
    public String id;
    public String playUrl;
    public boolean isNew;

    public String getCompanyType() {
        return companyType;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public String getGameEndCallbackApiUrl() {
        return gameEndCallbackApiUrl;
    }

    public String getGameType() {
        return gameType;
    }

    public String getIcon() {
        return iconImageUrl;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return playUrl;
    }

    public String getName() {
        return gameName;
    }

    public String getWideImage() {
        return wideImageUrl;
    }

    /**
     * True for every companyType except the one value compared here, ignoring case. A null
     * companyType also counts as in-app, because equalsIgnoreCase on the literal returns false for
     * null.
     */
    public boolean isInappGame() {
        return !"MOVI_SOFT".equalsIgnoreCase(companyType);
    }

    public boolean isNew() {
        return isNew;
    }

    public static class Builder {
        /**
         * Only the id, name and icon can be set here; the other fields stay null or false, and
         * build returns this same instance.
         */
        public final FineADGame game = new FineADGame();

        public Builder setID(String id) {
            game.id = id;
            return this;
        }

        public Builder setGameName(String gameName) {
            game.gameName = gameName;
            return this;
        }

        public Builder setIcon(String icon) {
            game.iconImageUrl = icon;
            return this;
        }

        public FineADGame build() {
            return game;
        }
    }
}
