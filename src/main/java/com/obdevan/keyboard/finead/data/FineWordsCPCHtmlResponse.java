package com.obdevan.keyboard.finead.data;

import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

/** The "data" of a CPC HTML ad answer: the ads and how many seconds they may be cached. */
public class FineWordsCPCHtmlResponse extends GSONData {
    public ArrayList<FineWordsCPCHtmlAD> cpcAds;
    public int adCacheSec;
}
