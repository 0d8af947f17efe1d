/*
 * Hosts an ad page in a WebView and reports its load outcome to a FineAdListener once per
 * initSettings. After initSettings and scheduleExpiry, the first of three events decides the
 * result: the page starting (CustomWebViewClient), a console "Uncaught SyntaxError"
 * (CustomWebChromeClient), or the expiry timer firing. notifyLoadResult, guarded by lock and
 * resultReported, drops any later result. Script errors and timeouts also destroy the view, which
 * cancels the timer and detaches the view from its parent. Tapped links never load inside the view
 * but go to CommonADUtil.goLandingURL.
 */
package com.obdevan.keyboard.finead.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.obdevan.keyboard.finead.FineAdListener;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class FineADWebview extends WebView {

    public FineAdListener listener;
    public Timer expiryTimer;
    /**
     * Created without an explicit looper, so it is bound to the thread that constructs the view.
     * The expiry callback posts here so that reporting and destroy run on that thread rather than
     * on the Timer thread.
     */
    public Handler handler = new Handler();
    public Object lock = new Object();
    /**
     * Set by the first result to reach notifyLoadResult; initSettings clears it so a reused view
     * can report again.
     */
    public boolean resultReported = false;

    public FineADWebview(Context context) {
        super(context);
    }

    public FineADWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FineADWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void initSettings()
    {
        resultReported = false;

        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setDomStorageEnabled(true);
        // LOAD_DEFAULT is applied only when the cache directory path is non-empty; otherwise the
        // WebView keeps its existing cache mode.
        if (!TextUtils.isEmpty(getContext().getCacheDir().getAbsolutePath())) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        LogUtil.e("FineADWebview", "FineADWebview > init");
    }

    @Override
    public void destroy() {
        // Cancelling first stops a pending expiry from firing once teardown begins.
        cancelTimer();
        onPause();
        if( getParent() instanceof ViewGroup ){
            ((ViewGroup)getParent()).removeView(this);
        }
        removeAllViews();
        super.destroy();

        LogUtil.e("FineADWebview", "FineADWebview > destroy");
    }

    public void setBannerListener(FineAdListener listener) {
        this.listener = listener;
    }

    public void loadAD(String data)
    {

    }

    public final void scheduleExpiry(long timerout)
    {
        // The TimerTask runs on the Timer's own thread, so it only posts to handler. For example,
        // scheduleExpiry(5000) with no page start within 5 s reports false and destroys the view.
        expiryTimer = new Timer();
        expiryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 무응답 처리
                getHandler(FineADWebview.this).post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("FineADWebview", "FineADWebview > loading banner : expired");
                        reportLoadResult(FineADWebview.this, false);
                        destroy();
                    }
                });
            }
        }, timerout);
    }

    public static Handler getHandler(FineADWebview wv)
    {
        return wv.handler;
    }

    public static void reportLoadResult(FineADWebview wv, boolean result)
    {
        wv.notifyLoadResult(result);
    }

    public static void cancelExpiry(FineADWebview wv)
    {
        wv.cancelTimer();
    }

    /**
     * The synchronized check-and-set lets only the first caller through even when the expiry post
     * and a client callback race: if expiry reports false, a later onPageStarted's true is
     * ignored. Exceptions from the listener are caught and logged.
     */
    public final void notifyLoadResult(boolean result)
    {
        try {
            synchronized (lock) {
                if( !resultReported ) {
                    resultReported = true;
                    if (listener != null) {
                        if (result) {
                            listener.onLoadAdSuccess();
                        } else {
                            listener.onLoadAdFail();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * A second call does nothing, because a null timer is skipped and the field is nulled after
     * cancel, so destroy and onPageStarted can both call it.
     */
    public final void cancelTimer()
    {
        if( expiryTimer != null ) {
            expiryTimer.cancel();
            expiryTimer = null;
        }
    }

    public void setCustomWebChromeClient(@Nullable WebChromeClient client)
    {
        chromeClient = client;
    }

    public void setCustomWebViewClient(@Nullable WebViewClient client)
    {
        viewClient = client;
    }

    public WebViewClient viewClient;
    public WebChromeClient chromeClient;

    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            try {
                // Any console message containing "Uncaught SyntaxError" counts as a failed ad:
                // false is reported and the view is destroyed, and the message still goes on to
                // the default handling.
                if (consoleMessage.message().contains("Uncaught SyntaxError")) {
                    LogUtil.e("FineADWebview", "FineADWebview > setBannerListener > consoleMessage : " + consoleMessage.message());
                    reportLoadResult(FineADWebview.this, false);
                    FineADWebview.this.destroy();
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }


            return super.onConsoleMessage(consoleMessage);
        }
    }

    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            LogUtil.e("FineADWebview", "FineADWebview > setWebViewClient > onPageStarted : " + url);

            // Success is reported when loading starts, not when it finishes, and only then is the
            // expiry cancelled.
            reportLoadResult(FineADWebview.this, true);

            cancelExpiry(FineADWebview.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            LogUtil.e("FineADWebview", "FineADWebview > setWebViewClient > onPageFinished : " + url);
        }

        /**
         * Both overloads return true so the WebView never loads the URL itself; each navigation is
         * handed to CommonADUtil.goLandingURL. This overload is used on API 24 and up, the String
         * one on older releases.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtil.e("FineADWebview", "FineADWebview > setWebViewClient > request.getUrl() : " + request.getUrl());
            CommonADUtil.goLandingURL(getContext(), request.getUrl());
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("FineADWebview", "FineADWebview > setWebViewClient > url : " + url);
            CommonADUtil.goLandingURL(getContext(), Uri.parse(url));
            return true;
        }
    }
}
