/*
 * Shows the page named by the launching intent's "url" extra in an in-app WebView, with a title
 * bar, a loading indicator and back, forward, refresh, share and menu buttons. onCreate inflates
 * the layout, looks up the views, registers a back callback and then configures the WebView; its
 * clients refresh the loading state, the navigation buttons and the back callback on each page
 * start and finish. Network URLs load in place, and other schemes are handed to the system as
 * intents. Tapped links that ask for a new window leave the app, while other new-window requests
 * open in a full-screen dialog holding a second WebView. If setup throws, the URL is sent to an
 * external browser instead.
 */
package com.dordavel.channel.plugin.android.activity.webview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import androidx.activity.s0;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.util.ClipboardUtils;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.view.handler.ButtonTouchHandler;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.feature.web_view.WebViewAttachmentModule;
import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.base.ChProgressBar;

/**
 * Implements the popup-menu listener so that items picked from the overflow menu built in
 * setClickListener arrive at onMenuItemClick.
 */
public class ChWebViewActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    private static final String LOG_TAG = "ChannelPlugin";

    private View rootView;
    private ChLinearLayout layoutWebViewTitle;
    private ChTextView textWebViewTitle;
    private ChTextView textWebViewUrl;
    private ChTextView textWebViewLoading;
    private ChImageView buttonWebViewPreviousPage;
    private ChImageView buttonWebViewNextPage;
    private ChImageView buttonWebViewRefresh;
    private ChImageView buttonWebViewShareUrl;
    private ChImageView buttonWebViewBack;
    private ChImageView buttonWebViewMore;
    private ChProgressBar progressBarWebView;
    private WebView webView;

    /**
     * Text placed in the loading label each time a page starts.
     */
    private String TEXT_PAGE_LOADING = "Loading...";

    /**
     * Read once in onCreate from the intent extra. The share, copy-link and external-browser
     * actions use this starting URL even after the user has navigated elsewhere.
     */
    private String url;
    private WebViewAttachmentModule attachmentModule;
    /**
     * Only one popup is kept at a time: openPopupWindow dismisses any showing dialog before
     * replacing this field, and the dismiss listener clears it.
     */
    private Dialog popupDialog;

    /**
     * Starts disabled and is switched on only while webView has history (see syncBackCallback), so
     * back presses otherwise fall through to the dispatcher's next handler.
     */
    private s0 backCallback;

    /**
     * Returns false while webView is still null, so it can be called before initRes has assigned
     * the view.
     */
    private boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Builds the WebView that openPopupWindow places in a dialog. Its chrome client is attached
     * there, because it needs the dialog this view lives in.
     */
    private WebView createPopupWebView() {
        WebView popupWebView = new WebView(this);
        popupWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = popupWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Removes the "; wv" token from the default user agent, so pages in the popup see the same
        // agent string as pages in the main view.
        settings.setUserAgentString(settings.getUserAgentString().replace("; wv", ""));

        // Popup navigation follows the same rule as the main view: network URLs load in place and
        // other schemes go out as intents.
        popupWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String popupUrl) {
                return handleOverrideUrlLoading(popupUrl);
            }
        });

        return popupWebView;
    }

    /**
     * Opens the starting URL, not the current page. Any failure is dropped, so the menu action
     * simply does nothing.
     */
    private void gotoExternalBrowser() {
        try {
            Executor.openExternalBrowser(ChWebViewActivity.this, url);
        }
        catch (Exception e) {
        }
    }

    private boolean handleOverrideUrlLoading(String targetUrl) {
        if (URLUtil.isNetworkUrl(targetUrl)) {
            return false;
        }
        try {
            // Clearing the component and the selector means the target is resolved from the
            // intent's action, data and the BROWSABLE category, not from a class named inside the
            // URI.
            Intent intent = Intent.parseUri(targetUrl, 0)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        }
        catch (Exception e) {
            // Intent 파싱 또는 앱 실행 실패 — 무시
        }
        // True is returned even when parsing or launching failed, so the WebView never tries to
        // load a non-network URL itself.
        return true;
    }

    /**
     * Must run after init has inflated ch_plugin_activity_web_view, because every lookup here
     * depends on that layout. All later methods assume these fields are set.
     */
    @Initializer
    private void initRes() {
        rootView = findViewById(R.id.ch_rootWebView);
        layoutWebViewTitle = findViewById(R.id.ch_layoutWebViewTitle);
        textWebViewTitle = findViewById(R.id.ch_textWebViewTitle);
        textWebViewUrl = findViewById(R.id.ch_textWebViewUrl);
        textWebViewLoading = findViewById(R.id.ch_textWebViewLoading);
        buttonWebViewPreviousPage = findViewById(R.id.ch_layoutButtonWebViewPreviousPage);
        buttonWebViewNextPage = findViewById(R.id.ch_layoutButtonWebViewNextPage);
        buttonWebViewRefresh = findViewById(R.id.ch_layoutButtonWebViewRefresh);
        buttonWebViewShareUrl = findViewById(R.id.ch_layoutButtonWebViewShareUrl);
        buttonWebViewBack = findViewById(R.id.ch_buttonWebViewBack);
        buttonWebViewMore = findViewById(R.id.ch_buttonWebViewMore);
        progressBarWebView = findViewById(R.id.ch_progressWebView);
        webView = findViewById(R.id.ch_webView);
    }

    /**
     * Answers a new-window request: it builds a dialog around a fresh WebView and returns true
     * once the transport message has been sent. A false return means no window was provided.
     */
    private boolean openPopupWindow(Message resultMsg) {
        WebView.WebViewTransport transport;
        if (resultMsg.obj instanceof WebView.WebViewTransport) {
            transport = (WebView.WebViewTransport) resultMsg.obj;
        } else {
            return false;
        }

        WebView popupWebView = createPopupWebView();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popupWebView);

        // getWindow can return null, so the full-screen layout is applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Dismissal destroys the popup WebView. The identity check keeps a newer dialog that has
        // already replaced this one in popupDialog from being cleared.
        dialog.setOnDismissListener(d -> {
            popupWebView.destroy();
            if (popupDialog == dialog) {
                popupDialog = null;
            }
        });

        // A page that closes its own window dismisses the dialog, which in turn runs the dismiss
        // listener above.
        popupWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webWview, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Uses the same request code as the main view's chooser, so both results reach
                // attachmentModule through onActivityResult.
                startActivityForResult(
                        attachmentModule.getIntentChooser(filePathCallback, fileChooserParams.getAcceptTypes()),
                        4000
                );
                return true;
            }
        });

        // Dismisses the previous popup before this one takes the field, so only the newest dialog
        // stays on screen.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = dialog;

        // The new window's content only reaches popupWebView after the transport holds it and the
        // message has been sent back to the opener.
        dialog.show();

        transport.setWebView(popupWebView);
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * Every button gets both a click action and its own ButtonTouchHandler. The previous and next
     * buttons rely on setWebViewActionButtonState to disable them when there is no history.
     */
    private void setClickListener() {
        buttonWebViewBack.setOnClickListener((view) -> {
            ChWebViewActivity.this.finish();
        });

        buttonWebViewBack.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewPreviousPage.setOnClickListener((view) -> {
            webView.goBack();
        });

        buttonWebViewPreviousPage.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewNextPage.setOnClickListener((view) -> {
            webView.goForward();
        });

        buttonWebViewNextPage.setOnTouchListener(new ButtonTouchHandler());

        buttonWebViewRefresh.setOnClickListener((view) -> {
            webView.reload();
        });

        buttonWebViewRefresh.setOnTouchListener(new ButtonTouchHandler());

        // Shares the URL from the launching intent, not the address of the page currently shown.
        buttonWebViewShareUrl.setOnClickListener((view) -> {
            shareUrl(url);
        });

        buttonWebViewShareUrl.setOnTouchListener(new ButtonTouchHandler());

        // Builds a new popup menu on each click, anchored to the tapped button, from
        // menu_webview_popup.
        buttonWebViewMore.setOnClickListener((view) -> {
            PopupMenu webViewPopupMenu = new PopupMenu(this, view);
            webViewPopupMenu.getMenuInflater().inflate(R.menu.menu_webview_popup, webViewPopupMenu.getMenu());
            webViewPopupMenu.setOnMenuItemClickListener(this);
            webViewPopupMenu.show();
        });
    }

    /**
     * Shows the URL in the title bar, applies the settings, starts the load and then attaches the
     * clients that drive the UI state while pages load.
     */
    private void setWebView(String _url) {
        textWebViewUrl.setText(_url);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network rather than reuse cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUserAgentString(settings.getUserAgentString().replace("; wv", ""));

        webView.loadUrl(_url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Hit-test types tell link taps apart from other requests. For example, a tap on a
                // target=_blank https link is SRC_ANCHOR_TYPE: handleOverrideUrlLoading returns
                // false for it, so the link is opened by Executor.
                WebView.HitTestResult result = view.getHitTestResult();
                int type = result.getType();
                // Tapped links open outside the app; other window requests get a popup
                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String linkUrl = result.getExtra();
                    if (linkUrl != null && !handleOverrideUrlLoading(linkUrl)) {
                        try {
                            Executor.openExternalBrowser(ChWebViewActivity.this, linkUrl);
                        } catch (Exception ignored) {
                        }
                    }
                    // Returning false reports that no window was created, since the link was sent
                    // outside the WebView.
                    return false;
                }
                // Every other hit type, such as a window opened from script, gets a popup dialog.
                return openPopupWindow(resultMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, and the bar is only visible while a page is
                // loading.
                progressBarWebView.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webWview, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                startActivityForResult(
                        attachmentModule.getIntentChooser(filePathCallback, fileChooserParams.getAcceptTypes()),
                        4000
                );
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String urlString) {
                // Once a page finishes, this shows the title bar with the page title and refreshes
                // both the navigation buttons and the back callback for the new history state.
                setWebViewVisibility(false);
                textWebViewTitle.setText(view.getTitle());
                ChWebViewActivity.this.setWebViewActionButtonState();
                syncBackCallback();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Also syncs the back callback at page start, so back navigation follows history
                // before the page has finished loading.
                setWebViewVisibility(true);
                textWebViewLoading.setText(TEXT_PAGE_LOADING);
                syncBackCallback();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                return handleOverrideUrlLoading(targetUrl);
            }
        });
    }

    /**
     * Buttons are checked for null, but webView is assumed to be set. On the first page canGoBack
     * is false, so the back button gets the dark tint at 0.4 and is neither clickable nor enabled.
     */
    private void setWebViewActionButtonState() {
        if (buttonWebViewPreviousPage != null) {
            ColorSpec tint = webView.canGoBack() ? new ColorSpec.Semantic(R.color.ch_txt_black_darkest) : new ColorSpec.Semantic(R.color.ch_txt_black_dark, 0.4);
            buttonWebViewPreviousPage.setTint(tint);
            buttonWebViewPreviousPage.setClickable(webView.canGoBack());
            buttonWebViewPreviousPage.setEnabled(webView.canGoBack());
        }

        if (buttonWebViewNextPage != null) {
            ColorSpec tint = webView.canGoForward() ? new ColorSpec.Semantic(R.color.ch_txt_black_darkest) : new ColorSpec.Semantic(R.color.ch_txt_black_dark, 0.4);
            buttonWebViewNextPage.setTint(tint);
            buttonWebViewNextPage.setClickable(webView.canGoForward());
            buttonWebViewNextPage.setEnabled(webView.canGoForward());
        }
    }

    /**
     * Loading shows the loading label and the progress bar and hides the title bar; finishing
     * reverses all three.
     */
    private void setWebViewVisibility(boolean isLoading) {
        Views.setVisibility(textWebViewLoading, isLoading);
        Views.setVisibility(layoutWebViewTitle, !isLoading);
        Views.setVisibility(progressBarWebView, isLoading);
    }

    /**
     * Sends the URL as plain text through a system chooser titled "Share", so the user picks the
     * receiving app each time.
     */
    private void shareUrl(String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);

        Intent shareIntent = Intent.createChooser(sendIntent, "Share");
        startActivity(shareIntent);
    }

    /**
     * Must only run after onCreate has created backCallback. Both page callbacks call it, and the
     * load started in setWebView happens after that assignment.
     */
    private void syncBackCallback() {
        backCallback.setEnabled(canGoBack());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        attachmentModule.handleResult(requestCode, resultCode, data);
    }

    @Override
    @Initializer
    public boolean onCreate() {
        try {
            // If inflation or view lookup throws, the catch block hands the URL to an external
            // browser and returns false without setting up the page.
            init(R.layout.ch_plugin_activity_web_view);
            initRes();
        }
        catch (Exception e) {
            Log.w(LOG_TAG, "WebView init guard: ChWebViewActivity/init [" + e.getClass().getSimpleName() + "]");
            String guardedUrl = getIntent().getStringExtra("url");
            if (guardedUrl != null) {
                try {
                    Executor.openExternalBrowser(this, guardedUrl);
                } catch (Exception inner) {
                    Log.w(LOG_TAG, "WebView init guard: ChWebViewActivity/external-browser ["
                            + inner.getClass().getSimpleName() + "]");
                }
            }
            return false;
        }

        // Pads the root view by the system-bar insets at the top and bottom and returns the insets
        // unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            androidx.core.graphics.d_2 systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return insets;
        });

        url = getIntent().getStringExtra("url");
        attachmentModule = new WebViewAttachmentModule();

        // Created before setWebView runs because the page callbacks call syncBackCallback.
        backCallback = new s0(false) {
            @Override
            public void handleOnBackPressed() {
                if (canGoBack()) {
                    webView.goBack();
                } else {
                    // Disables itself before re-dispatching, so the repeated back press skips this
                    // callback and reaches the next handler instead of looping here.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // The WebView and the buttons are set up only when the intent carried a URL; otherwise
        // onCreate returns false.
        if (url != null) {
            setWebView(url);
            setClickListener();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // Dismissing the popup here lets its listener destroy the popup WebView before the
        // activity itself is destroyed.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only two item IDs are handled; any other item is ignored. Both handled actions use the
        // starting URL.
        if (menuItem.getItemId() == R.id.menuButtonExternalBrowser) {
            gotoExternalBrowser();
        } else if (menuItem.getItemId() == R.id.menuButtonCopyLink) {
            ClipboardUtils.copyToClipBoard(url);
        }
        return false;
    }
}
