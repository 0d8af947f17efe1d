/*
 * Logs ad events for the banner screen under BannerFragment's tag and, when onParticipated fires,
 * starts a fresh load through the fragment reached from outer.
 */
package com.lantatix.finead.fragment;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

class BannerFragmentListener extends FineADListener.SimpleFineADListener{

    /**
     * Set once in the constructor; onParticipated reads outer.fragment, so that must lead to a
     * live fragment by then.
     */
    public final BannerFragmentAdListener outer;

    public  BannerFragmentListener(BannerFragmentAdListener adListener){
        super();
        outer = adListener;
    }

    @Override
    public void onADLoaded(FineADData fineADData) {

    }

    @Override
    public void onADClicked() {
        super.onADClicked();
        Logger.e(BannerFragment.getLogTag() + " :show onADClicked");
    }

    @Override
    public void onADFailed(FineADError fineADError) {
        Logger.e(BannerFragment.getLogTag() + " :show onADFailed");
    }



    @Override
    public void onParticipated() {
        Logger.e(BannerFragment.getLogTag() + " :show onParticipated");
        // Reloading goes through requestAD(), which passes null as singleAD, so setSingleAD is
        // skipped for the new request.
        outer.fragment.requestAD();
    }

    @Override
    public void onUserEarnedReward(String type) {
        Logger.e(BannerFragment.getLogTag() + " :show onUserEarnedReward : " + type);
    }
}
