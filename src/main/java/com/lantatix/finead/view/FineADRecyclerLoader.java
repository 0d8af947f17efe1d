/*
 * Builds, caches and hands out list ads for one screen, with settings filled in through Builder.
 * loadFineADView first asks loadFromChain for a cached ad from the chain's platforms, and
 * loadFromCache rotates through each platform's ads using platformIndexes. On a miss it starts an
 * asynchronous load whose LiveData results are appended to adList and clear isADLoading, and it
 * reports success or failure unless showAfterLoad is false. When the context is an
 * AppCompatActivity and auto refresh is on, each resume runs refreshAD, which destroys the cached
 * ads and loads again.
 */
package com.lantatix.finead.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADChain;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADChainData;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.util.BaseLifeCycleOwner;
import com.lantatix.finead.util.FineADAsyncManager;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.style.FineADNativeStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Instances come only from Builder because the constructor is private; a context that is not an
 * AppCompatActivity never gets resume refreshes.
 */
public class FineADRecyclerLoader {

    final static String TAG = FineADRecyclerLoader.class.getSimpleName();
    private Context context;

    /**
     * Holds the next round-robin position per platform code. A missing entry reads as index 0.
     */
    final private HashMap<String, Integer> platformIndexes = new HashMap<>();
    final private WeakHashMap<String, Integer> platformFailCounts = new WeakHashMap<>();
    private FineADRequest adRequest;
    private FineADListener listener;
    private FineADManager adManager;

    /**
     * 동시에 최대 광고를 로드하는 플랫폼의 개수 (Builder로 설정하며 기본값은 : 2)
     */
    private int maxPlatformCount = 2;
    /**
     * 광고 로드 실패 제한 카운트
     */
    private int maxLoadFailCount = 3;

    /**
     * 아이콘 광고 사용 여부
     */
    private boolean useIconAD = true;

    /**
     * Used only when above 0, and then passed to the icon ad manager in createIconADView.
     */
    private float iconADSizeRatio = 0;
    /**
     * -1 means no color was set; any other value recolors the built-in default icon background in
     * getDefaultView.
     */
    private int defaultADViewBGColor = -1;

    /**
     * 0 leaves the container's padding untouched; any other value is applied to all four sides.
     */
    private int defaultADViewPadding = 0;
    /**
     * A layout resource id; 0 selects the built-in default layout, and only that layout gets the
     * color, padding and icon sizing.
     */
    private int defaultADView = 0;
    /**
     * Overwritten from the request in setFineADRequest; false makes every loadFineADView call fail
     * with ERROR_DISABLE_AD.
     */
    private boolean canShowAD = true;

    /**
     * Kept so that refreshAD reloads with the caller's last choice.
     */
    private boolean showAfterLoad = true;
    /**
     * Starts true, so refreshAD does nothing until a first async load reports data or an error; a
     * cache hit never changes it.
     */
    private boolean isADLoading = true;
    private ArrayList<FineADData> adList = new ArrayList<>();
    /**
     * Checked both when the delayed observer registration runs and on every refresh.
     */
    private boolean onLifecycle = true;
    private LifecycleObserver lifecycleObserver;
    /**
     * Time in milliseconds of the last auto refresh, 0 until the first one;
     * FineADChain.isCanAutoRefresh decides from it.
     */
    private long lastRefreshTime = 0L;

    public static class Builder {
        private FineADRecyclerLoader loader;
        private Context context;

        public Builder(Context context) {
            // The loader is created here, so its constructor's 500 ms registration timer starts
            // when the Builder is created, not at build.
            this.loader = new FineADRecyclerLoader(context);
            this.context = context;
        }

        /**
         * 광고 요청 설정
         */
        public Builder setFineADRequest(FineADRequest adRequest) {
            // A null request is ignored, leaving adRequest null and canShowAD at true;
            // loadFineADView dereferences adRequest when the cache misses.
            if (adRequest != null) {
                loader.adRequest = adRequest.clone();
                // Combines the request with the global enable flag from FineADConfig; this is
                // computed once, here.
                loader.canShowAD = loader.adRequest.isCanShowAD(FineADConfig.getInstance(context).isEnableAD());
            }
            return this;
        }

