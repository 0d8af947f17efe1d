package com.lantatix.finead.fragment;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;

/**
 * Load listener of BannerKBDTopFragment: once the ad is loaded it is shown in the fragment, reported to a
 * BannerKBDTopFragmentListener (which loads again when the user took part).
 */
class BannerKBDTopFragmentAdListener extends FineADListener.SimpleFineADListener {
    public final BannerKBDTopFragment fragment;

    BannerKBDTopFragmentAdListener(BannerKBDTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onADLoaded(FineADData fineADData) {
        if (fragment.fineAD != null && fragment.getActivity() != null) {
            fragment.fineAD.show(fragment.getActivity(), new BannerKBDTopFragmentListener(this));
        }
    }
}
