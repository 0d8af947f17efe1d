/*
 * Builds and shows toasts. When the app is in the foreground it swaps in a custom layout loaded by
 * name; otherwise it keeps the system look. Two static slots hold the latest toast: centerToast,
 * shared by showCenterToast and showToast, and lastToast, used by makeText. Each new toast cancels
 * the previous one in its slot, so messages replace each other rather than queue.
 */
package com.obdevan.keyboard.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevan.keyboard.activity.view.simplecropview.util.Utils;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.ResourceLoader;

public class ToastHelper {
    public static Toast centerToast;

    public static Toast makeCustomToast(Context context, String text, int duration) {
        try {
            // A null context or empty text yields null, as does any exception, so callers must
            // check the result before showing it.
            if (context == null || TextUtils.isEmpty(text)) {
                return null;
            }

            Toast toast = Toast.makeText(context, text, duration);

            if (CommonUtil.isOnForeGround(context)) {

                View layout = ResourceLoader.createInstance(context).inflateLayout("libkbd_custom_toast_v2");
                // The parent view is found by an id resolved from its name and given the
                // background color from Utils.
                ViewGroup parentLayout = (ViewGroup) layout.findViewById(ResourceLoader.createInstance(context).id.get("ll_custom_toast_parent"));
                Utils.setSdkBackgroundColor(context, parentLayout);

                TextView toastTextView = (TextView) layout.findViewById(android.R.id.message);
                toastTextView.setText(text);

                toast.setView(layout);
            }

            return toast;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Toast lastToast;

    /**
     * Resolves the string resource and delegates. Unlike makeCustomToast, this path has no catch
     * and does not show the toast, so the caller must call show.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        CharSequence text = context.getString(resId);
        return makeText(context, text, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (lastToast != null) {
            lastToast.cancel();
        }

        // Stored before returning, so the next makeText call can cancel it even if the caller
        // never showed it.
        lastToast = Toast.makeText(context, text, duration);

        if (CommonUtil.isOnForeGround(context)) {
            View customToast = ResourceLoader.createInstance(context).inflateLayout("libkbd_custom_toast");

            TextView tvMessage = (TextView) customToast.findViewById(android.R.id.message);
            tvMessage.setText(text);
            tvMessage.setTextColor(Color.WHITE);

            lastToast.setView(customToast);
        }

        return lastToast;
    }

    @SuppressLint("ShowToast")
    public static void showCenterToast(Context context, String msg) {
        showCenterToast(context, msg, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public static void showCenterToast(Context context, String msg, int duration) {
        try {
            if (centerToast != null) {
                centerToast.cancel();
            }

            // A null result from makeCustomToast leaves the slot null and nothing is shown.
            centerToast = makeCustomToast(context, msg, duration);
            if (centerToast != null) {
                centerToast.setGravity(Gravity.CENTER, 0, 0);
                centerToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ShowToast")
    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Same as showCenterToast but without center gravity. Both use centerToast, so either call
     * cancels a toast shown by the other.
     */
    @SuppressLint("ShowToast")
    public static void showToast(Context context, String msg, int duration) {
        try {
            if (centerToast != null) {
                centerToast.cancel();
            }

            centerToast = makeCustomToast(context, msg, duration);
            if (centerToast != null) {
                centerToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
