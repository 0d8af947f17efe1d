package com.lantatix.finead.util;

import android.view.View;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.FineADListener.SimpleFineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

/**
 * Hands the caller's listener the manager's banner view once its ad is loaded; hides that view on failure, then passes
 * the error to the caller's listener.
 */
class BannerADListener extends FineADListener.SimpleFineADListener {
    final FineADManager manager;
    final SimpleFineADListener listener;

    public BannerADListener(FineADManager manager, SimpleFineADListener adLister) {
        this.manager = manager;
        this.listener = adLister;
    }

    @Override
    public void onADLoaded(FineADData adData) {
        if (listener != null) listener.onADLoaded(manager.fineAdBannerView);
    }

    @Override
    public void onADFailed(FineADError error) {
        super.onADFailed(error);
        // fineAdBannerView must be assigned before a failure arrives.
        manager.fineAdBannerView.setVisibility(View.GONE);
        manager.logADError(error, "loadBanner");
        if(listener != null) {
            listener.onADFailed(error);
        }
    }
}
