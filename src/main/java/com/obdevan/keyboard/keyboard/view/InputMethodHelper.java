/*
 * Wraps system input method queries for this app's own package. It opens the system input method
 * settings screen, checks whether the package is among the enabled input methods or is the current
 * default, and shows the system picker. One shared instance, created through getInstance, holds
 * the application context. It also holds the package name that every check compares against,
 * ignoring case.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.obdevan.keyboard.util.LogUtil;

public class InputMethodHelper {

    public String keyboardPackageName;
    public static InputMethodHelper instance;
    public Context context;

    public InputMethodHelper(Context context) {
        this.context = context;

        if (TextUtils.isEmpty(keyboardPackageName = context.getPackageName())) {
            keyboardPackageName = context.getPackageName();
        }
    }

    /**
     * Creation is synchronized on the class so concurrent first calls share one instance. Storing
     * the application context keeps the singleton from holding a shorter-lived context.
     */
    public static InputMethodHelper getInstance(Context context) {
        synchronized (InputMethodHelper.class) {
            if (instance == null) {
                instance = new InputMethodHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Go to keyboard activate setting view
     */
    public void activateKeyboard() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // NEW_TASK is needed to start an activity from a non-activity context, such as the
        // application context stored by getInstance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Get keyboard package name
     */
    public String getKeyboardPackageName() {
        return keyboardPackageName;
    }

    /**
     * Check activated keyboard
     */
    public boolean isActivated() {
        try {
            InputMethodManager mIMManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Any exception while querying, including a null service, is caught and reported as
            // not activated.
            for (InputMethodInfo in : mIMManager.getEnabledInputMethodList()) {
                if (in.getPackageName().equalsIgnoreCase(keyboardPackageName))
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Check running keyboard
     */
    @SuppressWarnings("deprecation")
    public boolean isRunning() {
        try {
            ContentResolver resolver = context.getContentResolver();
            // The secure setting holds the default input method as a flattened component name. A
            // missing or malformed value leaves cn null or throws, and the catch then returns
            // false.
            ComponentName cn = ComponentName.unflattenFromString(android.provider.Settings.Secure.getString(resolver, android.provider.Settings.Secure.DEFAULT_INPUT_METHOD));

            return cn.getPackageName().equalsIgnoreCase(keyboardPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void showInputMethodPicker() {
        try {
            InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imeManager != null) {
                imeManager.showInputMethodPicker();
            }
        } catch (SecurityException e) {
            LogUtil.printStackTrace(e);
        }
    }
}
