package com.lantatix.finechubsdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.util.ErrorLogger;

/**
 * Base of the news hub screens: after setupBanner(true) the screen's content gets a banner ad below it,
 * unless the app is the full version; the banner takes the app's "banner" placement.
 */
public class CHubBannerActivity extends AppCompatActivity {
    public Context mContext;
    private boolean showBanner;
    protected FineADView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void setupBanner(boolean show) {
        showBanner = show && !ContentsHubSdk.isFullVersion();
    }

    @Override
    public void setContentView(View view) {
        if (!showBanner) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        bannerView = new FineADView(this);
        root.addView(bannerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(root);
        // The ad config is fetched first (the hub may open from a notification before any app screen did).
        FineAD.initialize(this, success -> {
            if (!success || isFinishing()) return;
            try {
                new FineADManager.Builder(this, bannerView)
                        .showAd(true)
                        .loadBannerAd(true, 0)
                        .build();
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        });
    }
}
