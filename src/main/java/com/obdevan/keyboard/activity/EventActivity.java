package com.obdevan.keyboard.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdevan.keyboard.event.EventData;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.StringUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class EventActivity extends InstallBaseActivityV2 {

    private static final String TAG = "EventActivity";
    /**
     * Extra key read in showEntryEvent. When it is true, or when the extra is missing, the "one
     * day off" link is shown. When it is false, the link is hidden.
     */
    private static final String PARAM_NOT_TODAY = "PARAM_NOT_TODAY";
    private final static String INTENT_PROTOCOL_START = "intent:";

    /**
     * Set once in onCreate. The activity finishes before any show method runs if this stays null,
     * so later readers such as the dialog and the click listeners can assume it is set.
     */
    private EventData eventData;
    /**
     * Stays null unless showEntryEvent ran, which is only on status 1. onBackPressed checks for
     * that.
     */
    private WebView webView;
    private Context mContext;
    /**
     * WebViews created for page popups in onCreateWindow, held only so onDestroy can destroy them.
     */
    private final List<WebView> popupWebViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which showEntryEvent calls
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A non-Korean locale closes the activity before any event data is read.
        if (CommonUtil.isKoreanLocale() == false)
        {
            LogUtil.e(TAG, "koreanLocale only ::: return");
            finish();
            return;
        }
        eventData = EventManager.getInstance(this).getEventData();
        if (eventData == null) {
            LogUtil.e(TAG, "eventData is null ::: return");
            finish();
            return;
        }
        mContext = this;
        CommonUtil.setDataDirectorySuffix(this);
        // Status 2 goes to the result URL or the enable dialog, depending on whether the keyboard
        // is running. Status 1 goes to the entry page, and any other value finishes the activity
        // at once.
        int status = eventData.getEventStatus();
        if (status == 2) {
            if (InputMethodHelper.getInstance(mContext).isRunning())
                showResultEvent();
            else
                showKeyboardEnableDialog();
        } else if (status == 1) {
            showEntryEvent();
        }else {
            finish();
        }
    }
    /**
     * Builds an explicit intent for this activity. NEW_TASK is added only for non-Activity
     * contexts, because Android requires it when starting from those. SINGLE_TOP reuses an
     * instance already at the top. Returns null only if building the intent throws.
     */
    public static Intent getActivityIntent(Context context) {
        try {
            LogUtil.e("EventActivity", "getActivityIntent");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, EventActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Stores showToday under PARAM_NOT_TODAY and does nothing when the intent or the context is
     * null.
     */
    public static void startActivity(Context context, boolean showToday) {
        Intent intent = EventActivity.getActivityIntent(context);
        LogUtil.e("EventActivity", "startActivity");
        if (intent != null && context != null) {
            intent.putExtra(PARAM_NOT_TODAY, showToday);
            context.startActivity(intent);
        }
    }

    /**
     * Returns true when the URL was sent outside the WebView, and false when the caller should
     * load it in the WebView. For an intent: URL whose package has a launcher entry, the parsed
     * intent is started. Otherwise the store page for that package opens instead.
     */
    private boolean handleUrl(String url) {
        try {
            if (url != null && url.startsWith(INTENT_PROTOCOL_START)) {
                try {
                    Intent intent = null;
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                    if (launchIntent != null) {
                        startParseIntent(intent);
                    } else {
                        String marketUrl = "market://details?id=" + intent.getPackage();
                        CommonADUtil.goLandingURL(mContext, marketUrl);
                    }
                    // Returns true even after the store redirect, so the WebView never tries to
                    // load the raw intent: URL.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure returns false, so the caller loads the URL in the WebView as
                    // it is.
                    return false;
                }
            }else if(url != null && url.startsWith("market://")){
                try {
                    // A URI without the intent: prefix parses into an ACTION_VIEW intent carrying
                    // that URI as its data.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        startParseIntent(intent);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return false;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;

    }
    /**
     * Builds the status 1 screen: layout, WebView clients, button and today link. Any exception
     * here finishes the activity.
     */
    private void showEntryEvent() {
        try {
            setContentView(NR.layout.get("libkbd_activity_event"));
            webView = (WebView) findViewById(NR.id.get("wv_event"));
            webView.getSettings().setJavaScriptEnabled(true);
            // Together with the next line, this lets page script open windows, which arrive at
            // onCreateWindow below.
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            TextView tvBtn = (TextView) findViewById(NR.id.get("tv_btn"));
            TextView tvToday = (TextView) findViewById(NR.id.get("tv_today"));
            // API 24 and above use the WebResourceRequest overload, and older versions use the
            // String overload. Both apply the same logic.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                webView.setWebViewClient(new WebViewClient() {
                    @TargetApi(Build.VERSION_CODES.N)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        try {
                            String url = request.getUrl().toString();
                            // Unhandled URLs load into the same WebView. Returning true in both
                            // cases stops the default load. Only an exception returns false, which
                            // leaves loading to the WebView.
                            if(!handleUrl(url)){
                                webView.loadUrl(url);
                            }
                            return true;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            }else{
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            if(!handleUrl(url)){
                                webView.loadUrl(url);
                            }
                            return true;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            }
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // The new WebView goes back to the page through the transport in resultMsg.
                    // Every navigation it attempts is passed to goLandingURL instead of loading
                    // inside it.
                    WebView newWebView = new WebView(mContext);
                    popupWebViews.add(newWebView);
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    // Sent only after setWebView, so the requesting page receives the attached
                    // WebView.
                    resultMsg.sendToTarget();

                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                            CommonADUtil.goLandingURL(mContext, url);
                            return true;
                        }
                    });

                    return true;
                }
            });
            webView.loadUrl(eventData.eventUrl);

            tvBtn.setBackgroundColor(eventData.getEventPageButtonBgColor());
            tvBtn.setTextColor(eventData.getEventPageButtonFontColor());
            // Non-empty event text wins. Otherwise the default label is set only while the
            // keyboard is not running, and the layout's own text stays in other cases.
            if(!TextUtils.isEmpty(eventData.eventPageButtonFontText)) {
                tvBtn.setText(eventData.eventPageButtonFontText);
            } else {
                if(!InputMethodHelper.getInstance(mContext).isRunning()){
                    tvBtn.setText(NR.getString("libkbd_use_keyboard"));
                }
            }

            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the keyboard is running, the entry URL opens and the activity closes. If
                    // not, the enable dialog is shown instead.
                    if(InputMethodHelper.getInstance(mContext).isRunning()){
                        CommonADUtil.goLandingURL(EventActivity.this, Uri.parse(eventData.eventEntryUrl));
                        finish();
                    } else {
                        showKeyboardEnableDialog();
                    }
                }
            });
            if(getIntent().getBooleanExtra(PARAM_NOT_TODAY, true)){
                tvToday.setText(StringUtil.fromHtml("<u>" + NR.getString("libkbd_str_one_day_off_2") + "</u>"));
                tvToday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records that the popup was dismissed for today before closing.
                        EventManager.getInstance(mContext).setShowEventPopupToday();
                        finish();
                    }
                });
            }else{
                tvToday.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }
    /**
     * Builds the enable-keyboard dialog. Its message depends on whether the status is 2, and for
     * status 2 dismissing it closes the activity. On that path no layout is ever set.
     */
    private void showKeyboardEnableDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final ResourceLoader res = ResourceLoader.createInstance(mContext);
            View dialogView = res.inflateLayout("libkbd_dialog_event");

            String content;
            if(eventData.getEventStatus() == 2){
                // Both message templates take the app name as their format argument.
                content = String.format(res.getString("libkbd_evnet_result_keyboard"), res.getString("libkbd_app_name"));
            }else{
                content = String.format(res.getString("libkbd_evnet_use_keyboard"), res.getString("libkbd_app_name"));
            }
            TextView tvContent = dialogView.findViewById(res.id.get("tv_content"));
            tvContent.setText(content);

            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // Both dialog buttons call dismiss, so this listener runs after either of them.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if(eventData.getEventStatus() == 2){
                        finish();
                    }
                }
            });
            View btnClose = dialogView.findViewById(res.id.get("btn_close"));
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            View btnKeyboard = dialogView.findViewById(res.id.get("btn_keyboard"));
            btnKeyboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // While onboarding is running, the activity only closes. Otherwise the
                    // inherited doInstall runs.
                    if (PrefUtil.getInstance(mContext).isRunningOnbaording()) {
                        finish();
                    } else {
                        doInstall();
                    }
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the result URL, then finishes whether or not opening it threw.
     */
    private void showResultEvent() {
        try {
            CommonADUtil.goLandingURL(this, Uri.parse(eventData.eventResultUrl));
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Adds BROWSABLE and clears the component and selector, so a parsed URL cannot name a target
     * class. Resolution then goes through browsable intent filters. Launch failures such as no
     * matching activity are only logged.
     */
    private void startParseIntent(final Intent mIntent) {
        if (mIntent == null) return;
        try {
            mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            mIntent.setComponent(null);
            mIntent.setSelector(null);
            startActivity(mIntent);
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
            ex.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        // Destroys every popup WebView created in onCreateWindow, then drops the references.
        for (WebView popup : popupWebViews) {
            popup.destroy();
        }
        popupWebViews.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history. If there is no WebView, as on the status 2 path,
        // or no history left, the default back behaviour runs.
        if(webView != null){
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }
}
