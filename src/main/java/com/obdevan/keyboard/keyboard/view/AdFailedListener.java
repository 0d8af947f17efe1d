/*
 * Ad listener that reacts only to a failed ad load, making visible the container held by the
 * FullCoverKeyboardView$AdFrameListener it was built with.
 */
package com.obdevan.keyboard.keyboard.view;

import android.view.View;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;

public class AdFailedListener extends FineADListener.SimpleFineADListener {
    public final FullCoverKeyboardView$AdFrameListener adFrameListener;

    public AdFailedListener(FullCoverKeyboardView$AdFrameListener adFrameListener) {
        this.adFrameListener = adFrameListener;
    }

    @Override
    public void onADFailed(FineADError fineADError) {
        adFrameListener.container.setVisibility(View.VISIBLE);
    }
}
