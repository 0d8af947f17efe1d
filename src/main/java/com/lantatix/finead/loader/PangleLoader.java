/*
 * Loads and shows Pangle banner, interstitial and rewarded ads for the FineAD framework through
 * the PAGSdk API. Every load method first gets a live context or activity and then goes through
 * initSdk. initSdk either reports success at once when the SDK is already up, or initializes it
 * with the app ID. The request is built and sent only inside that success callback. Load callbacks
 * store the returned ad in a public field and report through notifyResultSuccess or
 * notifyResultFailed, and the matching show method later reads that field, so a show call must
 * follow a successful load.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.lantatix.common.util.GraphicsUtil;
import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADSize;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Pangle AD loader class.
 */
public class PangleLoader extends FineADLoader {
    /**
     * Each ad field is null until its load callback succeeds and fills it in onAdLoaded. The show
     * methods read it and report a failure when it is still null, and interstitialAd is also reset
     * to null when an interstitial load fails.
     */
    public PAGBannerAd bannerAd;
    public PAGRewardedAd rewardedAd;
    public PAGInterstitialAd interstitialAd;

    /**
     * Constructor
     */
    public PangleLoader(Context context, JsonObject adSettings, String moduleKey) {
        super(context, adSettings, moduleKey);
    }

    /////////////////////// TECHNICAL METHODS  //////////////////////////////

    /**
     * SDK initialize
     */
    public static void initialize(Application application) {
        // This startup path reads the app ID from the Pangle config returned by FineAD.findConfig,
        // not from the loader settings. Any Exception is logged instead of thrown to the caller.
        try {
            // Unlike initSdk, an SDK that is already initialized makes this return without any
            // callback.
            if (PAGSdk.isInitSuccess()) {
                Logger.e("PangleLoader", "already initialize ::: return");
                return;
            }

            JsonObject config = FineAD.findConfig(application, "pangle");
            String appId = null;
            // A missing config or a missing app_id key leaves appId null, which the isEmpty check
            // below treats the same as an empty string.
            if (config != null && config.has("app_id")) {
                appId = config.get("app_id").getAsString();
            }

            if (!TextUtils.isEmpty(appId)) {
                // The init result is only logged; nothing here waits on it.
                initSdk(application, appId, new PAGSdk.PAGInitCallback() {
                    @Override
                    public void success() {
                        Logger.e("PangleLoader", "initialize ::: success");
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Logger.e("PangleLoader", "initialize ::: fail ::: "+msg);
                    }
                });
            } else {
                Logger.e("PangleLoader", "initialize ::: appId is empty");
            }
        } catch (Exception e) {
            Logger.e("PangleLoader", "initialize exception ::: "+e);
            Logger.printStackTrace(e);
        }
    }


    /**
     * This is the shared entry for every load path. When the SDK already reports init success, the
     * listener's success runs synchronously on the calling thread. Otherwise ResourceLoader is set
     * up, PAGSdk.init is started with the given app ID, and the listener receives the result.
     */
    public static void initSdk(Context context, String appId, PAGSdk.PAGInitCallback listener) {
        if(PAGSdk.isInitSuccess()) {
            if (listener != null) {
                listener.success();
            }
        } else {
            // This runs before PAGSdk.init, so the resource loader is set up ahead of the SDK.
            ResourceLoader.createInstance(context);
            PAGConfig.Builder builder = new PAGConfig.Builder();
            builder.appId(appId);
            // SDK debug logging follows the app's own Logger switch.
            builder.debugLog(Logger.isEnableLog());
            PAGConfig config = builder.build();
            PAGSdk.init(context, config, listener);
        }
    }

    /**
     * Return App ID
     */
    public String getAppID() {
        // A non-empty settings value wins, and the built-in test app ID is used only when the
        // setting is empty and FineAD is in test mode. Outside test mode an empty setting is
        // returned as is and passed unchanged to initSdk.
        String appId = getSettingValue("app_id");

        if (TextUtils.isEmpty(appId) && FineAD.isTestMode()) {
            appId="5175995";
        }
        log("app_id : "+appId);
        return appId;
    }

