package com.lantatix.finead.data;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lantatix.common.data.GSONData;
import com.lantatix.common.util.Logger;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADStyle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ad 요청 정보
 */
public class FineADRequest extends GSONData {

    //광고 닫은후 로드 딜레이
    public final static long DEFAULT_EXPIRE_LOAD_DELAY = 1000 * 3;
    //광고 닫은후 로드 딜레이 (ADMOB)
    public final static long DEFAULT_EXPIRE_LOAD_DELAY_ADMOB = 3600L;
    /**
     * DEFAULT_EXPIRE_LOAD_DELAY is 1000 * 3 = 3000, and this one is 1000 * 5 = 5000. None of them
     * is applied in this class; expire_load_delay stays 0 until setExpireLoadDelay sets it.
     */
    public final static long CLOSE_EXPIRE_LOAD_DELAY = 1000 * 5;

    private String adPlacement; //광고 코드. 예 : custom_screen_interstitial
    private String adPlatformCode; //광고 플랫폼 코드 (ex: FineADPlatform.TPMN, FineADPlatform.ADMOB 등)
    private final HashMap<String, String> mExtraDataMap;

    private int adSize; // 광고 배너 사이즈
    private int adFormat; // 광고 형식

    private boolean isSingleAD; //단일광고(한개의 플랫폼광고만 등록한다.)
    private FineADView fineADView; //광고 출력할 컨테이너
    private long expire_load_delay; //광고 닫은후 로드 딜레이

    private boolean isHideRemoveAD; //광고 제거하기 메뉴를 출력하거나 안한다.
    private FineADStyle fineADStyle; //광고창 스타일

    private boolean isShowLoading; //로딩화면이 자동으로 나타나거나 사라지도록 한다.
    private boolean isKeyboardTop; //Banner 형태의 광고창이 키보드를 따라 움직이도록 한다.(Keyboard 기능사용에서) 

    private String userIdForReward;

    private ArrayList<String> mIgnorePlatformCodes; //지정한 광고들을 출력시키지 않는다.

    private boolean isShowADForce; //광고 출력강제

    public FineADRequest() {
        adSize = FineADSize.BANNER;
        isSingleAD = false;
        // -1 marks the format as unset. getADFormat derives a format from the placement, and
        // build() warns while the value is still -1.
        adFormat = -1;
        isShowADForce = false;
        expire_load_delay = 0;
        isHideRemoveAD = false;
        isShowLoading = false;
        isKeyboardTop = false;
        mIgnorePlatformCodes = new ArrayList<String>();
        mExtraDataMap = new HashMap<String, String>();

    }

    /**
     * 광고요청시 제외대상 플랫폼코드를 추가한다.
     */
    public void addIgnoreADPlatform(String platformCode) {
        // Null or empty codes are skipped, and duplicates are kept.
        if (!TextUtils.isEmpty(platformCode) && mIgnorePlatformCodes != null) {
            mIgnorePlatformCodes.add(platformCode);
        }
    }

    @Override
    public FineADRequest clone() {

        // The copy goes through the Builder, so build() runs again: a request with loading enabled
        // and a container shows the loading screen once more. getADFormat resolves an unset format
        // first, so the copy always carries a concrete format.
        Builder builder = new Builder();
        builder.setADPlacement(getADPlacement());
        builder.setADSize(getADSize());
        builder.setADFormat(getADFormat());
        builder.setSingleAD(getTargetPlatformCode());
        builder.setADContainer(getFineADView());
        builder.setExpireLoadDelay(getExpireLoadDelay());
        builder.setFineADStyle(getFineADStyle());
        builder.setHideRemoveAD(isHideRemoveAD());
        builder.setShowADForce(isShowADForce());
        builder.setUserIdForReward(getUserIdForReward());
        builder.showLoading(isShowLoading());
        builder.setKeyboardTop(isKeyboardTop());
        builder.request.setIgnoreADPlatform(mIgnorePlatformCodes);

        for(String key : mExtraDataMap.keySet()) {
            builder.addExtraData(key, mExtraDataMap.get(key));
        }
        return builder.build();
    }

