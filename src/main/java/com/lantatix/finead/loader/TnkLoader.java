/*
 * Loads and shows Tnk SDK banner, native, interstitial and reward ads for one placement, and
 * reports outcomes through the base loader's notify methods. Every load passes through
 * prepareRequest, which validates the context and unit id, applies any publisher id and releases
 * the previous ads. After that, the new SDK object is stored in its field and only then loaded.
 * Each SDK callback goes through a listener that remembers the ad object it was made for, and
 * isCurrentAd drops callbacks from ads this loader no longer holds. showingAd tracks the
 * fullscreen ad on screen, and lastRewardedAd keeps a reward from being reported twice.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.view.FineADNativeBinder;
import com.google.gson.JsonObject;
import com.tnkfactory.ad.AdConfiguration;
import com.tnkfactory.ad.AdError;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdListener;
import com.tnkfactory.ad.BannerAdView;
import com.tnkfactory.ad.InterstitialAdItem;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.NativeViewBinder;
import com.tnkfactory.ad.RewardVideoAdItem;
import com.tnkfactory.ad.RewardVideoAdListener;

public class TnkLoader extends FineADLoader {

    public TnkLoader(Context context, JsonObject jsonObject, String strPlacement) {
        super(context, jsonObject, strPlacement);
    }

    /**
     * Each field holds at most one ad of its kind and is nulled by releaseAds. They are volatile
     * because SDK callbacks read them through isCurrentAd.
     */
    public volatile BannerAdView bannerAd;
    public volatile NativeAdItem nativeAd;
    /**
     * This is set only after a native ad is attached to its template, and getAdView uses it when
     * no banner exists.
     */
    public View nativeView;
    public volatile InterstitialAdItem interstitialAd;
    public volatile RewardVideoAdItem rewardAd;
    // 현재 화면에 표시 중인 전면/리워드 광고
    public volatile Object showingAd;
    // 보상 지급을 이미 알린 광고 (중복 알림 방지)
    public volatile Object lastRewardedAd;

    private String getUnitId(){
        String unitId = getSettingValue("unit_id");
        if(isTestUnit()){
            // Test ids are used only when isTestUnit is true. The format is checked first, then
            // native, then banner size. For example, an empty unit_id in test mode with mADFormat
            // 4 gives "TEST_REWARD_V".
            if(mADFormat == 2)
                unitId = "TEST_INTERSTITIAL_V";
            else if(mADFormat == 4)
                unitId = "TEST_REWARD_V";
            else if(isNativeAD())
                unitId = "TEST_NATIVE";
            else if(isLargeSizeBanner())
                unitId = "TEST_BANNER_200";
            else
                unitId = "TEST_BANNER_100";
        }
        log("getUnitId : "+unitId);
        return unitId;
    }

    // onPause 에서 광고 뷰 안의 WebView 를 멈췄는지 여부
    public boolean webViewsPaused = false;

    // 뷰 트리의 WebView 를 멈추거나 다시 시작하고, 처리한 WebView 수를 돌려준다
    private int pauseOrResumeWebViews(View root, boolean pause) {
        if (root == null) return 0;
        if (root instanceof WebView) {
            if (pause) ((WebView) root).onPause();
            else ((WebView) root).onResume();
            return 1;
        }
        if (root instanceof ViewGroup) {
            int count = 0;
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                count += pauseOrResumeWebViews(vg.getChildAt(i), pause);
            }
            return count;
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        releaseAds();
    }

    @Override
    public void onPause() {
        // The flag is true only if at least one WebView was found, so onResume resumes only what
        // onPause actually paused.
        webViewsPaused = pauseOrResumeWebViews(getAdView(), true) > 0;
    }

    @Override
    public void onResume() {
        if (webViewsPaused) {
            // The flag is cleared first so that a second onResume does not resume the views again.
            webViewsPaused = false;
            pauseOrResumeWebViews(getAdView(), false);
        }
    }

    public final boolean isTestUnit(){
        // A configured unit_id always wins. Test units apply only when unit_id is empty and test
        // mode is on.
        return TextUtils.isEmpty(getSettingValue("unit_id")) && FineAD.isTestMode();
    }

    public final View getAdView(){
        // The banner is preferred over the native view, and this returns null when neither exists.
        return bannerAd != null ? bannerAd : nativeView;
    }

    @Override
    public void loadBanner() {
        Context context = getContext();
        String unitId = prepareRequest(context);
        // prepareRequest has already reported the failure, so this only stops.
        if(unitId == null) return;

        BannerAdView ad = new BannerAdView(context, unitId);
        // The ad is stored before load so that its callbacks pass isCurrentAd.
        bannerAd = ad;
        ad.setListener(new RequestListener(ad));
        ad.load();
    }

    @Override
    public void loadWide() {
        // wide 미지원
        notifyResultFailed(3);
    }

    @Override
    public void loadBannerNative() {
        Context context = getContext();
        String unitId = prepareRequest(context);
        if(unitId == null) return;

        NativeAdItem ad = new NativeAdItem(context, unitId);
        nativeAd = ad;
        ad.setListener(new RequestListener(ad));
        ad.load();
    }

    @Override
    public void loadWideNative() {
        // wide + native 미지원 → banner+native 로 대체
        loadBannerNative();
    }

    @Override
    public void loadInterstitial() {
        Context context = getContext();
        String unitId = prepareRequest(context);
        if(unitId == null) return;

        InterstitialAdItem ad = new InterstitialAdItem(context, unitId);
        interstitialAd = ad;
        ad.setListener(new RequestListener(ad));
        ad.load();
    }

    @Override
    public void loadReward() {
        Context context = getContext();
        String unitId = prepareRequest(context);
        if(unitId == null) return;

        RewardVideoAdItem ad = new RewardVideoAdItem(context, unitId);
        rewardAd = ad;
        // RewardListener also forwards show failures and video completion, which drive the reward
        // notice.
        ad.setListener(new RewardListener(ad));
        ad.load();
    }

    @Override
    public void showBanner() {
        try{
            // The native path is chosen first. A non-native load with no banner fails with code 1,
            // and any exception fails with code 12. super.showBanner runs in every case.
            if(isNativeAD()) {
                showNativeAd();
            }else if(bannerAd != null) {
                fineADView.setAdView(bannerAd);
            }else{
                notifyResultFailed(1);
            }
        }catch(Exception e){
            Logger.printStackTrace(e);
            notifyResultFailed(12);
        }
        super.showBanner();
    }

    public final void showNativeAd() {
        // 이미 템플릿에 붙인 뷰가 있으면 그대로 사용
        View view = nativeView;
        // Reusing the view already attached avoids attaching the same ad to a new template on a
        // repeated show.
        if (view != null) {
            fineADView.setAdView(view);
            return;
        }
        NativeAdItem item = nativeAd;
        if (item != null && item.isLoaded()) {
            View templateLayout = getNativeADTemplateLayout(fineADView);
            // The template must be a ViewGroup, because item.attach takes one; otherwise the
            // failure code is 12.
            if (!(templateLayout instanceof ViewGroup)) {
                notifyResultFailed(12);
                return;
            }
            FineADNativeBinder nativeBinder = getFineADNativeBinder();
            int mediaContainerId = nativeBinder.getADMediaContainerRcsID();
            // A container id of 0 counts as unset. The container must also resolve to a ViewGroup
            // in the template, or the code logs and fails with 12.
            if (mediaContainerId != 0
                    && templateLayout.findViewById(mediaContainerId) instanceof ViewGroup) {
                // 미디어 컨테이너와 다른 미디어 뷰는 숨긴다
                View mediaView = templateLayout.findViewById(nativeBinder.getADMediaRcsID());
                // The separate media view is hidden only when its id differs from the container's.
                // If both ids are the same, the view stays visible.
                if (mediaView != null && mediaView.getId() != mediaContainerId) {
                    mediaView.setVisibility(View.GONE);
                }
                // Title and description are also registered as click views, so taps on them count
                // as ad clicks.
                NativeViewBinder viewBinder = new NativeViewBinder(mediaContainerId)
                        .iconId(nativeBinder.getADIconRcsID()).titleId(nativeBinder.getADTitleRcsID())
                        .textId(nativeBinder.getADDescriptionRcsID())
                        .callToActionId(nativeBinder.getADCtaRcsID())
                        .addClickView(nativeBinder.getADTitleRcsID())
                        .addClickView(nativeBinder.getADDescriptionRcsID());
                // The watermark is bound only when the privacy id resolves to an ImageView in this
                // template.
                if (templateLayout.findViewById(nativeBinder.getADPrivacyRcsID()) instanceof ImageView) {
                    viewBinder.watermarkIconId(nativeBinder.getADPrivacyRcsID());
                }
                item.attach((ViewGroup) templateLayout, viewBinder);
                // Caching the view lets repeated shows reuse it and lets getAdView, pause/resume
                // and releaseAds reach it.
                nativeView = templateLayout;
                fineADView.setAdView(templateLayout);
                return;
            }
            log("showNative: media container not found");
            notifyResultFailed(12);
            return;
        }
        notifyResultFailed(1);
    }

    public final boolean isFullscreenFormat(){
        // Formats 2 and 4 are the only ones that set showingAd and send open and close notices.
        return mADFormat == 2 || mADFormat == 4;
    }

    /**
     * 공통 prepareRequest: 컨텍스트/유닛ID 검증 + publisherId 적용 + 이전 광고 정리.
     * 유효하지 않으면 notifyResultFailed 후 null 반환.
     */
    public final String prepareRequest(Context context) {
        // The failure codes are 10 for a null context and 11 for an empty unit id. Both checks run
        // before releaseAds, so a rejected request leaves the previous ads in place.
        if(context == null) {
            log("prepareRequest: Context is null");
            notifyResultFailed(10);
            return null;
        }
        String unitId = getUnitId();
        if(TextUtils.isEmpty(unitId)) {
            notifyResultFailed(11);
            return null;
        }
        applyPublisherId(context);
        releaseAds();
        return unitId;
    }

    /**
     * 명시적 publisher_id 를 광고 SDK 에 주입.
     * - 서버에서 publisher_id 가 설정돼 있으면 그 값을 광고 SDK 에 설정
     * - 미설정 시에는 SDK 기본 동작 유지 (no-op)
     */
    public final void applyPublisherId(Context context) {
        if (context == null) return;
        // Test units and an empty publisher_id both leave the SDK's setting unchanged.
        if (isTestUnit()) return;  // 테스트 유닛엔 설정 안 함
        String publisherId = getSettingValue("publisher_id");
        if (!TextUtils.isEmpty(publisherId)) {
            AdConfiguration.setPublisherId(context, publisherId);
        }
    }

    public final void releaseAds() {
        // The view is captured before the fields are nulled, because getAdView reads those fields.
        View prevView = getAdView();
        bannerAd = null;
        nativeAd = null;
        nativeView = null;
        interstitialAd = null;
        rewardAd = null;
        // This is reset because the paused view is being dropped, so a later onResume cannot act
        // on stale state.
        webViewsPaused = false;
        if (prevView != null) {
            try {
                // Detaching removes the old ad from the layout. Errors are logged rather than
                // thrown, so the new load still proceeds.
                if (prevView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) prevView.getParent()).removeView(prevView);
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

    }

    @Override
    public void showInterstitial() {
        showAdItem(interstitialAd);
    }

    @Override
    public void showReward() {
        showAdItem(rewardAd);
    }

    public final void showAdItem(AdItem adItem) {
        // The failure codes are 1 for a missing or unloaded ad, 10 for no activity, and 0 when
        // show throws.
        if(adItem == null || !adItem.isLoaded()) {
            notifyResultFailed(1);
            return;
        }
        Activity activity = getActivity();
        if(activity == null) {
            notifyResultFailed(10);
            return;
        }
        try {
            adItem.show(activity);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyResultFailed(0);
        }
    }

    public class RequestListener extends AdListener {

        /**
         * The listener keeps the ad it was created for, and callbacks are checked against it by
         * identity. The adItem the SDK passes in is not used for that check.
         */
        public final Object adRef;

        public RequestListener(Object adRef) {
            this.adRef = adRef;
        }

        @Override
        public void onLoad(AdItem adItem) {
            TnkLoader.this.onAdLoaded(adRef);
        }

        @Override
        public void onError(AdItem adItem, AdError error) {
            TnkLoader.this.onAdError(adRef, error);
        }

        @Override
        public void onClick(AdItem adItem) {
            TnkLoader.this.onAdClick(adRef);
        }

        @Override
        public void onShow(AdItem adItem) {
            TnkLoader.this.onAdShown(adRef);
        }

        @Override
        public void onClose(AdItem adItem, int errorCode) {
            // The errorCode is ignored, and every close is handled the same way.
            TnkLoader.this.onAdClosed(adRef);
        }
    }

    public class RewardListener extends RewardVideoAdListener {

        public final Object adRef;

        public RewardListener(Object adRef) {
            this.adRef = adRef;
        }

        @Override
        public void onLoad(AdItem adItem) {
            TnkLoader.this.onAdLoaded(adRef);
        }

        @Override
        public void onError(AdItem adItem, AdError error) {
            TnkLoader.this.onAdError(adRef, error);
        }

        @Override
        public void onClick(AdItem adItem) {
            TnkLoader.this.onAdClick(adRef);
        }

        @Override
        public void onShow(AdItem adItem) {
            TnkLoader.this.onAdShown(adRef);
        }

        @Override
        public void onShowFail(AdItem adItem, AdError error) {
            TnkLoader.this.onAdShowFailed(adRef, error);
        }

        @Override
        public void onClose(AdItem adItem, int errorCode) {
            TnkLoader.this.onAdClosed(adRef);
        }

        @Override
        public void onVideoCompletion(AdItem adItem, int verifyCode) {
            log("onVideoCompletion : " + verifyCode);
            // The verifyCode is passed through unchanged; onRewardEarned decides whether it
            // counts.
            TnkLoader.this.onRewardEarned(adRef, verifyCode);
        }
    }

    public final void onAdLoaded(Object adRef) {
        // Callbacks from ads replaced or released by a later request are dropped here and in every
        // method below.
        if(!isCurrentAd(adRef)) return;
        notifyResultSuccess();
    }

    public final void onAdError(Object adRef, AdError error) {
        if(!isCurrentAd(adRef)) return;
        // A null error falls back to code 1. Otherwise the SDK's own value and message are
        // reported.
        if(error == null) {
            notifyResultFailed(1);
            return;
        }
        log("onError : " + error.name() +" "+error.getMessage());
        notifyResultFailed(error.getValue(), error.getMessage());
    }

    public final void onAdClick(Object adRef) {
        if(!isCurrentAd(adRef)) return;
        notifyADClick();
    }

    public final void onAdShown(Object adRef) {
        if(!isCurrentAd(adRef)) return;
        log("onShow");
        // Only fullscreen formats record showingAd and send the open notice; for banner and
        // native, onShow only logs.
        if(isFullscreenFormat()) {
            showingAd = adRef;
            notifyAdOpened();
        }
    }

    public final void onAdShowFailed(Object adRef, AdError error) {
        // wasShowing is computed before onAdError runs. A failed ad that was on screen also gets a
        // close notice, while an ad never shown only reports the error.
        boolean wasShowing = adRef != null && adRef == showingAd;
        onAdError(adRef, error);
        if (wasShowing) {
            // 표시 중이던 광고가 실패하면 닫힘으로도 알린다
            showingAd = null;
            notifyAdClosed();
        }
    }

    public final void onAdClosed(Object adRef) {
        if(!isCurrentAd(adRef)) return;
        if(isFullscreenFormat()) {
            // showingAd is cleared only if it is this ad. The close notice is still sent for any
            // current fullscreen ad.
            if(adRef == showingAd) {
                showingAd = null;
            }
            notifyAdClosed();
        }
    }

    public final void onRewardEarned(Object adRef, int verifyCode) {
        if(!isCurrentAd(adRef)) return;
        // Codes below the SDK's VIDEO_VERIFY_SUCCESS_SELF are ignored.
        if(verifyCode < AdListener.VIDEO_VERIFY_SUCCESS_SELF) return;

        // Each ad object is rewarded at most once. For example, two completions for the same ad
        // give one notice with payload {"verifyCode":N}, and an ad from a new load is a different
        // object, so it can be rewarded again.
        if(adRef != lastRewardedAd) {
            lastRewardedAd = adRef;
            JsonObject data = new JsonObject();
            data.addProperty("verifyCode", verifyCode);
            notifyUserEarnedReward(data.toString());
        }
    }

    /**
     * 이 로더가 현재 들고 있는 광고(배너/네이티브/전면/리워드/표시 중인 광고) 객체인지 판정.
     * 이전 요청의 광고에서 늦게 들어온 콜백을 무시하는 데 사용한다.
     */
    public final boolean isCurrentAd(Object adRef) {
        // Null is never current. showingAd is included, and releaseAds does not clear it, so
        // callbacks from an ad still on screen stay valid after a new load clears the other
        // fields.
        if (adRef == null) return false;
        return adRef == bannerAd || adRef == nativeAd
                || adRef == interstitialAd || adRef == rewardAd
                || adRef == showingAd;
    }
}
