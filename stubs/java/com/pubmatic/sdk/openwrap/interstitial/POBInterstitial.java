/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first). */
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.POBError;

/** A placeholder interstitial: loaded at once; shown, it opens and closes. */
public class POBInterstitial {
    public abstract static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial ad) {
        }

        public void onAdFailedToLoad(POBInterstitial ad, POBError error) {
        }

        public void onAdFailedToShow(POBInterstitial ad, POBError error) {
        }

        public void onAdOpened(POBInterstitial ad) {
        }

        public void onAdClosed(POBInterstitial ad) {
        }

        public void onAdClicked(POBInterstitial ad) {
        }

        public void onAppLeaving(POBInterstitial ad) {
        }

        public void onAdExpired(POBInterstitial ad) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private POBInterstitialListener listener;
    private boolean ready;

    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId) {
    }

    public void setListener(POBInterstitialListener listener) {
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
            if (!ready) {
                listener.onAdFailedToShow(this, new POBError(1, "not loaded"));
                return;
            }
            ready = false;
            listener.onAdOpened(this);
            listener.onAdClosed(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
