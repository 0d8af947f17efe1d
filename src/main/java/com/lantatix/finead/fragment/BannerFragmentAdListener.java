package com.lantatix.finead.fragment;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;

/**
 * Load listener of BannerFragment: once the ad is loaded it is shown in the fragment, reported to a
 * BannerFragmentListener (which loads again when the user took part).
 */
class BannerFragmentAdListener extends FineADListener.SimpleFineADListener {
    public final BannerFragment fragment;

    BannerFragmentAdListener(BannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onADLoaded(FineADData fineADData) {
        if (fragment.fineAD != null && fragment.getActivity() != null) {
            fragment.fineAD.show(fragment.getActivity(), new BannerFragmentListener(this));
        }
    }
}
