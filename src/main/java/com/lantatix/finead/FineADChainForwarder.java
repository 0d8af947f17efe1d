/*
 * Passes a loader's show-time events to the app listener given to FineADChain.show or load. Both
 * onADLoaded overloads are dropped, and a failure goes straight to the listener rather than back
 * into the chain, so nothing falls through to another loader once an ad is showing.
 */
package com.lantatix.finead;

import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;

class FineADChainForwarder implements FineADListener
{
    FineADListener listener;
    FineADChain chain;
    public FineADChainForwarder(FineADChain chain, FineADListener listener)
    {
        this.chain = chain;
        this.listener = listener;
    }

    @Override
    public void	onADLoaded(FineADData data)
    {
    }

    @Override
    public void	onADLoaded(FineADView view)
    {
    }

    @Override
    public void onADShow()
    {
        // Showing or opening the ad clears everything queued on the chain's mainHandler before the
        // listener hears of it.
        chain.mainHandler.removeCallbacksAndMessages(null);
        if(listener != null)listener.onADShow();
    }

    @Override
    public void onADFailed(FineADError error)
    {
        // Each forwarded call skips a null listener.
        if(listener != null)listener.onADFailed(error);
    }

    @Override
    public void onADClicked()
    {
        if(listener != null)listener.onADClicked();
    }

    @Override
    public void onADDismiss(boolean bFinish)
    {
        if(listener != null)listener.onADDismiss(bFinish);
    }

    @Override
    public void onParticipated()
    {
        if(listener != null)listener.onParticipated();
    }

    @Override
    public void onRewardedCompleted()
    {
        if(listener != null)listener.onRewardedCompleted();
    }

    @Override
    public void onRemoveADClicked()
    {
        if(listener != null)listener.onRemoveADClicked();
    }

    @Override
    public void onAdOpened()
    {
        chain.mainHandler.removeCallbacksAndMessages(null);
        if(listener != null)listener.onAdOpened();
    }

    @Override
    public void onAdClosed()
    {
        if(listener != null)listener.onAdClosed();
    }

    @Override
    public void onUserEarnedReward(String type)
    {
        if(listener != null)listener.onUserEarnedReward(type);
    }
}
