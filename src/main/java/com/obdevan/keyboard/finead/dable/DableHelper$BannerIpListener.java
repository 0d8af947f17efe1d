package com.obdevan.keyboard.finead.dable;

import com.obdevan.keyboard.finead.util.CommonADUtil;

/**
 * Saves the looked-up IP, then requests a banner with no container, so the ad is fetched only.
 */
public class DableHelper$BannerIpListener implements CommonADUtil.ExternalIPListener {
    public final DableHelper helper;

    public DableHelper$BannerIpListener(DableHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLoad(String ip) {
        DableHelper target = helper;
        target.externalIp = ip;
        target.requestAd(null, DableHelper.AD_TYPE_BANNER);
    }
}
