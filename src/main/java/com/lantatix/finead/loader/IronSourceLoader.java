/*
 * Connects the FineAD loader framework to the LevelPlay (IronSource) mediation SDK. The static
 * initialize starts LevelPlay with an app key taken from the "ironsource" config. Each loader
 * instance then builds a banner view, interstitial or rewarded ad for its format, using an ad unit
 * id and placement name from its settings or from test-mode defaults. SDK listener callbacks are
 * turned into the base class's success, failure, click, close and reward notifications. A show
 * call depends on fields that the matching load call fills: bannerContainer for banner and close,
 * and interstitialAd or rewardedAd for the full-screen formats.
 */
package com.lantatix.finead.loader;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADSize;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.util.Arrays;
import java.util.List;

/**
 * IronSource어 Ad Loader Class
 */
public class IronSourceLoader extends FineADLoader {

    /**
     * Holds the banner view once loadBanner has run; showBanner and showClose hand over this
     * container, not the view itself.
     */
    public FrameLayout bannerContainer;
    public LevelPlayBannerAdView bannerAdView;
    /**
     * Replaced with a new instance on each loadInterstitial call; showInterstitial checks that it
     * is non-null and ready before using it.
     */
    public LevelPlayInterstitialAd interstitialAd;
    public LevelPlayRewardedAd rewardedAd;

    /**
     * constructor
     */
    public IronSourceLoader(Context context, JsonObject adFormat, String provider) {
        super(context, adFormat, provider);
    }

