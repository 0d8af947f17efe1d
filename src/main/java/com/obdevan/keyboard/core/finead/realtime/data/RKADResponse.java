package com.obdevan.keyboard.core.finead.realtime.data;

import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

/**
 * The ads found for a keyword: where they come from (content provider), the app category and
 * match type they were found for, and the ads.
 */
public class RKADResponse extends GSONData {
    public String keyword;
    public String contentProvider;
    public String rkad_category;
    public int match_type;
    public int request_type;
    /** 1 app-install (CPI) or 2 product (CPC) ads. */
    public int ad_type;
    public ArrayList<RKAData> rkaDatas;

    /** The keyword as searched (without surrounding spaces). */
    public String getSearchKeyword() {
        return keyword == null ? null : keyword.trim();
    }
}
