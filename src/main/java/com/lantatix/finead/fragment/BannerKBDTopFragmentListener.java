/*
 * Keyboard-top banner listener that keeps the given BannerKBDTopFragmentAdListener in outer, logs
 * only failures under BannerKBDTopFragment's tag, and does nothing when an ad loads.
 */
package com.lantatix.finead.fragment;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

class BannerKBDTopFragmentListener extends FineADListener.SimpleFineADListener{

    public final BannerKBDTopFragmentAdListener outer;

    public  BannerKBDTopFragmentListener(BannerKBDTopFragmentAdListener adListener){
        super();
        outer = adListener;
    }

    @Override
    public void onADLoaded(FineADData fineADData) {

    }

    @Override
    public void onADFailed(FineADError fineADError) {
        Logger.e(BannerKBDTopFragment.getLogTag() + " :show onADFailed");
    }



}
