/*
 * Answers questions about this app's keyboard for the host code and opens the related system and
 * app screens. The install, enabled and current-default checks compare this app's package name,
 * case-insensitively, with the system's input method lists and the secure settings. Each of those
 * checks returns false or null instead of throwing when a lookup fails. doInitSDK starts the setup
 * work on a new thread. doInitResult starts the keyboard after a successful setup and then tells
 * the listener, whether setup succeeded or not.
 */
package com.obdevan.keyboard.keyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.obdevan.keyboard.api.KbdSDKInitListener;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.util.LogUtil;

import java.util.List;

public class InputMethodHelper {

    /**
     * Only forwards to doInitResult, so both entry points behave the same.
     */
    public static void reportInitResult(boolean success, Context context, KbdSDKInitListener listener) {
        doInitResult(success, context, listener);
    }

    /**
     * Searches only enabled input methods and returns the first one whose package matches,
     * ignoring case; returns null when none matches or any call throws.
     */
    public static InputMethodInfo findEnabledInputMethod(Context context, String pkg) {
        try {
            InputMethodManager im = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> imes = im.getEnabledInputMethodList();

            for (InputMethodInfo ime : imes) {
                String sPkg = ime.getPackageName();
                if (sPkg.equalsIgnoreCase(pkg)) {
                    return ime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void doInitResult(boolean success, Context context, KbdSDKInitListener listener) {
        if (success) {
            // This is the same-named helper from the view package, not this class, so its
            // isRunning is a different check from the static one below.
            com.obdevan.keyboard.keyboard.view.InputMethodHelper imh = com.obdevan.keyboard.keyboard.view.InputMethodHelper.getInstance(context);

            // 키보드가 실행이 안되어있으면 실행시킴
            if (!imh.isRunning()) {
                LogUtil.e("InputMethodHelper", "doInitResult call onScreenOn()");
                // Runs only when setup succeeded and that helper reports the keyboard is not
                // running; a failed setup skips straight to the listener.
                FineADKeyboardManager.getInstance(context).onScreenOn();
            }
        }

        // The listener is optional; when given, it hears the outcome in both the success and
        // failure cases.
        if (listener != null) {
            listener.onInitialized(success);
        }

    }

    /**
     * Returns at once; the setup work runs on the new thread, not on the caller's.
     */
    public static void doInitSDK(final Context context, final KbdSDKInitListener kbdSDKInitListener) {
        new SdkInitThread(context, kbdSDKInitListener).start();
    }

    /**
     * 키보드 포인트를 반환한다.
     */
    public static int getKeyboardPoint(Context context) {
        return PrefUtil.getInstance(context).getKeyboardPoint();
    }

    /**
     * 키보드가 활성화되었는지를 확인
     */
    public static boolean isActivated(Context context) {
        String pkg = context.getPackageName();
        try {
            // The setting is a colon-separated list of flattened component names, such as
            // "pkg/.Service:other/.Ime".
            String imes = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);

            // If the setting is null, split throws; the outer catch then makes the method return
            // false.
            String[] array = imes.split(":");
            for (String ime : array) {
                ComponentName component = null;
                try {
                    // An entry without a "/" gives a null component, so the next call throws; the
                    // inner catch skips that entry and the loop goes on.
                    component = ComponentName.unflattenFromString(ime);
                    if (component.getPackageName().equalsIgnoreCase(pkg)) {
                        // A package match in the setting alone is not enough; the input method
                        // manager must also list it as enabled.
                        return (findEnabledInputMethod(context, pkg) != null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 키보드가 사용가능한 상태인지를 disabled 된 키보드까지 포함하여 확인
     *
     * @return true : disabled 된 키보드를 포함하여 시스템에 설치된 키보드임 (enabled 가 안되어 있을 수 있슴)
     */
    public static boolean isAvailable(Context context) {
        try {
            String pkg = context.getPackageName();
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getInputMethodList includes disabled methods, unlike the enabled list used by
            // isActivated, so true means installed but not always turned on.
            List<InputMethodInfo> methodInfo = imm.getInputMethodList();
            for (InputMethodInfo info : methodInfo) {
                // Logs every installed method's package up to the match, at error level.
                LogUtil.e("InputMethodInfo", info.getPackageName());
                if (info.getPackageName().equalsIgnoreCase(pkg)) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 키보드가 현재 실행 중인지 확인
     */
    public static boolean isRunning(Context context) {
        try {
            String pkg = context.getPackageName();
            // Holds the flattened component name of the current default input method.
            String ret = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            ComponentName component = ComponentName.unflattenFromString(ret);

            // A null or unparsable setting throws here or in the line above; the catch turns that
            // into false.
            String retPkg = component.getPackageName();
            if (retPkg.equalsIgnoreCase(pkg)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 해당 키보드가 해당 로케일에서 지원을 하는지 여부를 반환.
     *
     * @return true : 지원함, false : 지원 안함
     */
    public static boolean isSupportKBDOnLocale() {
        // Starts as true, so an exception in the lookups still reports the locale as supported;
        // only an empty language name gives false.
        boolean result = true;
        try {
            String langCountryCode = Language.getLangCountryCodeByLocale();
            String langName = Language.getLanguageNameStringByCode(langCountryCode);
            if (TextUtils.isEmpty(langName)) result = false;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    /**
     * 키보드 사용법 노출 횟수 조절
     */
    public static void setKeyboardInstructionShowLimitCnt(Context context, int limitCnt) {
        PrefUtil prefUtil = PrefUtil.getInstance(context);
        prefUtil.setShowLimitCount(limitCnt);
    }

    /**
     * 로그를 출력하는지 여부를 설정함
     */
    public static void setLogEnable(boolean isEnable) {
        KeyboardConfig.ENABLE_LOG = isEnable;
    }

    /**
     * 비상업용(Free Version) 사용 설정
     *
     * @param enable  true : 비상업용 사용, false : 상업용 사용
     */
    public static void setNonComercialMode(Context context, boolean enable) {
        // enable true stores the free flag and turns off the header info, the recommendation info
        // and ads; false turns all three back on.
        boolean isFV = enable;

        PrefUtil.getInstance(context).setFV(isFV);
        PrefUtil.getInstance(context).setHeaderInfoEnabled(!isFV);
        PrefUtil.getInstance(context).setRecommendInfoEabled(!isFV);
        FineADKeyboardManager.getInstance(context).setShowAD(!isFV);
    }

    public static void showInputMethodPicker(Context context) {
        InputMethodManager imm = null;
        Context ctx = context.getApplicationContext();
        imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }

    public static void showInputMethodSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // Always adds a new task, so any Context, not just an Activity, can start the system input
        // method settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showKeyboardSettings(Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Android requires a new task when an activity is started from a non-Activity context, so
        // the flag is added only in that case.
        if (context instanceof Activity == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Targets an activity by an explicit class name built from the package; for package "a.b"
        // the class is "a.b.keyboard.KeyboardSettingActivity".
        ComponentName component = new ComponentName(pkg, pkg + ".keyboard.KeyboardSettingActivity");
        intent.setComponent(component);
        context.startActivity(intent);
    }

    public static void showKeyboardSettings(Context context, String subMenuTapId) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (context instanceof Activity == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ComponentName component = new ComponentName(pkg, pkg + ".keyboard.KeyboardSettingActivity");
        intent.setComponent(component);
        // Passes the requested sub-menu id under the "PARAM_KEY" extra; the screen it opens is the
        // same one the other overload opens.
        intent.putExtra("PARAM_KEY", subMenuTapId);
        context.startActivity(intent);
    }

}
