/*
 * Adapts the Smaato SDK to the FineADLoader contract. The SDK is initialised once from the app's
 * "smaato" config. Banner, medium-rectangle, interstitial and rewarded ads are then loaded by ad
 * space id, and SDK callbacks are passed on through the base class notify methods. A load must
 * come before its matching show, because show methods read the banner view or ad objects that
 * loading stores in fields. When those objects are missing or unavailable, the show method reports
 * ERROR_NO_ADS.
 */
package com.lantatix.finead.loader;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.data.FineADError;
import com.google.gson.JsonObject;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

public class SmaatoLoader extends FineADLoader {

  /**
   * Created by each requestBanner call, replacing any earlier view. It is shown by showBanner,
   * passed to the close dialog by showClose, and destroyed in onDestroy.
   */
  private BannerView bannerView;
  /**
   * Assigned only in the interstitial onAdLoaded callback, so it stays null until an interstitial
   * load succeeds.
   */
  private InterstitialAd interstitialAd;
  private RewardedInterstitialAd rewardedInterstitialAd;


  /**
   * Initialisation runs only when FineAD already holds an application. Any exception is logged and
   * swallowed, so the loader is still constructed.
   */
  public SmaatoLoader(Context context, JsonObject settingObj, String adType) {
    super(context, settingObj, adType);
    try{
      if(FineAD.getApplication() != null){
        initialize(FineAD.getApplication());
        log("init construct");
      }
    }catch (Exception e){
      Logger.printStackTrace(e);
    }

  }

  public static void initialize(Application application) {
    try {
      // Returning early here makes repeated calls from every constructed loader harmless.
      if(SmaatoSdk.isSmaatoSdkInitialised()){
        Logger.e("SmaatoLoader","isSmaatoSdkInitialised already");
        return;
      }

      String publisherId = null;
      JsonObject config = FineAD.findConfig(application, "smaato");
      if (config != null && config.has("publisher_id")) {
        publisherId = config.get("publisher_id").getAsString();
      }

      // The test-mode fallback applies only when config gave no id; a configured id is always
      // kept.
      if(TextUtils.isEmpty(publisherId) && FineAD.isTestMode()){
        publisherId = "YOUR_SMAATO_PUBLISHER_ID";
      }

      // With no publisher id the SDK is left uninitialised and only an error is logged; nothing
      // here stops later load calls.
      if (TextUtils.isEmpty(publisherId)) {
        Logger.e("SmaatoLoader","initSmaatoSDK incomplete has not config");
      } else {
        final Config configuration = Config.builder()
                .setLogLevel(LogLevel.ERROR)
                .setHttpsOnly(true)
                .build();

        SmaatoSdk.init(application, configuration, publisherId);
        Logger.e("SmaatoLoader","initSmaatoSDK complete");
      }
      Logger.e("smaato","publisher_id : "+publisherId);

    } catch (Exception e) {
      Logger.printStackTrace(e);
    }
  }

