/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first). */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

/** The placeholder banner: a grey box reading "AD" of the asked size; a tap counts as a click. */
public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        float density = context.getResources().getDisplayMetrics().density;
        LevelPlayAdSize size = config.adSize != null ? config.adSize : LevelPlayAdSize.BANNER;
        TextView label = new TextView(context);
        label.setText("AD");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(new LevelPlayAdInfo(LevelPlayBannerAdView.this.adUnitId));
            }
        });
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded(new LevelPlayAdInfo(adUnitId));
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public static final class Config {
        LevelPlayAdSize adSize;

        public static final class Builder {
            private final Config config = new Config();

            public Builder setAdSize(LevelPlayAdSize size) { config.adSize = size; return this; }
            public Builder setPlacementName(String placementName) { return this; }
            public Config build() { return config; }
        }
    }
}
