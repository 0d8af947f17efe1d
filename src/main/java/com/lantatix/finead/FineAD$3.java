package com.lantatix.finead;

import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;

/**
 * Forwards display and interaction events to ad.listener. The field is read at call time, so a
 * listener assigned later still receives them. Load and failure callbacks are not forwarded, and
 * events are dropped while ad.listener is null.
 */
class FineAD$3 implements FineADListener {

    public final FineAD ad;

    public FineAD$3(FineAD ad) {
        this.ad = ad;
    }

    public void onADShow() {
        if (this.ad.listener != null) {
            this.ad.listener.onADShow();
        }
    }

    public void onADDismiss(boolean manually) {
        if (this.ad.listener != null) {
            this.ad.listener.onADDismiss(manually);
        }
    }

    public void onRewardedCompleted() {
        if (this.ad.listener != null) {
            this.ad.listener.onRewardedCompleted();
        }
    }

    public void onParticipated() {
        if (this.ad.listener != null) {
            this.ad.listener.onParticipated();
        }
    }

    public void onUserEarnedReward(String moneyType) {
        if (this.ad.listener != null) {
            this.ad.listener.onUserEarnedReward(moneyType);
        }
    }

    public void onADClicked() {
        if (this.ad.listener != null) {
            this.ad.listener.onADClicked();
        }
    }

    public void onADLoaded(FineADView view) {
    }

    public void onADLoaded(FineADData data) {
    }

    public void onADFailed(FineADError adError) {
    }

    public void onRemoveADClicked() {
        if (this.ad.listener != null) {
            this.ad.listener.onRemoveADClicked();
        }
    }

    public void onAdClosed() {
        if (this.ad.listener != null) {
            this.ad.listener.onAdClosed();
        }
    }

    public void onAdOpened() {
        if (this.ad.listener != null) {
            this.ad.listener.onAdOpened();
        }
    }
}
