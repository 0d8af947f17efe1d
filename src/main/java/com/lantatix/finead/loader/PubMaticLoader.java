/*
 * Loads and shows PubMatic OpenWrap banner, interstitial and rewarded ads for the FineAD
 * framework. The constructor registers app info with the SDK. Each load method builds a new SDK
 * object from the publisher, profile and unit IDs, attaches a listener and starts loading, and
 * that listener turns SDK events into FineAD notify calls. The public fields hold the objects that
 * later show calls use and that onDestroy releases. This loader has no separate SDK init step.
 */
package com.lantatix.finead.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADSize;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * PubMatic AD loader class.
 */
public class PubMaticLoader extends FineADLoader {
    /**
     * Each field is replaced on every call to its load method and stays null until that method has
     * run.
     */
    public POBBannerView bannerView;
    public POBInterstitial interstitialAd;
    public POBRewardedAd rewardedAd;


    /**
     * Constructor
     */
    public PubMaticLoader(Context context, JsonObject adSettings, String moduleKey) {
        super(context, adSettings, moduleKey);
        // With a null context the SDK application info is not set.
        if (context != null) {
            log(context.getApplicationContext().getPackageName());
            // Sets the application's store URL for the OpenWrap SDK.
            POBApplicationInfo pobApplicationInfo = new POBApplicationInfo();
            try {
                // The store URL is the app's store listing address built from its package name. If
                // building the URL throws, the exception is ignored and the info is registered
                // without a store URL.
                pobApplicationInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName()));
            } catch (MalformedURLException e) {
            }
            // The application info is set on the SDK as a whole, so each time a loader is
            // constructed it sets the info again.
            OpenWrapSDK.setApplicationInfo(pobApplicationInfo);
        }
    }

    /////////////////////// TECHNICAL METHODS  //////////////////////////////

    /**
     * Return Profile ID
     */
    public int getProfileID() {
        // The test fallback covers mADFormat 4, 2 and 0 only. The value must parse as a decimal
        // int, so an empty setting outside test mode, or another format in test mode, makes
        // Integer.parseInt throw NumberFormatException.
        String profileId = getSettingValue("profile_id");

        if (TextUtils.isEmpty(profileId) && FineAD.isTestMode()) {
            if (mADFormat == 4) {
                profileId = "1757";
            } else if (mADFormat == 2) {
                profileId = "1165";
            } else if (mADFormat == 0) {
                profileId = "10219";
            }
        }
        log("profile_id : "+profileId);
        return Integer.parseInt(profileId);
    }

    /**
     * Return Publisher ID
     */
    public String getPublisherID() {
        // Formats 4 and 2 share one test publisher ID and every other format uses the second one.
        // Non-empty settings are returned unchanged.
        String publisherId = getSettingValue("publisher_id");

        if (TextUtils.isEmpty(publisherId) && FineAD.isTestMode()) {
            if (mADFormat == 4 || mADFormat == 2) {
                publisherId = "156276";
            } else {
                publisherId = "163286";
            }
        }
        log("publisher_id : "+publisherId);
        return publisherId;
    }

    /**
     * Return unit ID
     */
    public String getUnitID() {
        // In test mode, mADFormat 0 picks its unit by mADSize, and a size other than BANNER or
        // WIDE leaves the unit empty. Formats other than 4, 2 and 0 get no test unit.
        String unitId = getSettingValue("unit_id");

        if (TextUtils.isEmpty(unitId) && FineAD.isTestMode()) {
            if (mADFormat == 4) {
                unitId = "OpenWrapRewardedAdUnit";
            } else if (mADFormat == 2) {
                unitId = "OpenWrapInterstitialAdUnit";
            } else if (mADFormat == 0) {
                if (mADSize == FineADSize.BANNER) {
                    unitId = "Design Keyboard_320x50_Banner_KR";
                } else if (mADSize == FineADSize.WIDE) {
                    unitId = "Design Keyboard_300x250_Banner_KR";
                }
            }
        }
        log("unit_id : "+unitId);
        return unitId;
    }


    /////////////////////// MAIN METHODS  //////////////////////////////


    /**
     * Prepares the banner AD view.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void loadBanner() {
        Context context = getContext();
        if (context == null) {
            log("loadBanner: Context is null");
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }
        // Sizes are checked in order: isLargeSizeBanner wins with 320x100, then WIDE gives
        // 300x250, and anything else stays at 320x50. Example: mADSize WIDE with isLargeSizeBanner
        // false gives 300x250.
        POBAdSize size =  POBAdSize.BANNER_SIZE_320x50;
        if (isLargeSizeBanner()) {
            size = POBAdSize.BANNER_SIZE_320x100;
        } else if (mADSize == FineADSize.WIDE) {
            size = POBAdSize.BANNER_SIZE_300x250;
        }
        // The IDs are resolved here, so an unparsable profile_id throws before any listener is
        // attached.
        bannerView = new POBBannerView(context, getPublisherID(), getProfileID(), getUnitID(), size);

        // Test mode on the request is enabled only for the tester project. This is separate from
        // FineAD.isTestMode, which in this class only selects the fallback IDs.
        if (FineAD.isADTesterProject(context)) {
            bannerView.getAdRequest().enableTestMode(true);
        }
        // Set banner view listener
        bannerView.setListener(new POBBannerView.POBBannerViewListener() {

            @Override
            public void onAdReceived(@NonNull POBBannerView bannerView) {
                // Each callback runs the SDK's default handler first and then forwards the event
                // to FineAD.
                super.onAdReceived(bannerView);
                notifyResultSuccess();
            }

            @Override
            public void onAdFailed(@NonNull POBBannerView bannerView, @NonNull POBError pobError) {
                super.onAdFailed(bannerView, pobError);
                notifyResultFailed(pobError.getErrorCode(), pobError.getErrorMessage());
            }

            @Override
            public void onAdOpened(@NonNull POBBannerView bannerView) {
                super.onAdOpened(bannerView);
                notifyAdOpened();
            }

            @Override
            public void onAdClosed(@NonNull POBBannerView bannerView) {
                super.onAdClosed(bannerView);
                notifyAdClosed();
            }

            @Override
            public void onAdClicked(POBBannerView bannerView) {
                super.onAdClicked(bannerView);
                notifyADClick();
            }

            @Override
            public void onAppLeaving(@NonNull POBBannerView bannerView) {
                super.onAppLeaving(bannerView);
                log("onAppLeaving");
            }
        });
        // The load result arrives asynchronously through onAdReceived or onAdFailed.
        bannerView.loadAd();
    }

    /**
     * Prepares the close banner AD.
     */
    @Override
    public void loadClose() {
        // Close ads load the same banner view that showClose later places in the dialog.
        loadBanner();
    }

    /**
     * Prepares the interstitial AD.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void loadInterstitial() {
        Context context = getContext();
        if (context == null) {
            log("loadInterstitial: Context is null");
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }
        // The interstitial needs only a context, not an activity, and replaces any previous
        // interstitialAd.
        interstitialAd = new POBInterstitial(context, getPublisherID(), getProfileID(), getUnitID());
        // Set listener
        interstitialAd.setListener(new POBInterstitial.POBInterstitialListener() {
            @Override
            public void onAdReceived(@NonNull POBInterstitial pobInterstitial) {
                super.onAdReceived(pobInterstitial);
                notifyResultSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                super.onAdFailedToLoad(pobInterstitial, pobError);
                notifyResultFailed(pobError.getErrorCode(), pobError.getErrorMessage());
            }

            @Override
            public void onAdFailedToShow(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                super.onAdFailedToShow(pobInterstitial, pobError);
                // Show failures are reported through notifyResultFailed, the same call used for
                // load failures.
                notifyResultFailed(pobError.getErrorCode(), pobError.getErrorMessage());
            }

            @Override
            public void onAdOpened(@NonNull POBInterstitial pobInterstitial) {
                super.onAdOpened(pobInterstitial);
                notifyAdOpened();
            }

            @Override
            public void onAdClosed(@NonNull POBInterstitial pobInterstitial) {
                super.onAdClosed(pobInterstitial);
                notifyAdClosed();
            }

            @Override
            public void onAdClicked(@NonNull POBInterstitial pobInterstitial) {
                super.onAdClicked(pobInterstitial);
                notifyADClick();
            }

            @Override
            public void onAppLeaving(@NonNull POBInterstitial pobInterstitial) {
                super.onAppLeaving(pobInterstitial);
                log("onAppLeaving");
            }

            @Override
            public void onAdExpired(@NonNull POBInterstitial pobInterstitial) {
                super.onAdExpired(pobInterstitial);
                // Expiry is only logged, and the expired object stays in interstitialAd.
                log("onAdExpired");
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Prepares the reward AD.
     */
    @Override
    public void loadReward() {
        Context context = getContext();
        if (context == null) {
            log("loadReward: Context is null");
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }
        // Initialize rewarded ad using POBRewardedAd factory method
        rewardedAd = POBRewardedAd.getRewardedAd(context, getPublisherID(), getProfileID(), getUnitID());

        // Set ad listener for receiving ad and associated events
        rewardedAd.setListener(new POBRewardedAd.POBRewardedAdListener() {
            @Override
            public void onAdReceived(@NonNull POBRewardedAd pobRewardedAd) {
                super.onAdReceived(pobRewardedAd);
                notifyResultSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBError pobError) {
                super.onAdFailedToLoad(pobRewardedAd, pobError);
                notifyResultFailed(pobError.getErrorCode(), pobError.getErrorMessage());
            }

            @Override
            public void onAdFailedToShow(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBError pobError) {
                super.onAdFailedToShow(pobRewardedAd, pobError);
                notifyResultFailed(pobError.getErrorCode(), pobError.getErrorMessage());
            }

            @Override
            public void onReceiveReward(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBReward pobReward) {
                super.onReceiveReward(pobRewardedAd, pobReward);
                // The reward is serialized to JSON with Gson before it is passed on.
                String resultStr = new Gson().toJson(pobReward);
                notifyUserEarnedReward(resultStr);
                log("onReceiveReward : " + resultStr);
            }

            @Override
            public void onAdOpened(@NonNull POBRewardedAd pobRewardedAd) {
                super.onAdOpened(pobRewardedAd);
                notifyAdOpened();
            }

            @Override
            public void onAdClosed(@NonNull POBRewardedAd pobRewardedAd) {
                super.onAdClosed(pobRewardedAd);
                notifyAdClosed();
            }

            @Override
            public void onAdClicked(@NonNull POBRewardedAd pobRewardedAd) {
                super.onAdClicked(pobRewardedAd);
                notifyADClick();
            }

            @Override
            public void onAppLeaving(@NonNull POBRewardedAd pobRewardedAd) {
                super.onAppLeaving(pobRewardedAd);
                log("onAppLeaving");
            }

            @Override
            public void onAdExpired(@NonNull POBRewardedAd pobRewardedAd) {
                super.onAdExpired(pobRewardedAd);
                log("onAdExpired");
            }
        });
        rewardedAd.loadAd();
    }

    /**
     * Prepares the wide banner AD.
     */
    @Override
    public void loadWide() {
        loadBanner();
    }


    ////////////////////////// LIFECYCLE METHODS //////////////////////


    @Override
    public void onDestroy() {
        // onDestroy calls destroy on each SDK object that exists, but the field references are
        // kept.
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    /**
     * The pause and resume hooks are deliberately empty.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    ////////////////////////////// AD SHOW START ////////////////////////////


    /**
     * Banner AD 등록
     */
    @Override
    public void showBanner() {
        // The banner view is handed to fineADView through getAdjustedBannerSize.
        fineADView.setAdView(getAdjustedBannerSize(bannerView));
    }

    /**
     * Close AD 등록
     */
    @Override
    public void showClose() {
        // notifyADShow is sent right after the dialog call, not from an SDK show callback.
        showCloseDialog(bannerView);
        notifyADShow();
    }

    /**
     * Interstitial AD 등록
     */
    @Override
    public void showInterstitial() {
        // Interstitial display events arrive through the listener set in loadInterstitial.
        interstitialAd.show();
    }

    /**
     * Reward AD 등록
     */
    @Override
    public void showReward() {
        // Only a loaded ad that reports isReady is shown; a missing or not-yet-ready ad reports
        // ERROR_NO_ADS.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.show();
        }else {
            notifyResultFailed(FineADError.ERROR_NO_ADS);
        }
    }
}
