/*
 * Adapter from FineAD load callbacks to a CashAdViewLoaderListener, tied to the CashAdViewLoader
 * that created it. A failed ad load is reported as onLoad(false, false).
 */
package com.obdevan.keyboard.api;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

class CashAdViewLoaderAdListener extends FineADListener.SimpleFineADListener {
    final CashAdViewLoaderListener loaderListener;
    final CashAdViewLoader owner;

    @Override
    public void onADLoaded(FineADData fineADData) {
    }

    public CashAdViewLoaderAdListener(CashAdViewLoader cashAdViewLoader, CashAdViewLoaderListener cashAdViewLoaderListener) {
        this.owner = cashAdViewLoader;
        this.loaderListener = cashAdViewLoaderListener;
    }

    @Override
    public void onADFailed(FineADError fineADError) {
        CashAdViewLoaderListener cashAdViewLoaderListener = this.loaderListener;
        // With no listener the failure is dropped without any report.
        if (cashAdViewLoaderListener != null) {
            cashAdViewLoaderListener.onLoad(false, false);
        }
    }
}
