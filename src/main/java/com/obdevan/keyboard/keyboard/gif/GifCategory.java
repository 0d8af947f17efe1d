/*
 * Holds a GIF category keyword together with its translated label, stored through GSONData, plus a
 * shared RECENT constant pairing "최근" with "Recent".
 */
package com.obdevan.keyboard.keyboard.gif;

import com.lantatix.common.data.GSONData;

public class GifCategory extends GSONData {

    public String keyword;
    public String translatedKeyword;

    public static final GifCategory RECENT = new GifCategory( "최근" , "Recent");

    public GifCategory() {
    }

    public GifCategory(String keyword, String translatedKeyword) {
        this();
        this.keyword = keyword;
        this.translatedKeyword = translatedKeyword;
    }

    /**
     * Hashes by keyword alone, so categories with the same keyword share a hash; without a keyword
     * it falls back to the inherited hash.
     */
    @Override
    public int hashCode() {
        if (keyword != null) {
            return keyword.hashCode();
        }
        return super.hashCode();
    }

    /**
     * Checks against the shared RECENT constant using the inherited equals.
     */
    public boolean isRecent() {
        return this.equals(RECENT);
    }
}
