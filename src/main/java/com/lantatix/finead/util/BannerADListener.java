package com.lantatix.finead.util;

import android.view.View;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.FineADListener.SimpleFineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

/**
 * Hides the manager's banner view on failure, then passes the error to the caller's listener.
 * Successful loads are not forwarded from this class.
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
