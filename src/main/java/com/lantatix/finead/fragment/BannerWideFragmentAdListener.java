package com.lantatix.finead.fragment;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;

/**
 * Load listener of BannerWideFragment: once the ad is loaded it is shown in the fragment, reported to a
 * BannerWideFragmentListener (which loads again when the user took part).
 */
class BannerWideFragmentAdListener extends FineADListener.SimpleFineADListener {
    public final BannerWideFragment fragment;

    BannerWideFragmentAdListener(BannerWideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onADLoaded(FineADData fineADData) {
        if (fragment.fineAD != null && fragment.getActivity() != null) {
            fragment.fineAD.show(fragment.getActivity(), new BannerWideFragmentListener(this));
        }
    }
}
