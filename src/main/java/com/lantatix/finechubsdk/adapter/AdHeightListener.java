/*
 * Copies the height of a laid-out ad view onto the ad container of the row at position 0, and then
 * unregisters itself. Rows at any other position get no height change.
 */
package com.lantatix.finechubsdk.adapter;

import android.view.ViewTreeObserver;

import com.lantatix.finead.view.FineADView;
import com.lantatix.finechubsdk.view.CHubAdContainer;

class AdHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CHubRecyclerAdapterV2.AdContainerViewHolder holder;
    final FineADView adView;

    final int position;

    AdHeightListener(CHubRecyclerAdapterV2.AdContainerViewHolder holder, FineADView adView, int position) {
        this.holder = holder;
        this.adView = adView;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        // Only the first row's container takes the height of the loaded ad
        if(position == 0){
            ((CHubAdContainer) holder.itemView).setHeight(adView.getHeight());
        }
        // Removing the listener after its first call means the height is copied only once. The
        // removal uses the ad view's observer, so the listener has to be registered on that same
        // observer.
        adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
