/*
 * Null-tolerant helpers used by the theme screens.
 */
package com.jalvano.feature.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.util.Collection;

/**
 * Small helpers of the theme screens.
 */
public class CommonUtil {
    /** The size of a list, 0 for null. */
    public static int countOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static void showCenterToast(Context context, String message) {
        // A null context or empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isValidEmailAddress(String email) {
        // Null or empty text is invalid before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isRTL(Context context) {
        // A null context counts as left-to-right.
        return context != null && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
