/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first). */
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** The placeholder banner: a grey box reading "AD"; a tap counts as a click. */
public class PAGBannerAd {
    private final PAGBannerSize size;
    private TextView view;
    private PAGBannerAdInteractionListener listener;

    PAGBannerAd(PAGBannerSize size) {
        this.size = size;
    }

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new PAGBannerAd(request.size)));
    }

    public PAGBannerSize getBannerSize() {
        return size;
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Made on first use with the context of the current app; shown, it reports itself showed. */
    public View getBannerView() {
        if (view == null) {
            Context context = com.bytedance.sdk.openadsdk.api.init.PAGSdk.appContext();
            view = new TextView(context);
            view.setText("AD");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.LTGRAY);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            view.post(() -> {
                if (listener != null) listener.onAdShowed();
            });
        }
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
