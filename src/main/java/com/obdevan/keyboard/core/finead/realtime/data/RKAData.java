package com.obdevan.keyboard.core.finead.realtime.data;

import com.lantatix.common.data.GSONData;

/**
 * One keyword ad: an app to install (package, title, icon) or a product (title, description,
 * image, price), its click address, its provider's ids and the ad's JSON as received.
 */
public class RKAData extends GSONData {
    public String contentProvider;
    /** 1 app-install (CPI) or 2 product (CPC) ad. */
    public int ad_type;
    public String contentIdInProvider;
    public String cpcAdPlatformId;
    public String packageName;
    public String title;
    public String description;
    public String imgUrl;
    public String clickUrl;
    public int goodsPrice;
    public boolean isAdvertisement;
    public String jsonADData;
}
