/*
 * Manages the banner ad shown above the keyboard. The constructor builds a CustomAdViewHolder that
 * inflates the ad layout into the given container and wraps a FineADView in an AdContainer.
 * request() reads the configuration and runs the can-show check on a background thread, stores the
 * placement and size, and then posts loadAd to the handler, so the FineAD SDK is built and loaded
 * on the thread that created the manager. A failed load clears the holder and reports false to the
 * AdViewManagerListener, and the close button suspends ads for a configured number of seconds.
 * Lifecycle calls go to the current FineAD instance, and detaching the ad container stops loading
 * and destroys that instance.
 */
package com.obdevan.keyboard.finead;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.finead.data.Configurations;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.EventLogger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;

public class FineAdKbdTopManager {
    public Context context;
    public View container;
    public AdViewManagerListener listener;
    public CustomAdViewHolder adViewHolder;
    public Configurations configurations;
    /**
     * Set true by loadAd and cleared when the AdContainer detaches; animateAdIn does nothing
     * unless it is true.
     */
    public boolean loading;
    public FineAD fineAd;
    public Handler handler;
    /**
     * placement and adSize are written on request's background thread and read by createAdRequest
     * when loadAd builds the request.
     */
    public String placement;
    public int adSize = 0;


    /**
     * onAdResult gets false when a load fails or the user suspends ads; showAdView(false) is sent
     * by hideKbdTopBanner.
     */
    public interface AdViewManagerListener {
        public void onAdResult(FineAdKbdTopManager manager, boolean successful);

        public void showAdView(boolean show);
    }


    public FineAdKbdTopManager(Context context, View container) {
        this.context = context;
        this.container = container;
        // container must be assigned before this line because the holder's constructor reads the
        // manager's container and creates no views if it is null.
        this.adViewHolder = new CustomAdViewHolder(context);
        loading = false;
        // The handler binds to the looper of the constructing thread, and loadAd is posted to it
        // from the request thread.
        handler = new Handler();
    }

