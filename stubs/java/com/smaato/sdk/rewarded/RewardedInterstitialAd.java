/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first). */
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;

/** A loaded placeholder rewarded ad: shown, it starts, pays its reward and closes. */
public class RewardedInterstitialAd {
    private final EventListener listener;
    private boolean available = true;

    RewardedInterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public boolean isAvailableForPresentation() {
        return available;
    }

    public void showAd() {
        available = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdStarted(this);
            listener.onAdReward(this);
            listener.onAdClosed(this);
        });
    }
}
