/*
 * Logs wide-banner events (dismiss, click, failure, earned reward) under BannerWideFragment's tag
 * and stores the given BannerWideFragmentAdListener in outer. Unlike the plain banner listener,
 * its onADClicked does not call the parent's version first.
 */
package com.lantatix.finead.fragment;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

class BannerWideFragmentListener extends FineADListener.SimpleFineADListener{

    public final BannerWideFragmentAdListener outer;
    public  BannerWideFragmentListener(BannerWideFragmentAdListener adListener){
        super();
        outer = adListener;
    }

    @Override
    public void onADLoaded(FineADData fineADData) {

    }

    @Override
    public void onADDismiss(boolean bClicked) {
        // bClicked is left out of the log line, so dismissals look the same whether or not the ad
        // was clicked.
        Logger.e(BannerWideFragment.getLogTag() + " :show onADDismiss");
    }

    @Override
    public void onADClicked() {
        Logger.e(BannerWideFragment.getLogTag() + " :show onADClicked");
    }

    @Override
    public void onADFailed(FineADError fineADError) {
        Logger.e(BannerWideFragment.getLogTag() + " :show onADFailed");
    }

    @Override
    public void onUserEarnedReward(String type) {
        Logger.e(BannerWideFragment.getLogTag() + " :show onUserEarnedReward : " + type);
    }
}
