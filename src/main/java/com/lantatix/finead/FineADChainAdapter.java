/*
 * Receives a loader's load-time callbacks for FineADChain: a failure goes to chain.handleError so
 * the chain can try the next loader, clicks and dismissals go to the app listener, and all else is
 * dropped.
 */
package com.lantatix.finead;

import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

class FineADChainAdapter extends FineADListener.SimpleFineADListener
{
    FineADListener listener = null;
    FineADChain chain = null;

    public FineADChainAdapter(FineADChain chain, FineADListener listener)
    {
        this.chain = chain;
        this.listener = listener;
    }

    @Override
    public void onADLoaded(FineADData data) {}

    @Override
    public void	onADFailed(FineADError error)
    {
        chain.handleError(error);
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
}
