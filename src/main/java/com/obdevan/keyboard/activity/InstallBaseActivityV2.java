/*
 * Runs a keyboard install flow. It chooses the next missing step: pick a keyboard for each enabled
 * language, pick a theme, enable the input method, or select it as the current one. Once the input
 * method is running it moves on to a finish screen. doNextAction is the hub, and onCreate,
 * activity results, the alert's next button and window focus gains all come back to it. Enabling
 * goes through KeyboardActivateCheckService, whose broadcast relaunches this activity with a flag
 * that the next focus gain consumes. Selecting shows the system picker and a guide, polls every
 * 200 ms and shares the picker flag, timer and guide with focus and home-key handling.
 */
package com.obdevan.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.api.KeyboardConfigurator;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.keyword.KeywordADManager;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.RemoteConfigLoader;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.keyboard.view.InstallGuide;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.AppInitializer;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;

/**
 * The EventActivity check in onCreate and onBackPressed compares only simple class names. A
 * subclass with that name skips the automatic first step and lets back exit directly.
 */
public class InstallBaseActivityV2 extends BaseActivity {

    /**
     * Put on the relaunch intent from the activation broadcast and read back into
     * isCheckPermission by onNewIntent.
     */
    private static final String EXTRA_PERM_CHECK = "EXTRA_PERM_CHECK";
    public static final int RESULT_BACK_PRESSED = 44;
    protected Activity mActivity;
    /**
     * Set when the check service is started and cleared by onResume after stopping it. The 5000 ms
     * fallback in doCheckKeyboardActivate reads it so a tap on the activate button does not lead
     * to a second start.
     */
    protected boolean mbKeyboardCheckServiceRunning = false;
    /**
     * True from onCreate until onDestroy of an instance, and readable through isIsRunInstall
     * without an instance.
     */
    private static boolean isRunInstall = false;
    private static final String TAG = "InstallBaseActivityV2";
    /**
     * Read into mbShouldKeyboardPicker by onNewIntent, which then resets it on the intent so the
     * same intent is not acted on twice.
     */
    private static final String EXTRA_FROM_BUTTON = "EXTRA_FROM_BUTTON";
    /**
     * Request code for the theme screen; REQ_SELECT_THEME + 2, which is 1028, is the separate code
     * for the per-language keyboard selection screen.
     */
    private static final int REQ_SELECT_THEME = 1026;
    /**
     * Request code used when the activation broadcast relaunches this activity; a result other
     * than RESULT_OK reruns doNextAction.
     */
    private static final int REQ_RETURN_INSTALL = 1027;
    /**
     * True when the current intent came from the activation relaunch; the next focus gain consumes
     * it.
     */
    private boolean mbShouldKeyboardPicker;
    /**
     * Becomes true 300 ms after the system picker is requested and false in
     * checkInpuMethodChecker. The poller, focus gain and home-key receiver act only while it is
     * true.
     */
    private boolean mbKeyboardPickerRunning;
    private Handler mHandler;
    private InstallGuide mKeyboardPickerGuide;
    private Timer mInputMethodCheckerTimer;
    private EventLogger firebaseAnalyticsHelper;
    private BroadcastReceiver mKeyboardActivateReceiver;
    private boolean isCheckPermission = false;
    private AlertDialog alertDialog;
    private boolean isNewUser = true;
    private static final int WINDOW_AVAILABLE = 0;
    private static final int WINDOW_UNAVAILABLE = 1;
    private static final int WINDOW_AVAILABLE_UNKNOWN = -1;
    /**
     * Overlay probe result, computed lazily at most once by doCheckKeyboardActivate or
     * showInputMethodPicker and reused for every later guide.
     */
    int checkAvailableWindow = WINDOW_AVAILABLE_UNKNOWN;
    /**
     * Guards the one-time setup of the activation panel. It is set only after that setup
     * completes, so a failed attempt is retried on the next call.
     */
    private boolean isSetActivateView = false;
    private HomeWatcherReceiver mHomeKeyReceiver = null;

    public static boolean isIsRunInstall() {
        return isRunInstall;
    }

