/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first). */
package com.unity3d.mediation.banner;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface LevelPlayBannerAdViewListener {
    void onAdLoaded(LevelPlayAdInfo adInfo);
    void onAdLoadFailed(LevelPlayAdError error);
    void onAdDisplayed(LevelPlayAdInfo adInfo);
    void onAdDisplayFailed(LevelPlayAdInfo adInfo, LevelPlayAdError error);
    void onAdClicked(LevelPlayAdInfo adInfo);
    void onAdExpanded(LevelPlayAdInfo adInfo);
    void onAdCollapsed(LevelPlayAdInfo adInfo);
    void onAdLeftApplication(LevelPlayAdInfo adInfo);
}
