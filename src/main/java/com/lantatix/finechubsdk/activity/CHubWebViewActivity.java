/*
 * Loads one URL into a full-screen CHubWebView placed above the base class's banner. startActivity
 * does nothing for a null context or an empty URL. onCreate enables the banner, keeps link taps
 * inside the view, loads the URL and writes one analytics event.
 */
package com.lantatix.finechubsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.finechubsdk.util.AnalyticsLogger;
import com.lantatix.finechubsdk.util.ErrorLogger;
import com.lantatix.finechubsdk.view.CHubWebView;

/**
 * Shows one news article (or any hub link) in a web view; back goes back in the page's history first.
 */
public class CHubWebViewActivity extends CHubBannerActivity {
    public static final String INTENT_KEY_URL = "url";

    private CHubWebView webView;

    public static void startActivity(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, CHubWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the base reads showBanner there to decide
        // whether to wrap the web view with a banner.
        setupBanner(true);
        webView = new CHubWebView(this, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(INTENT_KEY_URL);
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
        // An analytics failure is caught and logged so it cannot stop the screen from opening.
        try {
            AnalyticsLogger.getInstance(this).writeLog("START_ACTIVITY_NEWS_WEBVIEW");
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy so its resources are released while the
        // activity is still tearing down.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
