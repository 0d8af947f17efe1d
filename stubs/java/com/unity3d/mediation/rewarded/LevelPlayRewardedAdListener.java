/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first and is ready again after it closes). */
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface LevelPlayRewardedAdListener {
    void onAdLoaded(LevelPlayAdInfo adInfo);
    void onAdLoadFailed(LevelPlayAdError error);
    void onAdDisplayed(LevelPlayAdInfo adInfo);
    void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo);
    void onAdClicked(LevelPlayAdInfo adInfo);
    void onAdInfoChanged(LevelPlayAdInfo adInfo);
    void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo);
    void onAdClosed(LevelPlayAdInfo adInfo);
}
