/*
 * A dialog that turns ads off, either through the subscription screen or by watching rewarded
 * videos, with rewards counted on the device only. onCreate reads the remote stop-minutes value,
 * builds the show listener and starts preloading the ad before any view is set. The video button
 * shows the ad. Each earned reward is added to a count kept in AppPreferences. When the ad closes,
 * the code compares the count from before the show with the count after it and either shows the
 * next ad or, on the second reward, sets the remove-ad flag and finishes.
 */
package com.alvolor.talkingtranslator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.google.gson.JsonObject;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.databinding.ActivityRemoveAdBinding;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;

/**
 * 광고 노출 완료 >>>> 서버를 거치지 않고, 광고 노출 클라이언트 횟수로 판단함
 */
public class RemoveADActivity extends BaseDialogActivity {

    /* ========================= Static objects =========================*/
    /** 광고 시청 완료 후 광고제거 할 광고 횟수 설정 값 */
    public static final int CNT_SHOW_ADMISSION_COMPLETE = 2;

    /* ========================= Static methods =========================*/
    public static void startActivity(Context context){
        // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as an
        // application or service context. NO_ANIMATION drops the window transition in both cases.
        Intent intent = new Intent(context, RemoveADActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /* ========================= Instance objects =========================*/
    public ActivityRemoveAdBinding binding;

    /**
     * Assigned first in onCreate; applyAdStopMin, finishIfNoAd, updateAdCountText and the listener
     * all read it, so none of them may run before that assignment.
     */
    public AppPreferences adSettings;                                      // 광고제거 설정


    /** 보상형 동영상 광고 */
    public FineAD fineAD;

    /**
     * Built once in onCreate and passed to every fineAD.show call. Preload failures go to the
     * separate listener in loadRewardAd instead. It is cleared in onDestroy.
     */
    public FineADListener.SimpleFineADListener adListener;
    /** 동영상 보상 과정 중 여부 */
    public boolean waitingReward;
    /** 동영상 요청 여부 */
    public boolean videoRequested;

    /** 광고 처리 시작 전 시청한 광고 횟수 */
    public int previousShownCount;
    /** 현재 시청한 광고 횟수 */
    public int currentShownCount;

    /* ========================= Abstract & Override methods =========================*/
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 광고 설정
        adSettings = AppPreferences.getInstance(this);

        // Must follow the adSettings assignment, since it writes adStopTimeMin into it; the
        // explanation text and completion toast later show that value.
        applyAdStopMin();

        // 광고 리스너 설정(최초 1회)
        createAdListener();

        // 광고 미리 로딩처리
        loadRewardAd();

        hideSystemUiOnResume = false; // 시스템 UI 비노출 해제

        // The binding exists only from here on, so setThemeColor and setViewListener have to come
        // after this call.
        binding = ActivityRemoveAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setThemeColor();
        setViewListener();
        AnalyticsHelper.getInstance(this).writeLog("광고제거_팝업_뜸");
    }

    /**
     * 화면 파기
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback is forwarded to fineAD; the null check covers the case where the
        // ad object was never built.
        if(fineAD != null) fineAD.onDestroy();
        adListener = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        if(fineAD != null) fineAD.onPause();
    }

    /**
     * 화면 처리
     */
    @Override
    public void onResume() {
        // Runs on every return to the screen, so the dialog closes once ads are off and the count
        // text reflects rewards persisted while the video was showing.
        super.onResume();

        // 광고가 설정되지 않았다면 종료
        finishIfNoAd();

        if(fineAD != null) fineAD.onResume();

        // 광고 카운트 체크
        updateAdCountText();
    }

    /**
     * 화면 테마 설정
     */
    public final void setThemeColor(){
        // Colour index 0 from ThemeHelper is used as the primary colour for the icon, the video
        // button, the OK button and the loading background.
        int primaryColor = ThemeHelper.getColor(this, 0);
        binding.ivRemoveAdIconBg.setColorFilter(primaryColor);
        binding.tvRemoveAdForVideo.setTextColor(primaryColor);
        binding.viewNoVideoAd.tvNoVideoAdOk.setTextColor(primaryColor);
        Drawable background = binding.flRemoveAdLoadingContainer.flLoadingBg.getBackground();
        // Only a GradientDrawable background can be recoloured with setColor; any other drawable
        // type keeps its own colour.
        if(background instanceof GradientDrawable){
            ((GradientDrawable) background).setColor(primaryColor);
        }
    }

    public final void setViewListener(){
        // 프리미엄 버전 버튼 리스너 설정
        binding.tvRemoveAdForPremium.setOnClickListener(new View.OnClickListener() {
            // Opens the subscription screen on top of this dialog without finishing it; onResume
            // then closes the dialog if ads were switched off there.
            @Override
            public void onClick(View v) {
                // 프리미엄 활성화
                SubscriptionActivity.startActivity(RemoveADActivity.this);
                AnalyticsHelper.getInstance(RemoveADActivity.this).writeLog("광고제거_팝업_평생제거");
            }
        });
        binding.tvRemoveAdForVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are set before the show so the ad callbacks can see them; onAdClosed and a
                // failure while waitingReward clear videoRequested again.
                videoRequested = true;
                waitingReward = true;
                // showRewardAd resets both counters from the stored count before showing, so
                // onAdClosed measures only rewards from this show.
                showRewardAd();

                AnalyticsHelper.getInstance(RemoveADActivity.this).writeLog("광고제거_팝업_무료제거");
            }
        });
        binding.viewNoVideoAd.tvNoVideoAdOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the no-video panel, then closes the dialog; this is the only way out once
                // a load or show has failed.
                binding.viewNoVideoAd.getRoot().setVisibility(View.GONE);
                finish();
            }
        });
    }

    /* ========================= Custom methods =========================*/
    public final void finishIfNoAd(){
        // isShowAD false means ads are already off, so there is nothing left to remove.
        if(!adSettings.isShowAD()){
            finish();
        }
    }

    /**
     * 광고 요청 Request
     * @param unitId 유닛 아이디
     * @return 광고 요청
     */
    public final FineADRequest buildAdRequest(String unitId) {
        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement("reward_video");
        // The expire-load delay is 30 * 1000 = 30000 ms.
        builder.setExpireLoadDelay(30 * 1000);
        builder.setUserIdForReward(buildRewardUserId());
        // 유닛 아이디 설정
        if(!TextUtils.isEmpty(unitId)) builder.setSingleAD(unitId);

        return builder.build();
    }

    /**
     * 보상 설정
     * @return {userId : USERID}
     */
    public final String buildRewardUserId(){
        // The result is a JSON object string with one "userId" property holding a fixed value,
        // attached to the request as the reward user id.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", "1eqsabdd");
        return jsonObject.toString();
    }

    /**
     * 광고 횟수 제한 판단
     * @param adShownCount 현재 광고 시청 횟수
     * @return 광고 횟수 제한 여부
     */
    public final boolean isAdLimitReached(int adShownCount){
        // With the limit at 2, a count of 1 returns false and a count of 2 or more returns true.
        return adShownCount >= CNT_SHOW_ADMISSION_COMPLETE;
    }

    /**
     * 광고 설정 미리 로딩 처리
     */
    public final void loadRewardAd(){

        // Preloads only. onADLoaded does nothing, and a load failure replaces the main card with
        // the no-video panel. Showing happens later through adListener.
        fineAD = new FineAD.Builder(this).setADRequest(buildAdRequest("")).build();
        fineAD.load(new FineADListener.SimpleFineADListener() {
            @Override
            public void onADLoaded(FineADData data) {
            }

            @Override
            public void onADFailed(FineADError error) {
                Logger2.error(RemoveADActivity.class.getSimpleName(), "loadVideoAD >>> onADFailed");
                showNoVideoAd();
            }
        });
    }

    public final void applyAdStopMin(){
        try{
            FineADConfig remoteConfig = FineADConfig.getInstance(this);
            int adStopTimeMinConfig = remoteConfig.getAdStopMin();
            // Only a positive remote value replaces adStopTimeMin; zero or a negative value keeps
            // the stored one. Any exception is printed and swallowed, so the dialog still opens.
            if(adStopTimeMinConfig > 0) adSettings.adStopTimeMin = adStopTimeMinConfig;
            Logger2.error(RemoveADActivity.class.getSimpleName(), "AdStopMin : " + adStopTimeMinConfig);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public final void updateAdCountText(){
        int showCount = adSettings.getShowVideoADCount();
        // A stored count of 1 shows "1 / 2" with the one-more explanation. Counts of 0, or above
        // 2, hide the counter and show the plain explanation.
        if(showCount > 0 && showCount <= CNT_SHOW_ADMISSION_COMPLETE){
            String adCountStr = showCount + " / " + CNT_SHOW_ADMISSION_COMPLETE;
            binding.tvRemoveAdShowCount.setText(adCountStr);
            binding.tvRemoveAdShowCount.setVisibility(View.VISIBLE);

            binding.tvRemoveAdExplain.setText(
                    getString(StringResources.translate_remove_ad_explain_one_more, adSettings.adStopTimeMin));
        }else {
            binding.tvRemoveAdShowCount.setVisibility(View.GONE);

            binding.tvRemoveAdExplain.setText(
                    getString(StringResources.translate_remove_ad_explain, adSettings.adStopTimeMin));
        }
    }

    public final void createAdListener(){
        adListener = new FineADListener.SimpleFineADListener() {
            @Override
            public void onADFailed(FineADError fineADError) {
                try{
                    // waitingReward is set by the video button, so a failure during a user-started
                    // show leads to the no-video panel. Any other failure only shows the loading
                    // overlay.
                    if(waitingReward) {
                        showNoVideoAd();
                        videoRequested = false;
                    }else{
                        showLoadingView();
                    }
                    Logger2.error(RemoveADActivity.class.getSimpleName(), "onADFailed >>> fineADError : " + fineADError.errorMessage);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClosed() {
                Logger2.error(RemoveADActivity.class.getSimpleName(), "onAdClosed >>> mCurrentADShownCnt : " + currentShownCount + "\tmPreviousADShownCnt : " + previousShownCount);
                // The two counters differ only if onUserEarnedReward ran during this show; closing
                // early leaves them equal and just clears videoRequested. Example: stored 0, show
                // gives 0/0, reward makes current 1, close shows the next ad; that show resets
                // both to 1, reward makes it 2, close completes.
                if(previousShownCount < currentShownCount) {
                    // 광고 시청 완료 팝업 클릭
                    if (isAdLimitReached(currentShownCount)) {
                        // [Make Message] 광고 시청 완료 팝업 출력
                        AppPreferences.getInstance(RemoveADActivity.this).setRemoveAD(true);
                        // The toast shows adStopTimeMin, which may have been updated from remote
                        // config in onCreate.
                        ViewHelper.showCenterToast(RemoveADActivity.this, getString(StringResources.translate_remove_ad_completed, adSettings.adStopTimeMin));
                        // Resets the stored video count once ads are off, so a later visit starts
                        // counting again.
                        adSettings.initShowVideoADCount();
                        AnalyticsHelper.getInstance(RemoveADActivity.this).writeLog("광고제거_팝업_시청완료");
                        finish();
                    } else { // 광고 시청 팝업 클릭
                        // 광고 동영상 표시
                        scheduleRewardAdShow();
                    }
                }
                // Runs on every close, whether or not a reward was earned.
                videoRequested = false;
            }

            @Override
            public void onUserEarnedReward(String rewardType) {
                Logger2.error(RemoveADActivity.class.getSimpleName(), "onUserEarnedReward");
                // Persisting at once keeps the reward even if the activity is destroyed before
                // onAdClosed arrives.
                ++currentShownCount;
                adSettings.setShowVideoADCount(currentShownCount);
            }
        };
    }

    /**
     * Show loading view 
     * @see ActivityRemoveAdBinding#flRemoveAdLoadingContainer
     */
    public final void showLoadingView(){
        binding.flRemoveAdLoadingContainer.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * 잠시 후 보상형 광고 표시
     */
    public final void scheduleRewardAdShow(){
        // The no-argument Handler posts to the calling thread's looper; the 100 ms delay lets the
        // closed ad finish before the next show is requested.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showRewardAd();
            }
        }, 100);
    }

    /**
     * 보상형 광고 표시
     */
    public final void showRewardAd(){
        // Both counters start at the stored count; onAdClosed detects a new reward by current
        // exceeding previous.
        previousShownCount = currentShownCount = adSettings.getShowVideoADCount();
        // fineAD was built in onCreate by loadRewardAd, so it is set before any button click or
        // delayed show reaches here.
        fineAD.show(this, adListener);
    }

    /**
     * Shows no video AD layout
     * @see ActivityRemoveAdBinding#viewNoVideoAd
     */
    public final void showNoVideoAd(){
        // The panel takes the place of the main card; its OK button is then the way out.
        binding.viewNoVideoAd.getRoot().setVisibility(View.VISIBLE);
        binding.cvRemoveAdContainer.setVisibility(View.GONE);
    }

    /**
     * Hides loading
     * @see ActivityRemoveAdBinding#flRemoveAdLoadingContainer
     */
    public final void hideLoading(){
        binding.flRemoveAdLoadingContainer.getRoot().setVisibility(View.GONE);

    }
}
