package com.lantatix.finead.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADError;

import java.util.HashMap;

/**
 * 광고 삽입 구성 정보 관리 Class
 */
public class FineADPlacer {

    /**
     * The view type FineADRecyclerAdapter gives ad rows and checks for when it creates their holders.
     */
    public static final int AD_VIEW_TYPE = -1;
    public static final int CONTENT_VIEW_TYPE = 0;

    private final static String logTag = FineADPlacer.class.getSimpleName();

    /**
     * 광고 삽입 주기
     */
    private int adInterval = 3;

    private FineADRecyclerLoader recyclerLoader;
    private FineADListener adListener;
    private OnADLoadListener onADLoadListener;

    /** Told when the ad of a list position loaded (with its view) or failed. */
    public interface OnADLoadListener {
        void onADLoaded(FineADView adView, int position);

        void onADFailed();
    }
    private FineADRecyclerAdapter.ListADLoad listADLoad;

    /**
     * 마지막 광고 삽입 여부
     */
    private boolean suppressTrailingAd = false;

    /**
     * 광고 처리된 리스트 사이즈
     */
    private int adjustedCount = 0;

    /**
     * 광고 리스트 아이템 높이
     */
    private int itemHeight = 0;

    /**
     * 원본 데이터 리스트 사이즈
     */
    private int originalCount = 0;

    /**
     * 광고를 로딩한 Position List
     */
    private HashMap<Integer, Integer> adLoadMap = new HashMap<>();

    /**
     * Position별 로딩된 광고뷰
     */
    private HashMap<Integer, View> adViewMap = new HashMap<>();

    /**
     * 광고 보여질 여부
     */
    private boolean adEnabled = true;

    /**
     * 특정 Position에 삽입된 광고뷰 소비건수
     */
    public int getCountADViewPositionAt(int position) {
        // Treats position + 1 rows as raw and counts the ads among them. With adInterval 3 and a
        // long list, position 4 gives 6 - 5 = 1 ad, so its original position is 3.
        int rawCount = position + 1;
        int resultCount = getAdjustedCount(rawCount, adInterval, true);
        return resultCount - rawCount;
    }

    /**
     * Reads the field adjustedCount, not the local of the same name in getAdjustedCount. True when
     * itemCount falls in the last adInterval-sized block of the whole adjusted list, or later.
     * With adInterval 3 and 7 rows, counts 6 to 8 qualify.
     */
    private boolean isBeyondAdjustedCount(int itemCount, int interval) {
        return (itemCount / interval) >= (adjustedCount / interval);
    }

    /**
     * 삽입된 광고뷰 Count
     * @param checkAll true : XX번째 entry 계산 시, 광고 삽입 여부 결정 : DESC
     */
    public int getAdjustedCount(int rawCount, int interval, boolean checkAll) {
        if(rawCount == 0)
            return 0;
        if (!adEnabled) {
            return rawCount;
        }

        // With checkAll false, rawCount is a data-item count, and each block holds adInterval - 1
        // items plus one ad.
        if (!checkAll)
            interval = interval - 1;

        // An interval of 1 with checkAll false becomes 0. Returning here also keeps the division
        // below from dividing by zero.
        if (interval <= 0 || rawCount < interval)
            return rawCount;
        int trailingAdCount = rawCount / interval;
        int adjustedCount = rawCount + trailingAdCount;
        // When suppressTrailingAd is true no correction runs, so a final full block is followed by
        // an ad. With adInterval 3, 4 items give 6 rows.
        if (!suppressTrailingAd) {
            if (checkAll) {
                if (isBeyondAdjustedCount(rawCount, interval) && adjustedCount > 0) {
                    adjustedCount--;
                }
            } else {
                // Worked example: adInterval 3 and 6 items give interval 2 and 6 + 3 = 9. One is
                // taken off here and one below, giving 7 rows: content, content, ad, then four
                // content rows, because the ad in the last block is dropped.
                if (adjustedCount > 0 && rawCount != interval && (rawCount % interval) == 0) {
                    adjustedCount--;
                }

                if (adjustedCount > 0) {
                    adjustedCount--;
                }
            }
        }
        return adjustedCount;
    }