  /**
   * Returns without loading when there is no context. The result arrives asynchronously through
   * the listener: a load reports success, and a failure reports ERROR_NO_ADS with the SDK error
   * text.
   */
  public final void requestBanner(BannerAdSize adSize) {
    Context context = getContext();
    if(context == null){
      return;
    }
    bannerView = new BannerView(context);
    bannerView.setEventListener(new BannerView.EventListener(){
      @Override
      public void onAdLoaded(@NonNull BannerView bannerView) {
        notifyResultSuccess();
      }

      @Override
      public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
        notifyResultFailed(FineADError.ERROR_NO_ADS, bannerError.toString());
      }

      // TTL expiry and impression events are ignored, so they change no loader state.
      @Override
      public void onAdTTLExpired(@NonNull BannerView bannerView) {

      }

      @Override
      public void onAdImpression(@NonNull BannerView bannerView) {

      }

      @Override
      public void onAdClicked(BannerView bannerView) {
        notifyADClick();
      }
    });
    bannerView.loadAd(getAdSpaceId(), adSize);
  }

  /**
   * Reads the "adspace_id" setting. Only in test mode is an empty value replaced, chosen by format
   * and type. For example, format 1 with type 0 gives 130635694, format 1 with any other type
   * gives 130783664, and format 3 stays empty.
   */
  public final String getAdSpaceId(){
    String adSpaceId = getSettingValue("adspace_id");
    if(TextUtils.isEmpty(adSpaceId) && FineAD.isTestMode()){
      switch (mADFormat){
        case 0:
        case 1:
          if(mADType == 0){
            adSpaceId = "130635694";
          }else{
            adSpaceId = "130783664";
          }
          break;
        case 2:
          adSpaceId = "130626426";
          break;
        case 4:
          adSpaceId = "130626428";
          break;
        default:
          break;
      }
    }

    log("adspace_id : "+adSpaceId);
    return adSpaceId;
  }

  @Override
  public void loadBanner() {
    requestBanner(BannerAdSize.XX_LARGE_320x50);
  }

  @Override
  public void loadWide() {
    requestBanner(BannerAdSize.MEDIUM_RECTANGLE_300x250);
  }

  /**
   * The close ad reuses the 300x250 banner request, so showClose has a banner view to display.
   */
  @Override
  public void loadClose() {
    loadWide();
  }

  /**
   * Opened, closed and clicked events are forwarded. An error reported after loading is also sent
   * as ERROR_NO_ADS.
   */
  @Override
  public void loadInterstitial() {
    String adSpaceId = getAdSpaceId();
    com.smaato.sdk.interstitial.EventListener listener = new com.smaato.sdk.interstitial.EventListener() {

      @Override
      public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        SmaatoLoader.this.interstitialAd = interstitialAd;
        SmaatoLoader.this.notifyResultSuccess();
      }

      @Override
      public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
        notifyResultFailed(FineADError.ERROR_NO_ADS, interstitialRequestError.getInterstitialError().toString());
      }

      @Override
      public void onAdOpened(@NonNull InterstitialAd interstitialAd) {
        notifyAdOpened();
      }

      @Override
      public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
        notifyResultFailed(FineADError.ERROR_NO_ADS, interstitialError.toString());
      }

      @Override
      public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
        notifyAdClosed();
      }

      @Override
      public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
      }

      @Override
      public void onAdClicked(InterstitialAd interstitialAd) {
        notifyADClick();
      }

      @Override
      public void onAdImpression(@NonNull InterstitialAd interstitialAd) {

      }
    };
    com.smaato.sdk.interstitial.Interstitial.loadAd(adSpaceId, listener);
  }

  /**
   * onAdReward maps to notifyRewardedCompleted, separately from onAdClosed, so the reward is
   * reported when the SDK grants it and not when the ad closes.
   */
  @Override
  public void loadReward() {
    String adSpaceId = getAdSpaceId();
    com.smaato.sdk.rewarded.EventListener listener = new com.smaato.sdk.rewarded.EventListener() {
      @Override
      public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        SmaatoLoader.this.rewardedInterstitialAd = rewardedInterstitialAd;
        notifyResultSuccess();
      }

      @Override
      public void onAdFailedToLoad(@NonNull RewardedRequestError rewardedRequestError) {
        notifyResultFailed(FineADError.ERROR_NO_ADS, rewardedRequestError.toString());
      }

      @Override
      public void onAdTTLExpired(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {

      }

      @Override
      public void onAdStarted(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        notifyAdOpened();
      }

      @Override
      public void onAdReward(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        notifyRewardedCompleted();
      }

      @Override
      public void onAdError(@NonNull RewardedInterstitialAd rewardedInterstitialAd, @NonNull RewardedError rewardedError) {
        notifyResultFailed(FineADError.ERROR_NO_ADS, rewardedError.toString());
      }

      @Override
      public void onAdClosed(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        notifyAdClosed();
      }

      @Override
      public void onAdClicked(RewardedInterstitialAd rewardedInterstitialAd) {
        notifyADClick();
      }
    };
    com.smaato.sdk.rewarded.RewardedInterstitial.loadAd(adSpaceId, listener);
  }

  /**
   * Nothing is paused or resumed for Smaato ads.
   */
  @Override
  public void onPause() {}

  @Override
  public void onResume() {}

  @Override
  public void onDestroy() {
    // Only the banner view is destroyed; the interstitial and rewarded objects are not released
    // here.
    if(bannerView != null) {
      bannerView.destroy();
    }
  }

  @Override
  public void showBanner() {
    // bannerView is assigned before loadAd is called, so a non-null value means a request was
    // made, not that it succeeded.
    if(bannerView != null){
      fineADView.setAdView(bannerView);
    }else{
      notifyResultFailed(FineADError.ERROR_NO_ADS);
    }
  }

  @Override
  public void showClose() {
    // The show is reported right after the banner is handed to the close dialog; this method makes
    // no availability check.
    showCloseDialog(bannerView);
    notifyADShow();
  }

  @Override
  public void showInterstitial() {
    // Presenting needs both a loaded ad and the SDK's availability check, and it uses the current
    // activity.
    if(interstitialAd != null && interstitialAd.isAvailableForPresentation()){
      interstitialAd.showAd(getActivity());
    }else{
      notifyResultFailed(FineADError.ERROR_NO_ADS);
    }
  }

  @Override
  public void showReward() {
    if(rewardedInterstitialAd != null && rewardedInterstitialAd.isAvailableForPresentation()){
      // The rewarded ad is shown without passing an activity, unlike the interstitial.
      rewardedInterstitialAd.showAd();
    }else{
      notifyResultFailed(FineADError.ERROR_NO_ADS);
    }
  }
}
