/*
 * Process-wide entry point to the keyboard. Status checks, settings and SDK setup are delegated to
 * InputMethodHelper with the application context. startKeyboard routes the user to the theme
 * picker, the install screen or the renewal screen depending on whether the keyboard is running,
 * the package type and whether onboarding was shown. isRunning also re-runs SDK initialization
 * when FineADKeyboardManager reports the check as expired.
 */
package com.obdevan.keyboard.api;

import android.content.Context;
import android.content.Intent;

import com.obdevan.keyboard.activity.InstallActivityV2;
import com.obdevan.keyboard.activity.InstallPromotionActivity;
import com.obdevan.keyboard.activity.KbdThemeSelectActivityV2;
import com.obdevan.keyboard.activity.KeyboardInfoActivity;
import com.obdevan.keyboard.activity.RenewalActivity;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.InputMethodHelper;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.util.LogUtil;

public class KbdAPI {
    private static KbdAPI singleton = null;
    /**
     * Guards the lazy creation in getInstance so concurrent first calls build only one instance.
     */
    private static Object singletonLock = new Object();
    protected Context mContext;

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static KbdAPI getInstance(Context context) {
        synchronized (singletonLock) {
            if (singleton == null) {
                singleton = new KbdAPI(context);
            }
            return singleton;
        }
    }

    public KbdAPI(Context context) {
        // Stores the application context so the singleton holds no Activity; the intents built
        // here therefore add FLAG_ACTIVITY_NEW_TASK.
        this.mContext = context.getApplicationContext();
    }

    public boolean isRunning() {
        try {
            // When the check has expired, re-initializes with no listener and then calls
            // setSDKCheck; any exception is logged and does not stop the running check below.
            if (FineADKeyboardManager.getInstance(this.mContext).isSDKCheckExpire()) {
                doInitSDK(null);
                FineADKeyboardManager.getInstance(this.mContext).setSDKCheck();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return InputMethodHelper.isRunning(this.mContext);
    }

    public boolean isAvaliable() {
        return InputMethodHelper.isAvailable(this.mContext);
    }

    public boolean isActivated() {
        return InputMethodHelper.isActivated(this.mContext);
    }

    public boolean isSupportKBDOnLocale() {
        return InputMethodHelper.isSupportKBDOnLocale();
    }

    public void setKeyboardInstructionShowLimitCnt(int show_limit_cnt) {
        InputMethodHelper.setKeyboardInstructionShowLimitCnt(this.mContext, show_limit_cnt);
    }

    public void showKeyboardSettings() {
        InputMethodHelper.showKeyboardSettings(this.mContext);
    }

    public int getKeyboardPoint() {
        return InputMethodHelper.getKeyboardPoint(this.mContext);
    }

    public void doInitSDK(KbdSDKInitListener listener) {
        InputMethodHelper.doInitSDK(this.mContext, listener);
    }

    public void startKeyboard() {
        // isRunning may trigger SDK re-initialization before this routing decision.
        if (isRunning()) {
            startThemeActivity(this.mContext);
        } else if (PackageConfig.getInstance(this.mContext).isMoneyKeyboard() ||
                PrefUtil.getInstance(this.mContext).isShownOnboarding()) {
            // Money-keyboard packages and users who already saw onboarding go straight to
            // InstallActivityV2; everyone else gets RenewalActivity.
            this.mContext.startActivity(createInstallKeyboardIntent());
        } else {
            RenewalActivity.startActivity(this.mContext);
        }
    }

    private void startThemeActivity(Context ctx) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setClass(ctx, KbdThemeSelectActivityV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_INSTALL", false);
            ctx.startActivity(intent);
        } catch (IllegalArgumentException e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void installKeyboardWithInfo() {
        if (InputMethodHelper.isRunning(this.mContext)) {
            startThemeActivity(this.mContext);
        } else {
            KeyboardInfoActivity.startActivity(this.mContext);
        }
    }

    public Intent createInstallKeyboardIntent() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClass(this.mContext, InstallActivityV2.class);
        // SINGLE_TOP reuses an InstallActivityV2 already on top of the task instead of stacking
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public void installKeyboard() {
        // Same routing as startKeyboard, including the theme picker when the keyboard is already
        // running.
        startKeyboard();
    }

    public void showKeyboardInstruction() {
        InstallPromotionActivity.startActivity(this.mContext);
    }
}
