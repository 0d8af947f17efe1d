package com.obdevan.keyboard.core.finead.realtime.data;

import com.lantatix.common.data.GSONData;

/** A keyword ad request: the keyword typed, how it is matched (request type) and how many ads to ask for. */
public class RKADRequest extends GSONData {
    public String keyword;
    public int adCount;
    public int request_type;
    public int match_type;
    /** The app category the keyword was typed in. */
    public String rkad_category;
    /** 1 app-install (CPI) or 2 product (CPC) ads. */
    public int ad_type;

    /** The keyword as searched (without surrounding spaces). */
    public String getSearchKeyword() {
        return keyword == null ? null : keyword.trim();
    }
}
