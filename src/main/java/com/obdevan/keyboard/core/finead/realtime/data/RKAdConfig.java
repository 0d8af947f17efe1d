package com.obdevan.keyboard.core.finead.realtime.data;

import com.lantatix.common.data.GSONData;

/** The ad platforms of a keyword-ad category. */
public class RKAdConfig extends GSONData {

    /** One platform: its share of the requests, its keys and how its ads are shown. */
    public static class PlatformConfig {
        public int platformRatio;
        public String appKey;
        public String appSubKey;
        public String exposureType;
    }
}
