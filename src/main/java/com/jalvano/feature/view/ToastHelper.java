/*
 * Shows short messages as Android toasts. The makeText pair only build a toast for the caller to
 * show. showToast and showCenterToast show it at once, and do nothing at all for a null context or
 * a null or empty message. showCenterToast also places the toast in the middle of the screen.
 */
package com.jalvano.feature.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the theme screens.
 */
public class ToastHelper {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, duration).show();
    }

    public static void showCenterToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