    /**
     * Return placement ID
     */
    public String getPlacementID() {
        // This uses the same fallback rule as getAppID, but the test placement is picked by
        // mADFormat first, with values 4, 2 and 1 each having their own, and by mADType and
        // mADSize for any other format. Example: an empty setting in test mode with mADFormat 0,
        // mADType 0 and mADSize WIDE gives the wide test placement. mADType 0 with a size other
        // than BANNER or WIDE, or an mADType other than 0 or 1, leaves the value empty.
        String placementId = getSettingValue("placement_id");

        if (TextUtils.isEmpty(placementId) && FineAD.isTestMode()) {
            if (mADFormat == 4) {
                placementId = "946178159";
            } else if (mADFormat == 2) {
                placementId = "946178723";
            } else if (mADFormat == 1) {
                placementId = "946175601";
            } else {
                if (mADType == 0) {
                    if (mADSize == FineADSize.BANNER) {
                        placementId = "980231886";
                    } else if (mADSize == FineADSize.WIDE) {
                        placementId = "946175601";
                    }
                } else if (mADType == 1) {
                    placementId = "946167617";
                }
            }
        }
        log("placement_id : "+placementId);
        return placementId;
    }

    @Override
    public void loadBanner() {
        // The banner path needs only a context, while the interstitial and rewarded loads require
        // an activity.
        Context context = getContext();
        if (context == null) {
            log("loadBanner : Context is null");
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }

        // The request is built inside the init success callback, so it is never sent before the
        // SDK is ready. An init failure is reported with the SDK's own code and message.
        initSdk(context, getAppID(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                PAGBannerRequest request = null;
                // Only FineADSize.BANNER gets the 320x50 size; every other size, WIDE included,
                // requests the 300x250 banner, which lets loadWide and loadClose reuse this
                // method.
                if(mADSize == FineADSize.BANNER) {
                    //320 * 50
                    request  = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
                } else {
                    //300 * 250
                    request = new PAGBannerRequest(PAGBannerSize.BANNER_W_300_H_250);
                }
                String placementId = getPlacementID();

                PAGBannerAdLoadListener adListener = new PAGBannerAdLoadListener() {
                    @Override
                    public void onError(int code, String msg) {
                        notifyResultFailed(code, msg);
                    }

                    @Override
                    public void onAdLoaded(final PAGBannerAd ad) {
                        // The ad is stored for showBanner and showClose, and the log shows the
                        // size the SDK actually returned.
                        bannerAd = ad;
                        log("anchored adsize width= " + bannerAd.getBannerSize().getWidth() + " , height= " + bannerAd.getBannerSize().getHeight());

                        notifyResultSuccess();
                    }
                };
                PAGBannerAd.loadAd(placementId, request, adListener);
            }


            @Override
            public void fail(int code, String msg) {
                notifyResultFailed(code, msg);
            }
        });
    }

    @Override
    public void loadClose() {
        // Close ads use the same banner load; showClose differs only in how the view is displayed.
        loadBanner();
    }

    @Override
    public void loadInterstitial() {
        log("loadInterstitial");
        Activity activity = getActivity();
        if (activity == null) {
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }

        // This follows the same init-then-request pattern as loadBanner, using the activity as the
        // context.
        initSdk(activity, getAppID(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                PAGInterstitialRequest request = new PAGInterstitialRequest();
                String placementId = getPlacementID();

                PAGInterstitialAdLoadListener adListener = new PAGInterstitialAdLoadListener() {
                    @Override
                    public void onError(int code, String message) {
                        notifyResultFailed(code, message);
                        // Clearing the field makes a later showInterstitial see no ad rather than
                        // one left from an earlier successful load.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(PAGInterstitialAd ad) {
                        interstitialAd = ad;
                        notifyResultSuccess();
                    }
                };
                PAGInterstitialAd.loadAd(placementId, request, adListener);
            }


            @Override
            public void fail(int code, String msg) {
                notifyResultFailed(code, msg);
            }
        });
    }

    @Override
    public void loadReward() {
        log("loadReward");
        Activity activity = getActivity();
        if (activity == null) {
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }

        initSdk(activity, getAppID(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                // Both this log and the line below call getPlacementID, so the placement is
                // resolved and logged twice per load.
                log("loadReward : "+ getPlacementID() +"\tuserId : "+ getUserIdForReward());

                PAGRewardedRequest rewardedRequest = new PAGRewardedRequest();
                // The reward user ID travels with the request under the media_extra key.
                Map extraInfo = new HashMap();
                extraInfo.put("media_extra", getUserIdForReward());
                rewardedRequest.setExtraInfo(extraInfo);
                String placementId = getPlacementID();
                PAGRewardedAdLoadListener adListener = new PAGRewardedAdLoadListener() {
                    @Override
                    public void onError(int code, String message) {
                        notifyResultFailed(code, message);
                    }

                    @Override
                    public void onAdLoaded(PAGRewardedAd ad) {
                        // Unlike the interstitial path, a failed rewarded load does not clear an
                        // earlier rewardedAd.
                        rewardedAd = ad;
                        notifyResultSuccess();
                    }
                };
                PAGRewardedAd.loadAd(placementId, rewardedRequest, adListener);

            }

            @Override
            public void fail(int code, String msg) {
                notifyResultFailed(code, msg);
            }
        });

    }

    @Override
    public void loadWide() {
        // Wide ads are banners whose mADSize makes loadBanner request the 300x250 size.
        loadBanner();
    }


    @Override
    public void onDestroy() {
        // Only the banner gets an explicit destroy call; the interstitial and rewarded ads are
        // released by dropping their references. Each block catches its own exception, so a
        // failure in one does not stop the later blocks from running.
        if (interstitialAd != null) {
            try {
                interstitialAd = null;
                log("ttFullScreenVideoAd destroyed");
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        if (bannerAd != null) {
            try {
                bannerAd.destroy();
                bannerAd = null;
                log("mBannerAd destroyed");
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        if (rewardedAd != null) {
            try {
                rewardedAd = null;
                log("mRewardVideoAd destroyed");
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    @Override
    public void onPause() {
        // The lifecycle hooks only log; the SDK objects are neither paused nor resumed.
        log("onPause called");
    }

    @Override
    public void onResume() {
        log("onResume called");
    }

    @Override
    public void showBanner() {
        Context context = getContext();
        if (context == null) {
            log("showBanner: context is null");
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }
        // Without a loaded banner the call reports ERROR_NO_ADS and shows nothing; otherwise it
        // attaches a listener and builds the layout.
        if (bannerAd != null) {
            // Set the ad interaction listener to be notified of when an ad is clicked or has dismissed the full screen content.
            bannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                // Show and click events are forwarded, while dismissal is not reported to the
                // FineAD listeners.
                @Override
                public void onAdShowed() {
                    notifyADShow();
                }

                @Override
                public void onAdClicked() {
                    notifyADClick();
                }

                @Override
                public void onAdDismissed() {
                }
            });

            // The SDK reports banner sizes that are passed through GraphicsUtil.dpToPixel before
            // being used as layout dimensions.
            int width = GraphicsUtil.dpToPixel(context, bannerAd.getBannerSize().getWidth());
            int height = GraphicsUtil.dpToPixel(context, bannerAd.getBannerSize().getHeight());

            // The container spans the full width at the ad's height, with weight 1 and centered
            // gravity in its parent. The banner view inside it keeps its exact width and height.
            LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            bannerParams.gravity = Gravity.CENTER;
            bannerParams.weight = 1.0f;
            LinearLayout bannerContainer = new LinearLayout(context);
            bannerContainer.setLayoutParams(bannerParams);

            // The container is registered with fineADView before the banner view is added to it.
            fineADView.setAdView(bannerContainer, bannerParams);
            LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(width, height);
            bannerContainer.addView(bannerAd.getBannerView(), contentLayout);
        } else {
            notifyResultFailed(FineADError.ERROR_NO_ADS);
        }
    }

    @Override
    public void showClose() {
        Context context = getContext();
        if (context == null) {
            log("showClose: context is null");
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }

        if (bannerAd != null) {
            // Set the ad interaction listener to be notified of when an ad is clicked or has dismissed the full screen content.
            bannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    notifyADShow();
                }

                @Override
                public void onAdClicked() {
                    notifyADClick();
                }

                @Override
                public void onAdDismissed() {
                }
            });

            // The size conversion is the same as in showBanner, but the banner view goes straight
            // into showCloseDialog at its exact size without a full-width container.
            int width = GraphicsUtil.dpToPixel(context, bannerAd.getBannerSize().getWidth());
            int height = GraphicsUtil.dpToPixel(context, bannerAd.getBannerSize().getHeight());

            LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(width, height);
            showCloseDialog(bannerAd.getBannerView(), bannerParams);
        } else {
            notifyResultFailed(FineADError.ERROR_NO_ADS);
        }
    }

    @Override
    public void showInterstitial() {
        // A missing interstitial is reported as ERROR_INTERNAL, unlike the ERROR_NO_ADS used by
        // the banner, close and rewarded show paths.
        if (interstitialAd != null) {
            // Set the ad interaction listener to be notified of when an ad is clicked or has dismissed the full screen content.
            interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                // The interstitial display reports notifyAdOpened, while the banner and rewarded
                // paths report notifyADShow.
                @Override
                public void onAdShowed() {
                    /** Called when a full screen content ad is shown.*/
                    notifyAdOpened();
                    log("onAdShow()");
                }

                @Override
                public void onAdClicked() {
                    /** Called when a click is recorded for an ad.*/
                    notifyADClick();
                }

                @Override
                public void onAdDismissed() {
                }
            });
            // show receives the activity from a fresh getActivity call at show time, not one kept
            // from the load.
            interstitialAd.show(getActivity());
        } else {
            notifyResultFailed(FineADError.ERROR_INTERNAL);
        }
    }

    @Override
    public void showReward() {
        if (rewardedAd != null) {
            // Set the ad interaction listener to be notified of when an ad is clicked or has dismissed the full screen content.
            rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    /** Called when a full screen content ad is shown.*/
                    notifyADShow();
                    log("onAdShow()");
                }

                // The reward item is serialized to JSON with Gson and passed on as a string.
                @Override
                public void onUserEarnedReward(PAGRewardItem item) {
                    /** Called when the user earned the reward from the video content ad.*/
                    String resultStr = new Gson().toJson(item);
                    notifyUserEarnedReward(resultStr);
                    log("onUserEarnedReward() : " + resultStr);
                }

                // A failed reward grant is only logged, and no failure is sent to the listeners.
                @Override
                public void onUserEarnedRewardFail(int errorCode, String message) {
                    /** Called when user earns the reward from the video content ad failed.*/
                    log("onUserEarnedRewardFail() : " + errorCode + " : " + message);
                }

                @Override
                public void onAdClicked() {
                    /** Called when a click is recorded for an ad.*/
                    notifyADClick();
                }

                @Override
                public void onAdDismissed() {
                    /** Called when the ad dismissed full screen content.*/
                }
            });
            if (rewardedAd != null) {
                rewardedAd.show(getActivity());
            }
        } else {
            notifyResultFailed(FineADError.ERROR_NO_ADS);
        }
    }
}