    /**
     * 광고형식을 반환한다.
     * 설정되지 않았으면 광고 코드로부터 판단한다.
     */
    public int getADFormat() {
        // The derived value is stored, so it is worked out once and later placement changes do not
        // alter it. Checks run in order and the first match wins. "close_interstitial" gives 2
        // because interstitial is tested before close. A placement with no keyword, or no
        // placement at all, gives 0.
        if (adFormat == -1) {
            adFormat = 0;

            if (!TextUtils.isEmpty(adPlacement)) {
                if (adPlacement.contains("banner")) {
                    adFormat = 0;
                } else if (adPlacement.contains("interstitial")) {
                    adFormat = 2;
                } else if (adPlacement.contains("close")) {
                    adFormat = 1;
                } else if (adPlacement.contains("reward")) {
                    adFormat = 4;
                } else if (adPlacement.contains("icon")) {
                    adFormat = 5;
                } else if (adPlacement.contains("minigame")) {
                    adFormat = 2;
                }
            }
        }

        // Logged at error level on every call.
        Logger.e("FineAD", "getADFormat(" + adPlacement + ")adFormat : " + adFormat);
        return adFormat;
    }

    /**
     * 광고 코드를 반환한다.
     */
    public String getADPlacement() {
        return adPlacement;
    }

    /**
     * 배너광고 사이즈를 반환한다.
     */
    public int getADSize() {
        return adSize;
    }

    /**
     * 닫기 버튼으로 닫을시 광고 로드 딜레이 시간을 반환한다.
     */
    public long getExpireLoadDelay() {
        return expire_load_delay;
    }

    /**
     * 추가 데이터를 반환한다.
     */
    public String getExtraData(String key) {
        // A key that was never added returns null.
        if (mExtraDataMap.containsKey(key)) {
            return mExtraDataMap.get(key);
        }
        return null;
    }

    /**
     * 광고창 스타일 객체를 반환한다.
     */
    public FineADStyle getFineADStyle() {
        return fineADStyle;
    }

    /**
     * 광고 출력화면을 반환한다.
     */
    public FineADView getFineADView() {
        return fineADView;
    }

    /**
     * 단일광고 플랫폼코드를 반환한다.
     */
    public String getTargetPlatformCode() {
        return adPlatformCode;
    }

    /**
     * 보상광고를 요청한 USER ID
     */
    public String getUserIdForReward() {
        return userIdForReward;
    }

    /**
     * 광고를 요청할수 있는지 체크한다.
     */
    public final boolean isCanShowAD(boolean isShowADByPlan) {
        // True whenever the request is forced, whatever the plan flag says.
        return (isShowADForce() || isShowADByPlan) ? true : false;
    }

    /**
     * 광고창 제거메뉴를 출력할지 체크한다.
     */
    public boolean isHideRemoveAD() {
        return isHideRemoveAD;
    }

    /**
     * 플랫폼의 광고를 무시할지 체크한다.
     */
    public boolean isIgnoreADPlatform(String platformCode) {
        return mIgnorePlatformCodes.contains(platformCode);
    }

    /**
     * 키보드를 따라다니는 광고창인지 체크한다.
     */
    public boolean isKeyboardTop() {
        return isKeyboardTop;
    }

    /**
     * 광고를 강제로 출력하는지 체크한다.
     */
    public boolean isShowADForce() {
        return isShowADForce;
    }

    /**
     * 로딩화면을 보여주는지 체크한다.
     */
    public boolean isShowLoading() {
        return isShowLoading;
    }

    /**
     * 단일광고인지 체크한다.
     */
    public boolean isSingleAD() {
        return isSingleAD;
    }

    /**
     * FineADView설정한다.
     */
    public void setADContainer(FineADView fineADView) {
        this.fineADView = fineADView;
    }

