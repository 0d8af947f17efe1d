/*
 * Alternative base activity that repeats BaseActivity's startup steps without status bar coloring.
 * It adds a banner ad area and a test keyboard panel with its edit field. doShowBannerAD is public
 * and must be called after the content view exists; it creates the ad loader that onPause,
 * onResume and onDestroy forward to, each of which checks whether the loader is still null.
 * isKeyboardTestShown reports whether the test panel is visible.
 */
package com.obdevan.keyboard.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.obdevan.keyboard.activity.view.CustomEditText;
import com.obdevan.keyboard.api.CashAdViewLoader;
import com.obdevan.keyboard.api.CashAdViewLoaderListener;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.jalvano.feature.util.UncaughtExceptionHandler;

public abstract class BaseCompatActivity extends FineCommonActivity {
    protected ResourceLoader NR = null;
    public LinearLayout testKeyboardContainer;
    public CustomEditText et_edit;
    public FrameLayout ll_ad_container;
    private HomeWatcherReceiver mHomeKeyReceiver = new HomeWatcherReceiver(this);
    private CashAdViewLoader cashAdViewLoader;

    public void doShowBannerAD() {
        try {
            ll_ad_container = (FrameLayout) findViewById(NR.id.get("ll_ad_container"));
            if (ll_ad_container != null) {
                cashAdViewLoader = new CashAdViewLoader(this);
                cashAdViewLoader.setCheckPaidUser(true);

                // When ads may be shown, the container gets a fixed 50 dp height before loading. A
                // failed load in onLoad resets the height to WRAP_CONTENT, and requestLayout makes
                // that change take effect.
                if (FineAdHelper.getInstance(this).canShowAD()) {
                    ll_ad_container.getLayoutParams().height = GraphicsUtil.dpToPixel(this, 50.0);
                }

                cashAdViewLoader.loadAdView(ll_ad_container, new CashAdViewLoaderListener() {
                    @Override
                    public void onLoad(boolean success, boolean i_boo_mezoADLoadError) {
                        LogUtil.e("doShowBannerAD", "doShowBannerAD : " + success);
                        if (!success) {
                            ll_ad_container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            ll_ad_container.requestLayout();
                        }
                    }

                    @Override
                    public void onMezoADClick(String i_request_key) {
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while finding the container or starting the load is logged and
            // swallowed, leaving the screen without a banner.
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Returns true only when the panel is VISIBLE. It returns false when the panel is hidden or
     * gone, and also when testKeyboardContainer is unassigned, since the resulting exception is
     * caught.
     */
    public boolean isKeyboardTestShown(){
        try {
            if(testKeyboardContainer.getVisibility() == View.VISIBLE){
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setDataDirectorySuffix(this);
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        NR = ResourceLoader.createInstance(this);
        ImeCommon.initGlobalInstance(this);
        mHomeKeyReceiver.register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate, so the two calls stay paired for each
        // instance.
        mHomeKeyReceiver.unregister();

        if (cashAdViewLoader != null) {
            cashAdViewLoader.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (cashAdViewLoader != null) {
            cashAdViewLoader.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cashAdViewLoader != null) {
            cashAdViewLoader.onResume();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }
}