    /**
     * Walks the enabled languages in order, starting the DB check or download for each and looking
     * up its IME id. The first language whose id is -1 opens the selection screen and returns
     * true, so callers stop and wait for onActivityResult. With no such language, the global
     * config is initialized and false is returned. Example: enabled [en, ko], ko at -1: both DBs
     * are checked and selection opens for ko. An exception is logged and also gives false, so
     * callers carry on as if selection were done.
     */
    private boolean checkAndSelectKeyboard() {
        try {
            KBDLangManager keyboardManager = KBDLangManager.getInstance(mActivity);
            ArrayList<Language> languages = keyboardManager.getEnableList();
            for (Language language : languages) {
                keyboardManager.doCheckAndDownloadDB(language);

                int imeId = keyboardManager.getImeID(language.code);
                if(imeId ==-1) {
                    // 처리 되지 않음.. 실행함..
                    doSelectKeyboard(language);
                    return true;
                }
            }

            // IME ID가 있으면.. global config만 초기화 해준다
            PrefUtil.getInstance(mActivity).initGlobalConfig();

            return false;

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Probes overlay support by adding a throwaway full-width translucent view with window type
     * 2037 and removing it at once. Any exception, for instance when the window is refused, yields
     * WINDOW_UNAVAILABLE, and guides then fall back to the toast type. The suppression is for
     * passing a raw type constant.
     */
    @SuppressLint("WrongConstant")
    private int checkAvailableWindow() {
        try
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.width = getResources().getDisplayMetrics().widthPixels;
            p.format = PixelFormat.TRANSLUCENT;
            p.type = 2037;
            View otherView = new View(this);
            wm.addView(otherView, p);
            wm.removeView(otherView);
            return WINDOW_AVAILABLE;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return WINDOW_UNAVAILABLE;
    }

    /**
     * Runs when the picker is seen to close, whether from the timer, a focus return or the home
     * and recents keys. Polling and the picker flag are cleared first, so later triggers do
     * nothing. The guide is hidden on the UI thread, and the running check happens 300 ms later
     * there. If the keyboard is not running by then, the screen stays as it is.
     */
    private void checkInpuMethodChecker() {
        stopInputMethodChecker();
        mbKeyboardPickerRunning = false;
        // The timer path calls this on the Timer's background thread, so hiding the guide view and
        // posting to mHandler are moved to the UI thread.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        hideInputMethodPicker();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If it is still not running after 300 ms, nothing more happens
                                // here. The picker flag is already cleared, so only a new
                                // showInputMethodPicker call restarts polling.
                                if(InputMethodHelper.getInstance(mActivity).isRunning()) {
                                    goToCompletedView();
                                    firebaseAnalyticsHelper.writeLog(isNewUser ? "INSTALL_SELECT_METHOD_COMPLETE" : "UPDATE_SELECT_METHOD_COMPLETE");
                                }
                            }
                        }, 300);
                    }
                });



    }

    /**
     * Posts the remote config load to the main handler. With delay 0, as onCreate passes, it still
     * runs after onCreate returns rather than inline.
     */
    private void checkRemoteConfig(long delay) {
        LogUtil.e(null,"checkRemoteConfig start");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new RemoteConfigLoader(mActivity).checkAndLoadRemoteConfigData(true);
            }
        }, delay);
    }

    private void doCheckKeyboardActivate() {
        // The probe runs only the first time; later calls reuse the cached value.
        if (checkAvailableWindow == WINDOW_AVAILABLE_UNKNOWN) {
            checkAvailableWindow = checkAvailableWindow();
        }

        if (checkAvailableWindow == WINDOW_AVAILABLE) {
            // 바로 추가
            doKeyboardActivate();
        } else {
            // Without overlay support, the in-activity activation panel is shown and the service
            // is started automatically after 5000 ms. Example: the user taps activate at 2 s,
            // doKeyboardActivate sets the flag at 2.5 s, and the fallback at 5 s then does
            // nothing.
            showKeyboardActiveView();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mbKeyboardCheckServiceRunning) {
                        doKeyboardActivate();
                    }
                }
            }, 5000);
        }
    }

    /**
     * The 500 ms delayed part shows the main select view only when overlays work, then marks the
     * service running and starts it with the matching guide type. The install event and activation
     * date are recorded immediately, once per call, so each button tap records again.
     */
    private void doKeyboardActivate() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkAvailableWindow == WINDOW_AVAILABLE) {
                    doShowKeyboardSelectView(true);
                }
                mbKeyboardCheckServiceRunning = true;
                KeyboardActivateCheckService.startCheckService(mActivity, checkAvailableWindow == WINDOW_AVAILABLE ? InstallGuide.WINDOW_TYPE_WINDOW : InstallGuide.WINDOW_TYPE_TOAST);
            }
        }, 500);
        if (isNewUser) {
            firebaseAnalyticsHelper.writeLog("INSTALL_ACTIVATE_KBD");
        }
        PrefUtil.getInstance(mActivity).setKbdActivateDate();
    }

    private void doSelectKeyboard(Language language) {
        // The offset request code lets onActivityResult tell this result apart from the theme
        // screen's.
        SelectKeyboardActivity.startActivityForResult(InstallBaseActivityV2.this, REQ_SELECT_THEME + 2, language);
    }

    /**
     * Shows the incomplete-install popup. Cancelling it by back or an outside touch finishes the
     * activity, while the next button dismisses it and resumes with doNextAction.
     * BadTokenException is caught for the case where the activity's window can no longer show
     * dialogs.
     */
    private void doShowAlert() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            View dialogView = NR.inflateLayout(FineAdLayouts.libkbd_install_alert);
            ((TextView) dialogView.findViewById(ViewIds.tv_content)).setText(String.format(NR.getString("libkbd_install_alert"), NR.getString("libkbd_app_name")));
            dialogView.findViewById(ViewIds.bt_next).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                            firebaseAnalyticsHelper.writeLog(EventLogger.INSTALL_INCOMPLETE_POPUP_NEXT);
                            doNextAction();
                        }
                    });
            alertDialogBuilder.setView(dialogView);
            // Kept in a field so the button listener, created before the dialog exists, can
            // dismiss this same dialog.
            alertDialog = alertDialogBuilder.create();

            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            firebaseAnalyticsHelper.writeLog(EventLogger.INSTALL_INCOMPLETE_POPUP);
        } catch (android.view.WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void doShowKeyboardSelectView(boolean isShow) {
        // A layout without this view is tolerated; the call then does nothing.
        View v = findViewById(NR.id.get("activity_main"));
        if (v != null) {
            if (isShow) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    //스위치 온/오프 애니매이션
    private void doStartSwitchAnimation(final View view) {
        // Fades the on background in and the off background out over 1000 ms. Both knobs slide by
        // 80% of the on background's width, to the left in RTL layouts, and fill-after keeps the
        // final frame. When the shared translate animation reports its end, all four animations
        // are restarted 1000 ms later, so the switch demo repeats. Errors are logged and the panel
        // stays static.
        try {
            LogUtil.e(TAG, "doStartSwitchAnimation");
            final ImageView iv_bg_on = (ImageView) view.findViewById(ViewIds.iv_bg_on);
            final ImageView iv_bg_off = (ImageView) view.findViewById(ViewIds.iv_bg_off);
            final ImageView iv_switch_on = (ImageView) view.findViewById(ViewIds.iv_switch_on);
            final ImageView iv_switch_off = (ImageView) view.findViewById(ViewIds.iv_switch_off);
            final AlphaAnimation alphaAnimation_in = new AlphaAnimation(0, 1); // In (transparent to visible)
            alphaAnimation_in.setDuration(1000);
            alphaAnimation_in.setFillAfter(true);

            final AlphaAnimation alphaAnimation_out = new AlphaAnimation(1, 0); // Out (visible to transparent)
            alphaAnimation_out.setDuration(1000);
            alphaAnimation_out.setFillAfter(true);

            // Measuring with 0, which is UNSPECIFIED for both axes, gives the image's natural
            // width even before layout. Example: a 100 px width gives deltaX 80.
            iv_bg_on.measure(0, 0);
            float deltaX = iv_bg_on.getMeasuredWidth() * 0.8f;
            LogUtil.e(TAG, "deltaX : " + deltaX);
            final Animation translateAnim;
            if (CommonUtil.isRTL(mActivity)) {
                translateAnim = new TranslateAnimation(0, -deltaX, 0, 0);
            } else {
                translateAnim = new TranslateAnimation(0, deltaX, 0, 0);
            }
            translateAnim.setDuration(1000);
            translateAnim.setFillAfter(true);

            final AnimationSet switch_on = new AnimationSet(true);
            switch_on.addAnimation(alphaAnimation_in); // Add Alpha
            switch_on.addAnimation(translateAnim); // Add Translate
            switch_on.setFillAfter(true);

            final AnimationSet switch_off = new AnimationSet(true);
            switch_off.addAnimation(alphaAnimation_out); // Add Alpha
            // The same translate instance sits in both sets, so one listener drives the restart
            // for all four views.
            switch_off.addAnimation(translateAnim); // Add Translate
            switch_off.setFillAfter(true);

            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_bg_on.startAnimation(alphaAnimation_in);
                            iv_bg_off.startAnimation(alphaAnimation_out);
                            iv_switch_on.startAnimation(switch_on);
                            iv_switch_off.startAnimation(switch_off);
                            view.invalidate();
                        }
                    }, 1000);
                }
            });

            iv_bg_on.startAnimation(alphaAnimation_in);
            iv_bg_off.startAnimation(alphaAnimation_out);
            iv_switch_on.startAnimation(switch_on);
            iv_switch_off.startAnimation(switch_off);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Hides any guide first so no overlay outlives this activity, then opens the finish screen in
     * a new task and finishes this one.
     */
    private void goToCompletedView() {
        hideInputMethodPicker();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(this, InstallFinishActivityV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void goToSelectTheme() {
        // The result comes back under REQ_SELECT_THEME and is handled in onActivityResult.
        KbdThemeSelectActivityV2.startActivity(this, NewThemeDescript.TYPE_BRAIN_PUB, REQ_SELECT_THEME, true);
    }

    private void hideInputMethodPicker() {
        if (mKeyboardPickerGuide != null) {
            mKeyboardPickerGuide.hide();
            // Clearing the reference makes repeated calls no-ops and lets showInputMethodPicker
            // create a fresh guide.
            mKeyboardPickerGuide = null;
        }
    }

    private void hideKeyboardActiveView() {
        LinearLayout ll_activate = (LinearLayout) findViewById(ViewIds.ll_activate);
        if (ll_activate != null) {
            ll_activate.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, whose reason extra tells home and recents presses
     * apart. The receiver is kept so onDestroy can unregister it.
     */
    private void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        com.lantatix.common.util.CommonUtil.registerReceiver(context, mHomeKeyReceiver, homeFilter);
    }

    /**
     * After 500 ms it shows the main view, replaces any existing guide, probes overlays if still
     * unknown, shows the top guide and opens the system input method picker. The picker flag is
     * set and polling starts only 300 ms after that, so focus and home-key events in between are
     * ignored. The select-method event is logged at once, for new users only.
     */
    private void showInputMethodPicker() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doShowKeyboardSelectView(true);
                hideInputMethodPicker();
                LogUtil.e(TAG, "call showInputMethodPicker");
                if (checkAvailableWindow == WINDOW_AVAILABLE_UNKNOWN) {
                    checkAvailableWindow = checkAvailableWindow();
                }
                mKeyboardPickerGuide = new InstallGuide(mActivity, InstallGuide.TOP_GUIDE_RUNNING, checkAvailableWindow == WINDOW_AVAILABLE ? InstallGuide.WINDOW_TYPE_WINDOW : InstallGuide.WINDOW_TYPE_TOAST);
                mKeyboardPickerGuide.show();
                InputMethodHelper.getInstance(mActivity).showInputMethodPicker();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mbKeyboardPickerRunning = true;
                        startInputMethodChecker();
                    }
                }, 300);
            }
        }, 500);
        if (isNewUser) {
            firebaseAnalyticsHelper.writeLog("INSTALL_SELECT_METHOD");
        }
    }

    /**
     * Runs on the main handler. A missing ll_activate throws inside the try, and the catch falls
     * back to doKeyboardActivate so the flow goes on without the panel.
     */
    private void showKeyboardActiveView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout ll_activate = (LinearLayout) findViewById(ViewIds.ll_activate);
                    ll_activate.setVisibility(View.VISIBLE);
                    // The animation, click listener, icon and texts are set up once; later calls
                    // only make the panel visible again.
                    if (!isSetActivateView) {
                        doStartSwitchAnimation(ll_activate);
                        findViewById(ViewIds.btn_activate).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doKeyboardActivate();
                            }
                        });

                        ImageView iv = ((ImageView) findViewById(ViewIds.iv_activate_icon));
                        Drawable drawable = NR.getApplicationIcon();
                        if (iv != null) {
                            iv.setImageDrawable(drawable);
                        }

                        TextView tv_title = ((TextView) findViewById(ViewIds.tv_activate_title));
                        String title = NR.getmAppName();
                        // The title starts as the app name and is replaced by the IME label string
                        // only if that lookup does not throw.
                        try {
                            title = NR.getString("libkbd_app_name_ime");
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                        tv_title.setText(title);
                        ((TextView) findViewById(ViewIds.tv_activate_0)).setText(NR.getStringWithAppName("libkbd_label_select_keyboard"));

                        TextView tv_1 = ((TextView) findViewById(ViewIds.tv_activate_1));

                        String htmlText = NR.getStringWithAppName("libkbd_label_select_keyboard_guide");

                        // Only guide text containing the literal "Learn More" is changed. The
                        // phrase becomes a coloured link when a policy URL is configured, and the
                        // text colour, 14 sp size and link movement are applied even when the URL
                        // is empty.
                        if (htmlText.contains("Learn More")) {
                            try {
                                KeyboardConfigurator configurator = KeyboardConfigurator.getKeyboardConfigurator(mActivity);
                                String privatePolicyUrl = configurator.getPrivatePolicyUrl();
                                LogUtil.e("privatePolicyUrl", "privatePolicyUrl : " + privatePolicyUrl);
                                LogUtil.e("privatePolicyUrl", "htmlText : " + htmlText);
                                if(!TextUtils.isEmpty(privatePolicyUrl)) {
                                    htmlText = htmlText.replace("Learn More", "<font color=\"#F9FD4F\"><a href = \"" + privatePolicyUrl + "\">Learn More</a></font>");
                                }
                                LogUtil.e("privatePolicyUrl", "htmlText2 : " + htmlText);
                                tv_1.setTextColor(Color.parseColor("#B3ffffff"));
                                tv_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                tv_1.setClickable(true);
                                tv_1.setMovementMethod(LinkMovementMethod.getInstance());
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }

                        // Html.fromHtml turns the markup, including any inserted anchor, into
                        // spans; LinkMovementMethod set above makes the anchor tappable.
                        tv_1.setText(Html.fromHtml(htmlText));
                        ((TextView) findViewById(ViewIds.tv_activate_2)).setText(Html.fromHtml(String.format(NR.getString("libkbd_activate_keyboard_2"), NR.getString("libkbd_app_name"))));
                        // Reached only if every step above succeeded, so an exception leaves the
                        // flag false and the next call redoes the setup.
                        isSetActivateView = true;
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    doKeyboardActivate();
                }
            }
        });
    }

    /**
     * Any earlier timer is cancelled and a new Timer is made, since a cancelled Timer cannot be
     * scheduled again. The task runs at once and then every 200 ms on the Timer's thread, and
     * calls checkInpuMethodChecker as soon as the picker flag is set and the keyboard is running.
     */
    private void startInputMethodChecker() {
        stopInputMethodChecker();
        final InputMethodHelper keyboardUtil = InputMethodHelper.getInstance(mActivity);
        mInputMethodCheckerTimer = new Timer();
        mInputMethodCheckerTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (mbKeyboardPickerRunning && keyboardUtil.isRunning()) {
                            checkInpuMethodChecker();
                        }
                    }
                }, 0, 200);
    }

    /**
     * The reference is kept after cancel; cancelling an already cancelled Timer has no further
     * effect, so repeated calls are harmless.
     */
    private void stopInputMethodChecker() {
        if (mInputMethodCheckerTimer != null) {
            mInputMethodCheckerTimer.cancel();
        }
    }

    private void unregisterHomeKeyReceiver(Context context) {
        // Unregistering a receiver that is no longer registered throws, which is caught and logged
        // here.
        try {
            if (mHomeKeyReceiver != null) {
                context.unregisterReceiver(mHomeKeyReceiver);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Starts activation only when the helper reports the keyboard as neither running nor
     * activated; in every other case doNextAction picks the step.
     */
    public void doInstall() {
        final InputMethodHelper instance = InputMethodHelper.getInstance(mActivity);
        LogUtil.e("doInstall", "doInstall");
        if (!instance.isRunning() && !instance.isActivated()) {
            doCheckKeyboardActivate();
        } else {
            doNextAction();
        }
    }

    /**
     * Hides both panels, then checks the steps in a fixed order: per-language keyboard selection,
     * theme, activation, running. It starts exactly one step, and that step's completion leads
     * back here through onActivityResult, a focus gain or the alert. Example: theme set and
     * activated but not running leads to the input method picker.
     */
    public void doNextAction() {
        final PrefUtil instance = PrefUtil.getInstance(mActivity);
        final InputMethodHelper inputHelper = InputMethodHelper.getInstance(mActivity);

        doShowKeyboardSelectView(false);
        hideKeyboardActiveView();

        if(!checkAndSelectKeyboard()) {
            if(instance.getCurrentThemeInfo() == null) {
                LogUtil.e(TAG, "doNextAction 3");
                goToSelectTheme();
            } else if(!inputHelper.isActivated()) {
                LogUtil.e(TAG, "doNextAction 4");
                doCheckKeyboardActivate();
            } else if(!inputHelper.isRunning()){
                LogUtil.e(TAG, "doNextAction 5");
                showInputMethodPicker();
            }else {
                LogUtil.e(TAG, "doNextAction 6");
                goToCompletedView();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "onActivityResult requestCode : " + requestCode);
        LogUtil.e(TAG, "onActivityResult resultCode : " + resultCode);
        // Keyboard selection: RESULT_OK checks the next language and, once none is left, opens the
        // theme screen even when a theme already exists. Any other result shows the alert.
        if (requestCode == REQ_SELECT_THEME + 2) {
            if (resultCode == Activity.RESULT_OK) {
                if(!checkAndSelectKeyboard()) {
                    goToSelectTheme();
                }
            } else {
                doShowAlert();
            }
        } else if (requestCode == REQ_SELECT_THEME) {
            if (resultCode == Activity.RESULT_OK) {
                doNextAction();
                firebaseAnalyticsHelper.writeLog(EventLogger.CLICK_INSTALL_THEME_COMPLETE);
            }else{
                if (PrefUtil.getInstance(mActivity).getCurrentThemeInfo() == null) {
                    doShowAlert();
                } else {
                    doNextAction();
                    firebaseAnalyticsHelper.writeLog(EventLogger.INSTALL_NO_SELECT_THEME);
                }
            }
        } else if (requestCode == 1000) {
            doNextAction();
        } else if (requestCode == REQ_RETURN_INSTALL && resultCode != Activity.RESULT_OK) {
            doNextAction();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back leaves normally for the EventActivity-named class or when the keyboard is both
     * activated and running. Otherwise the alert shows, and cancelling that alert finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        final InputMethodHelper inputHelper = InputMethodHelper.getInstance(mActivity);
        String className = EventActivity.class.getSimpleName();
        // 웰컴액티비티일경우에는 그냥 back눌렀을때 종료  안 그렇을때는 팝업띄움
        if(className.equalsIgnoreCase(getClass().getSimpleName()) || (inputHelper.isActivated() && inputHelper.isRunning())){
            super.onBackPressed();
        } else {
            doShowAlert();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler and logger are set up before anything below can post work or log events.
        isRunInstall = true;
        mActivity = this;
        mHandler = new Handler();
        isNewUser = !PrefUtil.getInstance(mActivity).isUpdateUser();
        firebaseAnalyticsHelper = EventLogger.getInstance(mActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(KeyboardActivateCheckService.ACTION_KEYBOARD_ACTIVATED);
        // Registered before the first doNextAction so an activation broadcast is never missed. A
        // match on this keyboard's package relaunches this same activity class with CLEAR_TOP and
        // the from-button extra, and the check service is then stopped. A null package extra fails
        // the equals check and is ignored.
        com.lantatix.common.util.CommonUtil.registerReceiver(this, mKeyboardActivateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (KeyboardActivateCheckService.ACTION_KEYBOARD_ACTIVATED.equals(intent.getAction())) {
                    String pkg = intent.getStringExtra(KeyboardActivateCheckService.EXTRA_KEYBOARD_PACKAGE_NAME);
                    if (InputMethodHelper.getInstance(mActivity).getKeyboardPackageName().equals(pkg)) {
                        // 키보드가 활성화된 경우임
                        final Intent mainIntent = new Intent(Intent.ACTION_VIEW);
                        mainIntent.setPackage(pkg);
                        mainIntent.setClass(mActivity, mActivity.getClass());
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainIntent.putExtra(EXTRA_FROM_BUTTON, true);
                        mainIntent.putExtra(EXTRA_PERM_CHECK, isCheckPermission);
                        mActivity.startActivityForResult(mainIntent, REQ_RETURN_INSTALL);
                        LogUtil.e(TAG, "stopCheckService 1");
                        KeyboardActivateCheckService.stopCheckService(mActivity);
                    }
                }
            }
        }, filter);

        // Reads the launch intent's extras through the same path as later intents, so the first
        // launch and relaunches set the flags the same way.
        onNewIntent(getIntent());

        if (TextUtils.isEmpty(FineADKeyboardManager.getInstance(this).getAppKeyDBValue())) {
            // 아직 FineADKeyboardManager 초기화 되지 않음
        }

        // The EventActivity-named class does not start the flow by itself on create.
        if(!EventActivity.class.getSimpleName().equalsIgnoreCase(getClass().getSimpleName())){
            doNextAction();
        }

        AppInitializer.getInstance(mActivity);

        KeywordADManager.getInstance(mActivity).setUserAgent();

        checkRemoteConfig(0);

        registerHomeKeyReceiver(mActivity);
    }

    @Override
    public void onDestroy() {
        // Nulled after unregistering so this block runs at most once.
        if (mKeyboardActivateReceiver != null) {
            unregisterReceiver(mKeyboardActivateReceiver);
            mKeyboardActivateReceiver = null;
        }
        stopInputMethodChecker();
        unregisterHomeKeyReceiver(mActivity);
        // Cleared before super.onDestroy so isIsRunInstall reports false from here on.
        isRunInstall = false;
        super.onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent leaves both flags false.
        mbShouldKeyboardPicker = (intent != null && intent.getBooleanExtra(EXTRA_FROM_BUTTON, false));
        if (intent != null) {
            // Resetting the extra on the intent stops the same intent from re-triggering the
            // picker step if it is read again.
            intent.putExtra(EXTRA_FROM_BUTTON, false);
        }
        isCheckPermission = (intent != null && intent.getBooleanExtra(EXTRA_PERM_CHECK, false));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the foreground, for example from system settings, stops a running check
        // service and clears its flag.
        if (mbKeyboardCheckServiceRunning) {
            LogUtil.e(TAG, "stopCheckService 2");
            KeyboardActivateCheckService.stopCheckService(this);
            mbKeyboardCheckServiceRunning = false;
        }

        // A keyboard that is already running, even one selected outside this flow, goes straight
        // to the finish screen.
        if (InputMethodHelper.getInstance(mActivity).isRunning()) {
            goToCompletedView();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.e("install", "onWindowFocusChanged : hasFocus :  " + hasFocus);
        if (hasFocus) {
            LogUtil.e("install", "onWindowFocusChanged : mbShouldKeyboardPicker :  " + mbShouldKeyboardPicker);
            LogUtil.e("install", "onWindowFocusChanged : mbKeyboardPickerRunning :  " + mbKeyboardPickerRunning);
            // A pending relaunch takes priority over picker polling on this focus gain.
            if (mbShouldKeyboardPicker) {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rechecked after 500 ms because another focus gain may
                                        // already have consumed the flag. If the keyboard is
                                        // running by then, the flag stays set and onResume handles
                                        // finishing.
                                        if (mbShouldKeyboardPicker && !InputMethodHelper.getInstance(mActivity).isRunning()) {
                                            doNextAction();
                                            mbShouldKeyboardPicker = false;
                                        }
                                    }
                                }, 500);
                            }
                        });

            } else if (mbKeyboardPickerRunning) {
                // Focus returning while the picker flag is set means the picker closed, so the
                // running check is done now instead of waiting for polling.
                checkInpuMethodChecker();
            }
        }
    }

    /**
     * Treats a home or recents press while the picker flag is set as the picker closing, and runs
     * the same check as a focus return. Other reasons are only logged.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_KEY = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.e(TAG, "HomeWatcherReceiver action : " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                LogUtil.e(TAG, "HomeWatcherReceiver reason : " + reason);

                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 홈키를 눌렀을 경우 다시 실행시키자
                    if(mbKeyboardPickerRunning){
                        checkInpuMethodChecker();
                    }
                } else if (SYSTEM_DIALOG_REASON_RECENT_KEY.equals(reason)) {
                    // 최근버튼 눌러도.. 다시
                    if(mbKeyboardPickerRunning){
                        checkInpuMethodChecker();
                    }
                }
            }
        }
    }

}
