/*
 * Hosts an HTML ad inside a WebView and turns page events into integer result codes passed to
 * onResult. loadWebview configures the settings, installs the custom clients, loads the markup and
 * arms a 500 ms timer. onPageStarted disarms that timer through loadingBanner, so code 2 is
 * reported only when no page has started in time. A navigation to the passback URL, or console
 * output with a syntax error, the passback message or the no-ad marker, also ends in
 * resetAndNotify. Delayed work runs on the main-thread handler, and destroy and loadWebview
 * synchronize on one static lock shared by every instance.
 */
package com.lantatix.finead.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineADListener;

public class FineADWebview extends WebView {

    /**
     * Default passback URL; isAdUrl compares every navigation against passBackUrl, which starts as
     * this value.
     */
    public static final String NO_AD_PASSBACK = "fineapp://no-ad";
    /**
     * Default text looked for in console messages; it can be replaced through
     * setPassBackConsolMessage.
     */
    public static final String AD_FAILED = "ad_failed";
    public static final String MOBWITH_NO_AD = "mobwith_no_ad";
    /**
     * Static, so loading and destroying are serialized across all instances, not only within one
     * view.
     */
    public static final Object LOCK = new Object();

    public interface ShouldOverrideUrlLoadingListener {
        boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request);
        boolean shouldOverrideUrlLoading(WebView webView, String url);
    }
    public ShouldOverrideUrlLoadingListener overrideUrlListener;

    public FineADListener listener;
    /**
     * Compared case-insensitively with each navigation URL; it must not be set to null, or isAdUrl
     * throws.
     */
    public String passBackUrl = NO_AD_PASSBACK;
    public String passBackConsolMessage = AD_FAILED;

    /**
     * Cleared by initSettings and resetAndNotify, and set by destroy and onDetachedFromWindow.
     */
    public boolean isStopLoading = false;
    /**
     * Bound to the main looper, so timeout and result runnables run on the UI thread whatever
     * thread posts them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from startTimeout until clearLoadingFlag; the timeout runnable reports only while it is
     * still true.
     */
    public boolean loadingBanner = false ;

    public FineADWebview(Context context) {
        super(context);
    }

    public FineADWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FineADWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings(){
        // A transparent background lets the hosting layout show through around the ad content.
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");

        // The ad is loaded from a string, so no access to local file or content URLs is granted,
        // including from file-origin scripts.
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccessFromFileURLs(false);

        // With this mode an HTTPS page refuses every HTTP subresource, which applies here because
        // the markup gets an HTTPS base URL.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
        // Lets ad video or audio start without a tap.
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new CustomWebChromeClient());

        isStopLoading = false;
        Logger.e("FineADWebview > init");
    }

    public final void onResult(int result){
    }

    /**
     * The stop flag is cleared before reporting, so each result leaves the view marked as not
     * stopped.
     */
    public final void resetAndNotify(int result){
        isStopLoading = false;
        onResult(result);
    }

    /**
     * Example: startTimeout(500) reports code 2 after 500 ms unless onPageStarted has cleared
     * loadingBanner first. The posted runnable is never removed; it only checks the flag when it
     * fires.
     */
    public final void startTimeout(long time){
        loadingBanner = true ;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(loadingBanner) {
                    Logger.e("FineADWebview > loading banner : expired");
                    FineADWebview.this.onResult(2);
                }
            }
        }, time) ;
    }

    public final void clearLoadingFlag(){
        loadingBanner = false ;
    }


    @Override
    public void destroy() {
        // The view is paused first so scripts and media stop, then detached from its parent before
        // its resources are released.
        synchronized (LOCK){
            onPause();
            // The parent is cast to ViewGroup inside the try because a ViewParent need not be one;
            // a failure is logged and teardown goes on.
            try {
                ViewParent parent = getParent();
                if(parent != null){
                    ((ViewGroup)parent).removeView(FineADWebview.this);
                }
            }catch (Exception e){
                Logger.printStackTrace(e);
            }
            isStopLoading = true;
            CommonUtil.destroyWebView(this);
            super.destroy();
            Logger.e("FineADWebview > destroy");
        }
    }

    @Deprecated
    public void loadWebview(String html, FineADListener listener){
        this.listener = listener;
        // Settings and the client are installed before the load, so the first navigation and
        // console messages are already handled.
        synchronized (LOCK){
            initSettings();
            setWebViewClient(new CustomWebViewClient());
            Logger.e("FineADWebview > loadAD");
            loadDataWithBaseURL("https://localhost/", html, "text/html", "utf-8", null);
            startTimeout(500);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isStopLoading = true;
    }

    public void setPassBackConsolMessage(String message){
        this.passBackConsolMessage = message;
        Logger.e("FineADWebview > setPassBackConsolMessage : " + this.passBackConsolMessage);
    }
    public void setPassBackUrl(String url) {
        this.passBackUrl = url;
        Logger.e("FineADWebview > setPassBackUrl : " + this.passBackUrl);
    }

    public void setShouldOverrideUrlLoadingListener(ShouldOverrideUrlLoadingListener listener){
        this.overrideUrlListener = listener;
    }

    public class CustomWebViewClient extends WebViewClient {

        public final boolean isAdUrl(String url){
            Logger.e("FineADWebview > url : " + url);
            return passBackUrl.equalsIgnoreCase(url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            if(isAdUrl(request.getUrl().toString())){
                resetAndNotify(1);
                return true;
            }else if(overrideUrlListener != null){
                return overrideUrlListener.shouldOverrideUrlLoading(webView, request);
            }else{
                Logger.e("FineADWebview > setWebViewClient > request.getUrl() : " + request.getUrl());
                CommonUtil.goLandingURL(getContext(), request.getUrl());
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if(isAdUrl(url)){
                resetAndNotify(1);
                return true;
            }else if(overrideUrlListener != null){
                return overrideUrlListener.shouldOverrideUrlLoading(webView, url);
            }else{
                Logger.e("FineADWebview > setWebViewClient > url : " + url);
                CommonUtil.goLandingURL(getContext(), Uri.parse(url));
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.e("FineADWebview > setWebViewClient > onPageFinished : " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.e("FineADWebview > setWebViewClient > onPageStarted : " + url);

            // Code 200 is posted 500 ms after every page start, whatever the state of the timeout
            // flag.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FineADWebview.this.onResult(200);
                }
            }, 500);

            // Clearing the flag here makes any pending timeout runnable do nothing, so code 2 is
            // not reported once a page has started.
            clearLoadingFlag();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // On Android O and later, a renderer that was killed for memory (didCrash false) leads
            // to destroying this view and returning true. A real crash falls through to the
            // default handling.
            Logger.e("FineADWebview", "onRenderProcessGone!");
            // Removes WebView from the current layout and frees up resources
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !detail.didCrash()) {
                Logger.e("FineADWebview",
                        "System killed the WebView rendering process to reclaim memory. Recreating...");
                FineADWebview.this.destroy();
                return true; // The app continues executing.
            }
            Logger.e("FineADWebview", "The WebView rendering process crashed!");
            // We were unable to resume the rendering process, so we kill our app.
            return super.onRenderProcessGone(view, detail);
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // The checks run in order and stop at the first hit, so a message with both "Uncaught
            // SyntaxError" and the passback text reports 9, not 1. The try also absorbs a null
            // message or passBackConsolMessage, either of which would make contains throw.
            try{
                String message = consoleMessage.message();
                Logger.e("FineADWebview > onConsoleMessage : " + consoleMessage.message());
                if(message.contains("Uncaught SyntaxError")){
                    resetAndNotify(9);
                }else if(message.contains(passBackConsolMessage)){
                    resetAndNotify(1);
                }else if(message.contains(MOBWITH_NO_AD)){
                    resetAndNotify(1);
                }
            }catch (Exception e){
                Logger.printStackTrace(e);
            }
            // The default return value is used whatever matched, so the message is not marked
            // handled here.
            return super.onConsoleMessage(consoleMessage);
        }

    }
}
