/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first and is ready again after it closes). */
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayRewardedAd {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayRewardedAdListener listener;
    private boolean ready;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onAdLoaded(new LevelPlayAdInfo(adUnitId));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
                listener.onAdDisplayed(info);
                listener.onAdRewarded(new LevelPlayReward("reward", 1), info);
                // the next rewarded video is ready again at once, so a screen may show it again
                ready = true;
                listener.onAdClosed(info);
            }
        });
    }
}