    public void setAdViewManagerListener(AdViewManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Only detaches the inflated root view from the container; the holder keeps its references and
     * is not rebuilt.
     */
    public void destroyADView() {
        if (container != null) {
            ViewGroup parent = (ViewGroup) adViewHolder.getKbdTopADContainer();
            if (parent != null) {
                ((ViewGroup) container).removeView(parent);
            }
        }
    }

    public void setVisibility(int visibility) {
        if (adViewHolder != null) {
            adViewHolder.setVisibility(visibility);
        }
    }

    public void hideKbdTopBanner() {
        if (listener != null) {
            listener.showAdView(false);
        }
    }


    /**
     * Hides the banner, reports a failed result, and then stores an end time of now plus
     * xButtonSuspendTerm seconds in FineAdHelper; for example, a term of 3600 at now 1,000,000 ms
     * gives an end of 4,600,000 ms.
     */
    public void suspendAd() {
        hideKbdTopBanner();
        adViewHolder.setVisibility(View.GONE);
        setVisibility(View.GONE);
        notifyAdResult(false);
        int suspendSec = 0;
        try {
            FineAdHelper helper = FineAdHelper.getInstance(context);
            // configurations is assigned in request(); if it is still null here, the exception is
            // caught below and no end time is stored.
            suspendSec = configurations.getAdConfigurationSet().getxButtonSuspendTerm();
            // The long literal makes the multiplication long, so large terms do not overflow int.
            long suspendMillis = suspendSec * 1000l;
            long now = AdManager.getNowMS();
            long endMillis = now + suspendMillis;
            LogUtil.e(null, "Now:" + now + ",duration:" + suspendMillis + ", End :" + endMillis);
            helper.setPreventKbdTopAdEndTime(endMillis);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void onDestroy() {
        if (fineAd != null) {
            fineAd.onDestroy();
        }
    }

    public void onPause() {
        if (fineAd != null) {
            fineAd.onPause();
        }
    }

    public void onResume() {
        if (fineAd != null) {
            fineAd.onResume();
        }
    }

    public final void notifyAdResult(boolean successful) {
        if (listener != null) {
            listener.onAdResult(this, successful);
        }
    }

    /**
     * Destroys any previous FineAD instance before building a new one from the holder's request,
     * so only the newest instance stays live.
     */
    public final void loadAd() {
        loading = true;
        try {
            if (fineAd != null) {
                fineAd.onDestroy();
            }

            fineAd = new FineAD.Builder(context).setADRequest(adViewHolder.createAdRequest()).build();
            fineAd.load(new FineADListener.SimpleFineADListener() {
                // On success no listener is notified and loading stays true.
                @Override
                public void onADLoaded(FineADData fineADData) {
                }

                @Override
                public void onADFailed(FineADError fineADError) {
                    super.onADFailed(fineADError);
                    adViewHolder.clearAds();
                    // A failed load clears and hides the container before telling the listener.
                    notifyAdResult(false);
                }
            });
        } catch (Exception e) {
            // If building or loading throws, only the holder is hidden; the listener gets no
            // result and loading stays true.
            e.printStackTrace();
            if (adViewHolder != null) {
                adViewHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the ad first, then requests the default keyboard-top banner placement with size 0.
     */
    public void request() {
        this.setVisibility(View.GONE);
        request("banner_keyboard_top", 0);
    }

    public void request(final String placement, final int adSize) {

        // On either early return below, nothing is loaded and the listener is sent no result.
        Thread bgThread = new Thread() {
            public void run() {
                if (KeyboardConfig.KEYBOARD_TEST_MODE) {
                    LogUtil.e("ADRequest", "return => KEYBOARD_TEST_MODE");
                    return;
                }
                FineADKeyboardManager manager = FineADKeyboardManager.getInstance(context);
                configurations = manager.getKeyboardConfiguration();
                FineAdKbdTopManager.this.placement = placement;
                FineAdKbdTopManager.this.adSize = adSize;
                FineAdHelper adHelper = FineAdHelper.getInstance(context);
                boolean canShow = adHelper.canShowAD(true, configurations);
                if (!canShow) {
                    LogUtil.e("ADRequest", "return => canShowAD is false");
                    return;
                }

                // UI Thread에서 광고 Load 수행
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                });
            }
        };
        bgThread.start();

    }

    /**
     * Owns the ad views: rootView is inflated into the manager's container, container is an
     * AdContainer that holds adView, and closeButton comes from the layout.
     */
    public class CustomAdViewHolder {
        public Context context;
        public ViewGroup container;
        public View rootView;
        public View closeButton;
        public FineADView adView;

        public CustomAdViewHolder(Context context) {
            this.context = context;
            ResourceLoader loader = ResourceLoader.createInstance(context);

            // Without a manager container, no views are created, so container, adView, rootView
            // and closeButton stay null; setVisibility checks each one, but createAdRequest then
            // passes a null adView.
            if (FineAdKbdTopManager.this.container != null) {
                container = new AdContainer(this.context);

                adView = new FineADView(this.context);
                container.addView(adView);

                // The money keyboard layout takes the ad inside its flMKADContainer view, while
                // other layouts take it directly in the root; both insert at index 0, before any
                // existing children.
                if (PackageConfig.getInstance(this.context).isMoneyKeyboard()) {
                    rootView = loader.inflateLayout("libkbd_customad_view_money");
                    ((ViewGroup) FineAdKbdTopManager.this.container).addView(rootView);
                    ((ViewGroup) rootView.findViewById(ViewIds.flMKADContainer)).addView(container, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                else {
                    rootView = loader.inflateLayout("libkbd_customad_view");
                    ((ViewGroup) FineAdKbdTopManager.this.container).addView(rootView);
                    ((ViewGroup) rootView).addView(container, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // The close button is looked up from the whole manager container, so either layout
                // may supply it.
                closeButton = FineAdKbdTopManager.this.container.findViewById(loader.id.get("btn_close"));

                if (closeButton != null) {
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Suspends ads first, then shows purchase info over the keyboard view
                            // in portrait on own or translator keyboards, and finally logs the X
                            // click; logging errors are swallowed.
                            suspendAd();

                            Context context = v.getContext();

                            if (!KeyboardSizeHelper.getInstance(context).isLandscape() && (PackageConfig.getInstance(context).isOwnKeyboard() || PackageConfig.getInstance(context).isTranslatorKeyboard())) {
                                CommonUtil.showPurchaseInfo(context, ImeCommon.mIme.getKeyboardView(), 1, null);
                            }

                            try {
                                EventLogger eLogger = EventLogger.getInstance(CustomAdViewHolder.this.context);
                                eLogger.writeLog("AD_XBUTTON_CLICK");
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    });

                }
            }
        }


        public final FineADRequest createAdRequest() {
            FineADRequest.Builder adRequestBuilder = new FineADRequest.Builder();
            // Uses the placement and adSize from the latest request(); the keyboard-top flag is
            // true only for banner_keyboard_top, compared without case.
            boolean isBanner = "banner_keyboard_top".equalsIgnoreCase(placement) ? true : false;
            adRequestBuilder.setADPlacement(placement)
                    .setKeyboardTop(isBanner)
                    .setADSize(adSize)
                    .setADFormat(0)
                    .setADContainer(adView);
            return adRequestBuilder.build();
        }

        /**
         * Empties the container and adds adView back, so the view is present again even after a
         * detach emptied it, then hides both the holder and the manager.
         */
        public final void clearAds() {
            try {
                container.removeAllViews();
                container.addView(adView);
                setVisibility(View.GONE);
                FineAdKbdTopManager.this.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Makes the holder and manager visible, then also makes the container's first child
         * visible.
         */
        public final void showAd() {
            try {
                setVisibility(View.VISIBLE);
                FineAdKbdTopManager.this.setVisibility(View.VISIBLE);

                // Child 0 is adView unless the container was emptied on detach.
                View childView = container.getChildAt(0);
                if (childView != null) childView.setVisibility(View.VISIBLE);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public View getKbdTopADContainer() {
            return rootView;
        }

        /**
         * Runs only while loading is true. Non-banner placements appear at once, and the banner
         * fades its alpha from 0 to 1 over 1500 ms with an accelerating curve.
         */
        public final void animateAdIn() {
            if (container != null && loading == true) {
                //TODO 재생중인 애니 처리
                try {
                    if (!"banner_keyboard_top".equalsIgnoreCase(placement)) {     // 키보드 상단 광고가 아닌경우는 animation 없이 바로 광고를 노출함.

                        showAd();
                    } else {
                        // 키보드 상단 광고에 대해서만 애니메이션 적용
                        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(container, "alpha", 0.f, 1.f);
                        // Alpha is zeroed before showAd makes the view visible, so the banner does
                        // not appear at full opacity before the animation starts.
                        container.setAlpha(0f);
                        fadeInAnim.setDuration(1500);
                        fadeInAnim.setInterpolator(new AccelerateInterpolator());

                        showAd();

                        fadeInAnim.start();
                    }
                } catch (Exception e) {
                    // On any failure, the container is forced fully opaque and shown without
                    // animation.
                    container.setAlpha(1f);
                    showAd();
                }
            }
        }

        /**
         * Applies the same visibility to the close button, container and root, skipping any that
         * were not created.
         */
        public void setVisibility(int visibility) {
            if (closeButton != null)
                closeButton.setVisibility(visibility);

            if (container != null)
                container.setVisibility(visibility);

            if (rootView != null)
                rootView.setVisibility(visibility);
        }
    }

    public class AdContainer extends FrameLayout {

        public AdContainer(Context context) {
            super(context);
        }

        public AdContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            // Detaching ends the ad: loading is cleared so animateAdIn does nothing, adView is
            // removed so showAd's first child is null until clearAds adds it back, and the FineAD
            // instance is destroyed.
            super.onDetachedFromWindow();
            LogUtil.e(null, "doHandleADResult ::: onDetachedFromWindow");
            loading = false;
            try {
                removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fineAd != null) {
                fineAd.onDestroy();
            }
        }
    }
}