    /**
     * 광고로 처리된 총 아이템 수
     */
    public int getAdjustedCount() {
        return adjustedCount;
    }

    /**
     * 광고가 삽입된 position으로 처리
     */
    public int getAdjustedPosition(int position) {
        if (!adEnabled) {
            return position;
        }
        //screen에 보여지는 총 아이템 수
        int adjustedCount = adInterval > 1 ? position + 1 + position / (adInterval - 1) : position + 1;
        //광고가 삽입될 position이면 보정된 position 사용
        int adjustPosition = adjustedCount - 1;
        // When the ad slot just before this row is dropped as a trailing ad, step back one row.
        if (adInterval > 1 && !suppressTrailingAd && position >= adInterval - 1
                && !isPlacedAd(adjustPosition - position % (adInterval - 1) - 1))
            adjustPosition--;

        Logger.e(logTag, "getAdjustedPosition >>> originalPosition : " + position + "\tadjustedCount : " + adjustedCount + "\tadjustPosition : " + adjustPosition);
        // Clamps to the last row so a notification never targets a position at or past
        // getItemCount.
        if (adjustPosition >= this.adjustedCount) {
            adjustPosition = this.adjustedCount - 1;
        }
        return adjustPosition;
    }

    /**
     * 광고 아이템 높이
     */
    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * adjustPosition으로 원본 position을 얻는다
     */
    public synchronized int getOriginalPosition(int adjustPosition) {
        if (!adEnabled)
            return adjustPosition;
        return adjustPosition - getCountADViewPositionAt(adjustPosition);
    }

