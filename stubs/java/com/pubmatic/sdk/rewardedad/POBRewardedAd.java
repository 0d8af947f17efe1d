/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first). */
package com.pubmatic.sdk.rewardedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;

/** A placeholder rewarded ad: loaded at once; shown, it opens, pays one reward and closes. */
public class POBRewardedAd {
    public abstract static class POBRewardedAdListener {
        public void onAdReceived(POBRewardedAd ad) {
        }

        public void onAdFailedToLoad(POBRewardedAd ad, POBError error) {
        }

        public void onAdFailedToShow(POBRewardedAd ad, POBError error) {
        }

        public void onReceiveReward(POBRewardedAd ad, POBReward reward) {
        }

        public void onAdOpened(POBRewardedAd ad) {
        }

        public void onAdClosed(POBRewardedAd ad) {
        }

        public void onAdClicked(POBRewardedAd ad) {
        }

        public void onAppLeaving(POBRewardedAd ad) {
        }

        public void onAdExpired(POBRewardedAd ad) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private POBRewardedAdListener listener;
    private boolean ready;

    private POBRewardedAd() {
    }

    public static POBRewardedAd getRewardedAd(Context context, String publisherId, int profileId, String adUnitId) {
        return new POBRewardedAd();
    }

    public void setListener(POBRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) listener.onAdReceived(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        handler.post(() -> {
            if (listener == null) return;
            ready = false;
            listener.onAdOpened(this);
            listener.onReceiveReward(this, new POBReward());
            listener.onAdClosed(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