        /**
         * 동시에 최대 광고를 로드하는 플랫폼의 개수 설정 (기본값은 : 2)
         */
        public Builder setMaxPlatformCount(int count) {
            // Read by loadFromCache: with the default 2, a platform needs at least two cached ads
            // before loadFineADView serves one from the cache.
            loader.maxPlatformCount = count;
            return this;
        }

        public Builder setUseIconAD(boolean useIconAD) {
            loader.useIconAD = useIconAD;
            return this;
        }

        public Builder setMaxLoadFailCount(int count) {
            loader.maxLoadFailCount = count;
            return this;
        }

        public Builder setIconADSizeRatio(float ratio) {
            loader.iconADSizeRatio = ratio;
            return this;
        }

        public Builder setDefaultADViewBGColor(int color) {
            loader.defaultADViewBGColor = color;
            return this;
        }

        public Builder setDefaultADViewPadding(int padding) {
            loader.defaultADViewPadding = padding;
            return this;
        }

        public Builder setDefaultADView(int adView) {
            loader.defaultADView = adView;
            return this;
        }

        public FineADRecyclerLoader build() {
            // Returns the same instance on every call, so repeated build calls share one loader.
            return loader;
        }
    }

    private FineADRecyclerLoader(Context context) {
        this.context = context;

        this.adManager = new FineADManager.Builder(context).build();

        // new Handler() binds to the calling thread's Looper, so the loader must be built on a
        // Looper thread such as the main thread; a setOnLifecycle(false) made within the 500 ms
        // prevents registration.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onLifecycle && FineAD.isAutoRefresh()
                        && (context instanceof AppCompatActivity)) {
                    // The observer is made once and is removed before being added, so the activity
                    // never holds it twice.
                    if (lifecycleObserver == null) {
                        lifecycleObserver = new LifecycleObserver() {
                            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                            public void onResume() {
                                Logger.e(TAG, "onResume");
                                // Runs on every ON_RESUME of the activity; refreshAD applies the
                                // remaining conditions.
                                refreshAD();
                            }
                        };
                    }
                    ((AppCompatActivity) context).getLifecycle().removeObserver(lifecycleObserver);
                    ((AppCompatActivity) context).getLifecycle().addObserver(lifecycleObserver);
                }
            }
        }, 500);
    }

    /**
     * 광고 플랫폼 인덱스 갯수
     */
    private int countADs(String platformCode) {

        // Counts adList entries whose platform code equals platformCode, e.g. codes [A, B, A] give
        // 2 for A; Collections.frequency also counts null against null.
        ArrayList<String> codeList = new ArrayList<>();
        for (FineADData adData : adList) {
            codeList.add(adData.getPlatformCode());
        }

        return Collections.frequency(codeList, platformCode);
    }

    /**
     * adList 로부터 로드한다.
     */
    private FineADData loadFromChain(FineADChain fineADChain, boolean excludePlatformCheck) {
        if (fineADChain == null) {
            return null;
        }

        // Without excludePlatformCheck the passed chain is only checked for null and then replaced
        // by a fresh chain from makeChain.
        if (!excludePlatformCheck) {
            fineADChain = makeChain();
        }
        ArrayList<FineADChainData> chainArrayList = fineADChain.getLoaderList();

        ArrayList<String> loadedPlatformCodes = getLoadedPlatformCodes();
        // The first platform in chain order with a usable cached ad wins. In exclude mode a miss
        // on a platform not listed by getLoadedPlatformCodes ends the search with null instead of
        // trying later platforms.
        for (FineADChainData data : chainArrayList) {
            String platformCode = data.getPlatformCode();
            FineADData fineADData = loadFromCache(platformCode, excludePlatformCheck);
            if (fineADData != null) {
                return fineADData;
            } else {
                if (excludePlatformCheck) {
                    if (!loadedPlatformCodes.contains(platformCode)) {
                        return null;
                    }
                }
            }
        }

        // Fallback outside exclude mode: any cached ad, picked at random regardless of platform;
        // an empty list gives null.
        if (!excludePlatformCheck) {
            if (adList != null && adList.size() > 0) {
                return adList.get(new Random(System.currentTimeMillis()).nextInt(adList.size()));
            }
        }
        return null;
    }

    /**
     * 연달아서 같은 광고가 나오지 않도록 하기 위해
     */
    private int getCacheIndex(String platformCode) {
        Integer index = platformIndexes.get(platformCode);
        return (index != null) ? index : 0;
    }

    /**
     * adList 에서 platformCode 에 해당하는 광고 데이터중 하나를 리턴한다.
     */
    private FineADData loadFromCache(String platformCode, boolean excludePlatformCheck) {
        if (TextUtils.isEmpty(platformCode)) {
            Logger.e(TAG, "load cache failed (" + platformCode + ") is empty ::: return");
            return null;
        }

        int currentADCount = countADs(platformCode);
        // Example: with maxPlatformCount 2 and one cached ad for this platform, exclude mode
        // returns null, which makes loadFineADView start a new load.
        if (excludePlatformCheck
                && currentADCount < maxPlatformCount
        ) {
            //로드 될때까지 기다려야 하는데 해당 광고가 최대 로드 플랫폼 카운트보다 낮으면 실패
            Logger.e(TAG, "load cache failed (" + platformCode + "/" + currentADCount + ") is under mMaxPlatformCount ::: return");
            return null;
        }

        int idx = getCacheIndex(platformCode);

        //해당 광고 플랫폼 리스트만 가져온다.
        ArrayList<FineADData> subList = new ArrayList<>();
        for (FineADData adData : adList) {
            if (platformCode.equals(adData.getPlatformCode())) {
                subList.add(adData);
            }
        }

        // 해당 플랫폼의 광고 갯수
        int subListSize = subList.size();

        // 리스트 사이즈가 인덱스보다 클경우에만 대상이 있다고 판단
        if (subListSize > idx) {
            // 다음 인덱스를 구한다.
            int nextIdx = idx + 1;
            // Wraps the rotation: with three ads and stored index 2, the ad at 2 is returned and 0
            // is stored, so the next call starts over.
            if (nextIdx >= subListSize) {
                nextIdx = 0;
            }

            // 다음 인덱스를 캐쉬에 저장
            platformIndexes.put(platformCode, nextIdx);

            Logger.e(TAG, "load cache success (" + platformCode + ")");
            // 현재 인덱스의 광고를 리턴
            FineADData adData = subList.get(idx);
            // 해당 광고 데이터는 로그 표시해야 한다.
            adData.setLog(null);
            return adData;
        } else {
            Logger.e(TAG, "load cache failed subListSize(" + subListSize + ")");
            return null;
        }
    }

    private FineADView createADView(FineADData adData) {
        return null;
    }

    /**
     * 아이콘 사이즈를 view 사이즈에 맞게 설정한다.
     */
    private void applyIconSizeToView(final View view, final int width, final int height) {
        if (view != null) {
            // Posting waits for the view's pending work; the icon becomes a square whose side is
            // half the smaller dimension, e.g. 400x300 gives 150x150, and a zero or negative size
            // leaves the params untouched.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (width > 0 && height > 0) {
                        if (width > height) {
                            view.getLayoutParams().width = height / 2;
                            view.getLayoutParams().height = height / 2;
                        } else {
                            view.getLayoutParams().width = width / 2;
                            view.getLayoutParams().height = width / 2;
                        }
                    }
                }
            });
        }
    }

    /**
     * A null view is reported as onADFailed with ERROR_INVALID_LAYOUT; with a null listener
     * nothing is reported.
     */
    private void notifyListener(FineADListener listener, FineADView adView) {
        if (listener != null) {
            if (adView == null) {
                listener.onADFailed(new FineADError.Builder()
                        .setErrorCode(FineADError.ERROR_INVALID_LAYOUT)
                        .build());
            } else {
                listener.onADLoaded(adView);
            }
        }
    }

    /**
     * 광고가 로드된 플랫폼코드 목록을 리턴한다. (현재는 항상 빈 목록)
     */
    private ArrayList<String> getLoadedPlatformCodes() {
        ArrayList<String> codeList = new ArrayList<>();
        return codeList;
    }

    private FineADChain makeChain() {
        // Builds a new FineAD for the current request on every call, so each load and each
        // non-exclude lookup works on a fresh chain.
        FineADChain chain = new FineAD.Builder(context)
                .setADRequest(adRequest)
                .build()
                .makeChain();
        return chain;
    }

    private FineADView createIconADView() {
        FineADView fineADView = (FineADView) ResourceLoader.createInstance(context).inflateLayout("finead_view_item_ad");
        // Only a FineADNativeStyle background is applied; another style type or a null request
        // throws here, is logged, and the inflated background stays.
        try {
            FineADNativeStyle style = (FineADNativeStyle) adRequest.getFineADStyle();
            int backgroundColor = style.getBackgroundColor();
            // 0 keeps the layout's own background.
            if (backgroundColor != 0) {
                fineADView.setBackgroundColor(backgroundColor);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        ViewGroup.LayoutParams fitLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The ratio is only pushed when positive; otherwise the manager keeps its own setting.
        if (iconADSizeRatio > 0) {
            adManager.setIconADSizeRatio(iconADSizeRatio);
        }
        fineADView.addView(adManager.getIconADView(), fitLayoutParams);
        return fineADView;
    }

    /**
     * 기본 광고 레이아웃을 리턴한다.
     */
    public FineADView getDefaultView() {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);

        FineADView fineADView = (FineADView) resourceLoader.inflateLayout("finead_view_item_ad");
        ViewGroup.LayoutParams fitLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // defaultADView 0 picks the built-in layout by name; any other value is inflated as the
        // caller's layout id.
        View adDefaultView = resourceLoader.inflateLayout(defaultADView == 0 ? resourceLoader.layout.get("finead_view_ad_default") : defaultADView);
        fineADView.addView(adDefaultView, fitLayoutParams);

        // Coloring, padding and icon sizing apply only to the built-in layout, because the view
        // names looked up below belong to it.
        if (defaultADView == 0) {
            if (defaultADViewBGColor != -1) {
                View viewBG = resourceLoader.findViewById(adDefaultView, "cl_ad_default_icon");
                viewBG.setBackgroundColor(defaultADViewBGColor);
            }
            final View iconView = resourceLoader.findViewById(adDefaultView, "ad_default_icon");

            //canvas padding 설정
            if (defaultADViewPadding != 0) {
                fineADView.setPadding(defaultADViewPadding, defaultADViewPadding, defaultADViewPadding, defaultADViewPadding);
            }

            // Icon sizing is tried three times: after a post, immediately below, and on every
            // later layout change of the default view.
            adDefaultView.post(new Runnable() {
                @Override
                public void run() {
                    applyIconSizeToView(iconView, fineADView.getMeasuredWidth(), fineADView.getMeasuredHeight());
                }
            });

            // Before the first layout both measured sizes are usually 0, in which case this call
            // changes nothing.
            applyIconSizeToView(iconView, fineADView.getMeasuredWidth(), fineADView.getMeasuredHeight());

            adDefaultView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Uses the default view's new bounds, e.g. 600x200 gives a 100x100 icon.
                    applyIconSizeToView(iconView, right - left, bottom - top);
                }
            });
        }

        return fineADView;
    }

    public FineADRequest getFineADRequest() {
        return this.adRequest;
    }

    /**
     * FineADView 광고뷰를 로드한다.
     */
    public void loadFineADView(FineADListener listener) {
        loadFineADView(true, listener);
    }

    /**
     * FineADView 로딩을 요청 (광고를 미리 로드후 보여줌)
     *
     * @param showAfterLoad 로딩 완료후에 저장된 광고를 보여주는지 여부
     */
    public void loadFineADView(boolean showAfterLoad, FineADListener listener) {
        if (!canShowAD) {
            if (listener != null) {
                listener.onADFailed(new FineADError.Builder()
                        .setErrorCode(FineADError.ERROR_DISABLE_AD)
                        .build());
            }
            return;
        }

        this.showAfterLoad = showAfterLoad;

        // Only the first non-null listener is stored and reused by refreshAD; each call still
        // reports to the listener it was given.
        if (this.listener == null) {
            this.listener = listener;
        }

        FineADChain fineADChain = makeChain();
        // Exclude mode: only a platform that already holds maxPlatformCount cached ads can serve
        // from the cache.
        final FineADData adData = loadFromChain(fineADChain, true);

        FineADView fineADView = createADView(adData);
        // A cache miss with a chain starts an async load; a cache hit skips it and reports
        // straight away.
        if (fineADChain != null && adData == null) {
            final MutableLiveData<FineADData> fineADLiveData = new MutableLiveData<FineADData>();
            final MutableLiveData<FineADError> errorLiveData = new MutableLiveData<FineADError>();
            final FineADRequest requestData = adRequest.clone();

            // Drops platforms listed by getLoadedPlatformCodes from the chain before loading.
            fineADChain.removeADPlatform(getLoadedPlatformCodes());

            FineADAsyncManager.loadListADPlace(context, requestData, fineADChain, fineADLiveData, errorLiveData);

            // Set after the load starts; whichever observer fires first clears it again.
            isADLoading = true;

            //3. 데이터를 부른 곳에서 옵저빙한다.
            fineADLiveData.observe(new BaseLifeCycleOwner(), new Observer<FineADData>() {
                @Override
                public void onChanged(final FineADData fineADData) {
                    // The result is only stored; it is shown on a later call that finds it in the
                    // cache, not reported to the listener here.
                    FineADAsyncManager.removeMutableLiveData(fineADLiveData);
                    adList.add(fineADData);

                    isADLoading = false;
                }
            });

            errorLiveData.observe(new BaseLifeCycleOwner(), new Observer<FineADError>() {
                @Override
                public void onChanged(FineADError fineADError) {
                    // On error both LiveData are detached from the async manager and nothing is
                    // added to adList.
                    FineADAsyncManager.removeMutableLiveData(errorLiveData);
                    FineADAsyncManager.removeMutableLiveData(fineADLiveData);
                    isADLoading = false;
                }
            });

            // With showAfterLoad false a miss reports nothing; the loaded ad waits in adList for a
            // later call.
            if (!showAfterLoad) {
                return;
            }
        }
        // Reached on a cache hit, on a null chain, or on a miss with showAfterLoad true.
        notifyListener(listener, fineADView);
    }

    /**
     * Destroys and forgets every cached ad; platformIndexes keep their positions. refreshAD also
     * calls this before each reload.
     */
    public void onDestroy() {
        Logger.e(TAG, "onDestroy");
        if (adList != null) {
            for (FineADData fineADData : adList) {
                fineADData.destroy();
            }
            adList.clear();
        }
    }

    /**
     * false stops auto refresh at the next check without removing an observer that is already
     * registered.
     */
    public void setOnLifecycle(boolean resume) {
        this.onLifecycle = resume;
        Logger.e(TAG, "onResume ::: setOnLifecycle :: " + resume);
    }

    /**
     * 자동 리프레쉬
     */
    private void refreshAD() {
        Logger.e(TAG, "onResume ::: refreshAD isADLoading ::: " + isADLoading);
        // All three must hold: lifecycle refresh enabled, the chain's time check passes for
        // lastRefreshTime, and no load in progress.
        if (onLifecycle && FineADChain.isCanAutoRefresh(lastRefreshTime) && !isADLoading) {
            Logger.e(TAG, "onResume ::: refreshAD load New AD");
            // Stamped before reloading, so the next time check counts from the start of this
            // refresh.
            lastRefreshTime = System.currentTimeMillis();
            onDestroy();
            loadFineADView(showAfterLoad, listener);
        }
    }
}
