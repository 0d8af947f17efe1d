package com.jalvano.feature.network.data;

import com.google.gson.Gson;

import java.util.List;

/**
 * Answer of the theme server's keyword ranking: the ranked keywords and how each moved.
 */
public class FineAppRankKeywordResult {
    public List<KeywordItem> themeKeywordRank;

    public static class KeywordItem {
        public String keyword;
        public int rankChange;

        public KeywordItem() {
        }

        public KeywordItem(String keyword) {
            this.keyword = keyword;
        }

        /** Items are the same keyword when their keywords are equal. */
        @Override
        public boolean equals(Object o) {
            return o instanceof KeywordItem && java.util.Objects.equals(keyword, ((KeywordItem) o).keyword);
        }

        @Override
        public int hashCode() {
            return keyword == null ? 0 : keyword.hashCode();
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public int getRankChange() {
            return rankChange;
        }

        public void setRankChange(int rankChange) {
            this.rankChange = rankChange;
        }

        /** Its JSON: the store keeps it as a string in a JSON array and reads it back with Gson. */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