    /**
     * 광고요청시 제외대상 플랫폼 목록을 설정한다.
     */
    public void setIgnoreADPlatform(ArrayList<String> mIgnorePlatformCodes) {
        // Clearing comes first, so passing null leaves no ignored platforms. The elements are
        // copied, so later changes to the passed list do not affect this request.
        this.mIgnorePlatformCodes.clear();
        if (mIgnorePlatformCodes != null) {
            this.mIgnorePlatformCodes.addAll(mIgnorePlatformCodes);
        }
    }

    /**
     * 한개의 플랫폼 광고만 로드하고자 할때 플랫폼 코드를 설정한다
     */
    public void setSingleAD(String adPlatformCode) {
        // A null or empty code leaves the previous code and flag unchanged. Once set, isSingleAD
        // never returns to false through this method.
        if (!TextUtils.isEmpty(adPlatformCode)) {
            this.adPlatformCode = adPlatformCode;
            this.isSingleAD = true;
        }
    }



    /**
     * Setters write into one shared request, and build() returns that same object. Calls made
     * after build() therefore change the request already returned.
     */
    public static class Builder {

        public final FineADRequest request = new FineADRequest();

        /**
         * 추가 데이터를 설정한다.
         */
        public Builder addExtraData(String key, String value) {
            // An empty key is ignored, but a null value is still stored.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key)) {
                request.mExtraDataMap.put(key, value);
            }
            return this;
        }

        public FineADRequest build() {
            //광고포멧정보를 확인한다.
            if(request.adFormat == -1){
                Logger.e("FineAD", "Warning ::: please add setADFormat() !!!!!");
            }

            // The loading screen appears as soon as the request is built, and only when a
            // container is set.
            if(request.isShowLoading && request.fineADView != null){
                request.fineADView.showLoading(request.fineADView.getContext());
            }

            return request;
        }

        /**
         * 광고 출력강제
         */
        public Builder setShowADForce(boolean isShowADForce) {
            request.isShowADForce = isShowADForce;
            return this;
        }

        /**
         * 광고 출력 컨테이너를 설정한다.
         */
        public Builder setADContainer(FineADView view) {
            request.fineADView = view;
            return this;
        }

        /**
         * 광고 코드를 설정한다.
         */
        public Builder setADPlacement(String placement) {
            request.adPlacement = placement;
            return this;
        }

        /**
         * 광고 형식을 설정한다.
         */
        public Builder setADFormat(int format) {
            request.adFormat = format;
            return this;
        }

        public Builder setADSize(int size) {
            request.adSize = size;
            return this;
        }

        /**
         * 광고 닫은후 로드 딜레이 값을 설정한다.
         */
        public Builder setExpireLoadDelay(long expire_load_delay) {
            request.expire_load_delay = expire_load_delay;
            return this;
        }

        /**
         * 광고창 style 객체를 설정한다.
         */
        public Builder setFineADStyle(FineADStyle fineADStyle) {
            request.fineADStyle = fineADStyle;
            return this;
        }

        /**
         * 광고창 제거 메뉴 출력여부 설정한다.
         */
        public Builder setHideRemoveAD(boolean isHideRemoveAD) {
            request.isHideRemoveAD = isHideRemoveAD;
            return this;
        }

        /**
         * 키보드를 따라다니는 광고창인지 설정한다.
         */
        public Builder setKeyboardTop(boolean isKeyboardTop) {
            request.isKeyboardTop = isKeyboardTop;
            return this;
        }

        /**
         * 보상광고용 설정한다. (아무 동작도 하지 않는다.)
         */
        public Builder setRewardImageDrawable(@Nullable Drawable mainDrawable, @Nullable Drawable endcardDrawable) {
            return this;
        }

        /**
         * 단일광고 플랫폼코드를 설정한다.
         */
        public Builder setSingleAD(String platformCode) {
            request.setSingleAD(platformCode);
            return this;
        }

        /**
         * 보상광고용 설정한다.
         */
        public Builder setUserIdForReward(String userId) {
            request.userIdForReward = userId;
            return this;
        }

        /**
         * 로딩화면을 출력할지 설정한다.
         */
        public Builder showLoading(boolean isShowLoading) {
            request.isShowLoading = isShowLoading;
            return this;
        }

    }
}
