package com.lantatix.finead.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantatix.finead.FineADGameEventListener;
import com.lantatix.finead.data.FineADGame;

/**
 * Web view that runs a mini game. The page talks to the app through the "FineADGame" script object:
 * openAD() asks for an ad, endGame() ends the game, getUserId() and getGameId() identify the player and
 * the game. addADCount() tells the page (its onADShown function) that one more ad was seen.
 */
public class FineADGameWebview extends WebView {
    public static final String JS_NAME = "FineADGame";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int adCount;

    public FineADGameWebview(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public FineADGameWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    @SuppressLint("AddJavascriptInterface")
    public void setOnADEventListener(final String userId, final FineADGame game, final FineADGameEventListener listener) {
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openAD() {
                mainHandler.post(listener::openAD);
            }

            @JavascriptInterface
            public void endGame() {
                mainHandler.post(listener::endGame);
            }

            @JavascriptInterface
            public String getUserId() {
                return userId;
            }

            @JavascriptInterface
            public String getGameId() {
                return game != null ? game.getId() : null;
            }
        }, JS_NAME);
    }

    public int getADCount() {
        return adCount;
    }

    public void addADCount() {
        adCount++;
        evaluateJavascript("if (typeof onADShown === 'function') onADShown(" + adCount + ");", null);
    }
}
