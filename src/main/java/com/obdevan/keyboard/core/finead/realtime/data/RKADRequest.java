package com.obdevan.keyboard.core.finead.realtime.data;

import com.lantatix.common.data.GSONData;

/** A keyword ad request: the keyword typed, how it is matched (request type) and how many ads to ask for. */
public class RKADRequest extends GSONData {
    public String keyword;
    public int adCount;
    public int request_type;

    /** The keyword as searched (without surrounding spaces). */
    public String getSearchKeyword() {
        return keyword == null ? null : keyword.trim();
    }
}