    /**
     * FineADPlacer ADD VIEW 삽입
     */
    private void attachAdView(ViewGroup adContainer, View adView) {
        // A null view leaves the container as it is.
        if (adView != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void notifyAdLoaded(boolean settedVisibility, int position) {
        Logger.e(logTag, "position("+position+") / notifyADLoaded("+settedVisibility+")");
        if (listADLoad != null) {
            listADLoad.onLoadAD(settedVisibility, position);
        }
    }

    /**
     * 광고뷰에서 FineADView가 존재하는지 판단
     */
    private boolean hasRealAd(ViewGroup container) {
        try {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = container.getChildAt(i);
                // Only the first FineADView child is checked.
                if (child instanceof FineADView) {
                    return ((FineADView) child).hasADData();
                }
            }
        } catch (Exception e){
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * true : 광고 노출됨
     * false : 광고 노출 안됨
     */
    public boolean isPlacedAd(int position) {
        if (!adEnabled) {
            return false;
        }

        // Position 0 is never an ad. With adInterval 3, ads sit at 2, 5, 8 and so on.
        boolean isPlacedAd = position > 0 && (position + 1) % adInterval == 0;

        // With suppressTrailingAd false, an ad slot inside the last block shows content instead,
        // matching the count from getAdjustedCount.
        if (isPlacedAd
                && !suppressTrailingAd
                && isBeyondAdjustedCount(position + 1, adInterval)) {
            isPlacedAd = false;
        }
        return isPlacedAd;
    }

    /**
     * 광고 삽입
     */
    public void bindAdView(final int position, View rootView) {
        final ViewGroup container = (ViewGroup) rootView;
        Logger.e(logTag, "bindAdView : " + position);

        // A position loads once until init clears the map or the load fails. Rebinding the row
        // while scrolling, maybe into another holder, requests no other ad: it gets back the ad
        // loaded for it, or the placeholder while that loads.
        if (adLoadMap.containsKey(position)) {
            Logger.e(logTag, "mADLoadMap.containsKey("+position+") : return");
            View adView = adViewMap.get(position);
            if (adView != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            attachAdView(container, adView != null ? adView : recyclerLoader.getDefaultView());
            return;
        }
        adLoadMap.put(position, 1);

        // The placeholder is shown only while no FineADView with data sits in the container.
        if (!hasRealAd(container)) {
            Logger.e(logTag, "!hasRealAD : addDefaultView");
            // recyclerLoader must be set through the Builder before any ad row binds.
            attachAdView(container, recyclerLoader.getDefaultView());
        }
        recyclerLoader.loadFineADView(false, new FineADListener.SimpleFineADListener(){
            @Override
            public void onADLoaded(FineADView fineADView) {
                adViewMap.put(position, fineADView);
                attachAdView(container, fineADView);
                if (onADLoadListener != null) {
                    onADLoadListener.onADLoaded(fineADView, position);
                }
            }
            @Override
            public void onADFailed(FineADError error) {
                super.onADFailed(error);
                if (onADLoadListener != null) {
                    onADLoadListener.onADFailed();
                }
                notifyAdLoaded(false, position);
                // Removing the key lets the next bind of this row retry.
                adLoadMap.remove(position);
                if (adListener != null) {
                    adListener.onADFailed(error);
                }
            }
        });
    }


    /**
     * 사용된 모든 리소스 해지
     */
    public void destroy() {
        init();
    }

    /**
     * Recycler 광고 자동 갱신을 위한 화면 전환, 종료등에서 리소스 해지 용
     */
    public void init() {
        // Clearing the map makes every ad row request a new ad on its next bind.
        if (recyclerLoader != null) {
            recyclerLoader.onDestroy();
        }

        if (adLoadMap != null)
            adLoadMap.clear();
        adViewMap.clear();
    }

    /**
     * 원본 아이템 수로 광고 처리된 아이템 수 갱신
     */
    public void setItemCount(int originalCount) {
        Logger.e("FineADRecyclerAdapter", "setItemCount originalCount : " + originalCount);
        this.originalCount = originalCount;
        // Computed only here. getItemCount and isPlacedAd rely on it, so call this again whenever
        // the data size changes.
        adjustedCount = getAdjustedCount(originalCount, adInterval, false);
    }

    public void setListADListener(FineADRecyclerAdapter.ListADLoad listADLoad) {
        this.listADLoad = listADLoad;
    }

    public FineADPlacer() {
    }

    /**
     * FineADPlacer 생성 Builder
     */
    public static class Builder {

        private final Context context;

        private final FineADPlacer placer;

        public Builder(Context context) {
            super();
            this.context = context;
            placer = new FineADPlacer();
        }

        public Builder addOnADLoadListener(FineADListener listener) {
            placer.adListener = listener;
            return this;
        }

        public Builder addOnADLoadListener(OnADLoadListener listener) {
            placer.onADLoadListener = listener;
            return this;
        }

        public Builder setFineADRecyclerLoader(FineADRecyclerLoader loader) {
            placer.recyclerLoader = loader;
            placer.recyclerLoader.setOnLifecycle(false);
            // adEnabled is fixed when the loader is set. When it is false, positions map one to
            // one and no ads are placed.
            placer.adEnabled = loader.getFineADRequest().isCanShowAD(FineADConfig.getInstance(context).isEnableAD());
            return this;
        }

        /**
         * 광고 높이 고정 처리
         */
        public Builder setItemHeight(int itemHeight) {
            placer.itemHeight = itemHeight;
            return this;
        }

        /**
         * 기본값으로 마지막 광고 제외
         */
        public Builder setTermADCount(int adInterval) {
            placer.adInterval = adInterval;
            // This overload always clears suppressTrailingAd.
            placer.suppressTrailingAd = false;
            return this;
        }

        /**
         * 간격에 따른 광고 삽입
         * @param adInterval 한번 노출 후 다음 노출까지의 아이템 개수
         * @param suppressTrailingAd true : 마지막 아이템이 끝나도 광고 삽입
         *                           false : 마지막 아이템이 끝나면 광고 제외
         */
        public Builder setTermADCount(int adInterval, boolean suppressTrailingAd) {
            placer.adInterval = adInterval;
            placer.suppressTrailingAd = suppressTrailingAd;
            return this;
        }

        public FineADPlacer build() {
            return placer;
        }
    }


}