    /**
     * Ironsource 초기화
     */
    public static void initialize(Application application) {
        // The whole setup sits in one try block, so a config lookup or SDK init that throws is
        // logged and never reaches the caller.
        try {
            JsonObject config= FineAD.findConfig(application, "ironsource");
            // appKey stays null when the config is missing or has no "appKey" entry.
            String appKey = config!=null && config.has("appKey") ? config.get("appKey").getAsString() : null;

            //AD 테스터 프로젝트인 경우 테스트용 ironsource appKey를 사용한다.
            if(TextUtils.isEmpty(appKey) && FineAD.isADTesterProject(application)){
                // This fallback key is used only when no key was configured and the app is an AD
                // tester project.
                appKey = "YOUR_IRONSOURCE_APP_KEY";
            }
            Logger.e("IronSourceLoader", "init appKey : " + appKey);
            // TextUtils.isEmpty treats both null and "" as empty, so either case skips
            // LevelPlay.init and only logs.
            if (TextUtils.isEmpty(appKey)) {
                Logger.e("IronSourceLoader", "initialize incomplete has not config");
            } else {
                // REWARDED is the only format passed as a legacy ad format; banner and
                // interstitial are left out.
                List legacyAdFormats = Arrays.asList(LevelPlay.AdFormat.REWARDED);
                // Init runs asynchronously, and its listener only logs the outcome, so loaders are
                // never told whether init succeeded.
                LevelPlay.init(application, new LevelPlayInitRequest.Builder(appKey)
                .withLegacyAdFormats(legacyAdFormats).build(), new LevelPlayInitListener() {
                    /**
                     * IronSource LevelPlay 초기화 결과 리스너
                     */
                    @Override
                    public void onInitSuccess(LevelPlayConfiguration configuration) {
                        Logger.e("IronSourceLoader", "onInitSuccess");
                    }

                    /**
                     * IronSource LevelPlay 초기화 결과 리스너
                     */
                    @Override
                    public void onInitFailed(@NonNull LevelPlayInitError error) {
                        Logger.e("IronSourceLoader", "onInitFailed : (" + error.getErrorCode() + ")" + error.getErrorMessage());
                    }
                });
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * IronSource용 Ad Unit Id 반환
     */
    public final String getAdUnitId() {
        // The configured "adUnitId" setting wins. Without it, test mode picks a unit by format and
        // every other case returns "". Example: mADFormat 2 with no setting gives the interstitial
        // test unit in test mode, and "" otherwise.
        String adUnitId = getSettingValue("adUnitId");
        if (TextUtils.isEmpty(adUnitId)) {
            if (FineAD.isTestMode()) {
                // Formats 0 and 1 share the banner unit; any other unlisted format value, such as
                // 3, falls through to "".
                if (mADFormat == 0 || mADFormat == 1) {
                    adUnitId = "YOUR_BANNER_AD_UNIT_ID";
                } else if (mADFormat == 2) {
                    adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                } else if (mADFormat == 4) {
                    adUnitId = "YOUR_REWARDED_AD_UNIT_ID";
                } else {
                    adUnitId = "";
                }
            } else {
                adUnitId = "";
            }
        }
        log("adUnitId : " + adUnitId);
        return adUnitId;
    }

    /**
     * IronSource용 placementName 반환
     */
    public final String getPlacementName() {
        // Uses the same fallback order as getAdUnitId, but for the placement name, which only
        // loadBanner reads.
        String placementName = getSettingValue("placementName");
        if (TextUtils.isEmpty(placementName)) {
            if (FineAD.isTestMode()) {
                if (mADFormat == 0 || mADFormat == 1) {
                    placementName = "Home_Screen";
                } else if (mADFormat == 2) {
                    placementName = "Test_Interstital";
                } else if (mADFormat == 4) {
                    placementName = "Test_Rewarded";
                } else {
                    placementName = "";
                }
            } else {
                placementName = "";
            }
        }
        log("placementName : " + placementName);
        return placementName;
    }

    /**
     *  배너광고 로드
     */
    @Override
    public void loadBanner() {
        // Every size other than FineADSize.BANNER maps to MEDIUM_RECTANGLE.
        LevelPlayAdSize LPAdSize = (mADSize == FineADSize.BANNER) ? LevelPlayAdSize.BANNER : LevelPlayAdSize.MEDIUM_RECTANGLE;
        LevelPlayBannerAdView.Config bannerAdConfig =
                new LevelPlayBannerAdView.Config.Builder()
                        .setAdSize(LPAdSize)
                        .setPlacementName(getPlacementName())
                        .build();
        // A new view is built on each call from the current context, unit id and config, and it
        // replaces the previous one in bannerAdView.
        bannerAdView = new LevelPlayBannerAdView(mContext, getAdUnitId(), bannerAdConfig);
        // Only load results and clicks reach the base class; display, expand, collapse and
        // leave-application events are just logged.
        bannerAdView.setBannerListener(new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
                notifyResultSuccess();
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError error) {
                notifyResultFailed(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
                log("onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(@NonNull LevelPlayAdInfo adInfo, @NonNull LevelPlayAdError error) {
                log("onAdDisplayFailed");
            }

            @Override
            public void onAdClicked(@NonNull LevelPlayAdInfo adInfo) {
                notifyADClick();
            }

            @Override
            public void onAdExpanded(@NonNull LevelPlayAdInfo adInfo) {
                log("onAdExpanded");
            }

            @Override
            public void onAdCollapsed(@NonNull LevelPlayAdInfo adInfo) {
                log("onAdCollapsed");
            }

            @Override
            public void onAdLeftApplication(@NonNull LevelPlayAdInfo adInfo) {
                log("onAdLeftApplication");
            }
        });

        FrameLayout.LayoutParams params;
        // The banner fills the container's width, and its height follows its content.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //bannerAdView 추가
        bannerContainer = (FrameLayout) NR.inflateLayout("finead_ironsource_banner_container");
        // Index 0 puts the banner first among the container's children, so it is drawn beneath any
        // views already in the inflated layout.
        bannerContainer.addView(bannerAdView, 0, params);
        // Load Banner Ad
        bannerAdView.loadAd();
    }

    /**
     * 닫기형 광고 로드
     */
    @Override
    public void loadClose() {
        // The close format reuses the banner load; it differs only in showClose, which wraps the
        // same container in a dialog.
        loadBanner();
    }

    /**
     * 전면광고 로드
     */
    @Override
    public void loadInterstitial() {
        // The listener is attached before loadAd, so the load callbacks reach this loader.
        interstitialAd = new LevelPlayInterstitialAd(getAdUnitId());

        interstitialAd.setListener(new LevelPlayInterstitialAdListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                notifyResultSuccess();
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError error) {
                notifyResultFailed(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                log("onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdError adError, LevelPlayAdInfo adInfo) {
                log("onAdDisplayFailed");
            }

            @Override
            public void onAdClicked(LevelPlayAdInfo adInfo) {
                notifyADClick();
            }

            /**
             *  Callback가 추가적으로 필요한 경우 구현한다.
             * @param adInfo 광고 정보
             */
            @Override
            public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
                log("onAdInfoChanged");
            }

            @Override
            public void onAdClosed(LevelPlayAdInfo adInfo) {
                // Only the full-screen formats report closing; the banner listener has no close
                // callback.
                notifyAdClosed();
            }
        });
        //Load Ad
        interstitialAd.loadAd();

    }

    /**
     * 보상형 광고 로드
     */
    @Override
    public void loadReward() {
        // Follows the interstitial flow, with an extra reward callback.
        rewardedAd = new LevelPlayRewardedAd(getAdUnitId());

        rewardedAd.setListener(new LevelPlayRewardedAdListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                notifyResultSuccess();
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError error) {
                notifyResultFailed(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                log("onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdError adError, LevelPlayAdInfo adInfo) {
                log("onAdDisplayFailed");
            }

            @Override
            public void onAdClicked(LevelPlayAdInfo adInfo) {
                notifyADClick();
            }

            @Override
            public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
                log("onAdInfoChanged");
            }

            @Override
            public void onAdRewarded(@NonNull LevelPlayReward reward, @NonNull LevelPlayAdInfo adInfo) {
                // The SDK reward object is serialized to a JSON string with Gson before it is
                // passed on.
                notifyUserEarnedReward(new Gson().toJson(reward));
            }

            @Override
            public void onAdClosed(LevelPlayAdInfo adInfo) {
                notifyAdClosed();
            }
        });

        rewardedAd.loadAd();
    }

    /**
     * 와이드 배너 광고 로드
     */
    @Override
    public void loadWide() {
        // The wide format shares the banner load and its container.
        loadBanner();
    }

    /**
     * 해당 액티비티 onDestroy시점에 리소스 해제
     */
    @Override
    public void onDestroy() {
        // Clears the SDK's global interstitial and rewarded-video listeners, then destroys the
        // banner view if loadBanner created one.
        IronSource.removeInterstitialListener();
        IronSource.removeRewardedVideoListener();

        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * 해당 액티비티가 onPause 시점에 동기회해야할 경우 구현
     */
    @Override
    public void onPause() {
        // Lifecycle events reach the SDK only while isAliveActivity holds, so a finishing activity
        // is not passed to it.
        if (isAliveActivity())
            IronSource.onPause(getActivity());
    }

    /**
     * 해당 액티비티가 onResume 시점에 동기회해야할 경우 구현
     */
    @Override
    public void onResume() {
        if (isAliveActivity())
            IronSource.onResume(getActivity());
    }

    /**
     * 배너광고 표시
     */
    @Override
    public void showBanner() {
        try {
            // Any exception while placing the container is reported as ERROR_INVALID_LAYOUT, not
            // rethrown.
            fineADView.setAdView(bannerContainer);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyResultFailed(FineADError.ERROR_INVALID_LAYOUT);
        }
    }

    /**
     * 닫기형 광고 표시
     */
    @Override
    public void showClose() {
        try {
            showCloseDialog(bannerContainer);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyResultFailed(FineADError.ERROR_INVALID_LAYOUT);
        }
    }

    /**
     * 전면광고 표시
     */
    @Override
    public void showInterstitial() {
        // A show call made with no activity, before loading, or before the ad is ready is reported
        // as an ERROR_INTERNAL failure, not ignored.
        if (getActivity() != null && interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.showAd(getActivity());
        } else {
            notifyResultFailed(FineADError.ERROR_INTERNAL, "mInterstitialAd.isAdReady() is false");
        }

    }

    /**
     * 보상형 광고 표시
     */
    @Override
    public void showReward() {
        // Uses the same readiness checks and failure report as showInterstitial, applied to the
        // rewarded ad.
        if (getActivity() != null && rewardedAd != null && rewardedAd.isAdReady()) {
            rewardedAd.showAd(getActivity());
        } else {
            notifyResultFailed(FineADError.ERROR_INTERNAL, "mRewardedAd.isAdReady() is false");
        }
    }

}
