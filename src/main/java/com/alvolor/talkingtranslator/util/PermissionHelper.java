/*
 * Checks and requests the record-audio and post-notifications permissions through a singleton
 * whose target Activity is kept in a static field. getInstance and requestPermission(String[],
 * Activity) replace that Activity, and the other methods use whichever one was set last. A request
 * builds the title, icon and texts for the chosen permission set, then shows a
 * RequestPermissionDialog, which is given an optional NotificationPermissionManager.
 */
package com.alvolor.talkingtranslator.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.obdevan.keyboard.util.NotificationPermissionManager;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.data.RequestPermissionData;
import com.alvolor.talkingtranslator.dialog.RequestPermissionDialog;

public class PermissionHelper {
    /**
     * Each getInstance call overwrites this field, so all callers share the most recently passed
     * Activity. It must be set before requestPermission or buildPermissionRequest, which call
     * methods on it.
     */
    public static Activity mActivity;

    public static final String[] AUDIO_PERMISSION = new String[]{ Manifest.permission.RECORD_AUDIO};
    /**
     * Request codes stored in RequestPermissionData to tell the two flows apart.
     */
    public static final int PERMISSION_AUDIO = 1;

    public static final String[] NOTIFICATION_PERMISSION = new String[]{ Manifest.permission.POST_NOTIFICATIONS };
    public static final int PERMISSION_NOTIFICATION = 2;


    private static class SingletonHolder {
        private static final PermissionHelper instance = new PermissionHelper();
    }

    public static PermissionHelper getInstance(Activity mActivity){
        PermissionHelper.mActivity = mActivity;
        return SingletonHolder.instance;
    }


    /**
     * Returns false at the first permission not granted; with no Activity set or a null array, it
     * returns true without checking anything.
     */
    public boolean hasPermissions(String[] permissions) {
        if (mActivity != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    
    
    public void requestPermission(String[] permissions , Activity activity){
        mActivity = activity;
        // The cast selects the NotificationPermissionManager overload, since a bare null would
        // also fit the Activity one and the call would be ambiguous.
        requestPermission(permissions, (NotificationPermissionManager) null);
    }


    /**
     * Shows the dialog at once and returns it. For an unrecognised array, null data is passed to
     * the dialog.
     */
    public RequestPermissionDialog requestPermission(String[] permissions, NotificationPermissionManager notificationPermissionManager){

        RequestPermissionData data = buildPermissionRequest(permissions );
        RequestPermissionDialog dlg = new RequestPermissionDialog(mActivity, data,notificationPermissionManager);
        dlg.show();
        return dlg;
    }
    
    
    public final RequestPermissionData buildPermissionRequest(String[] permissions){
        // Arrays are compared by reference, so only the AUDIO_PERMISSION and
        // NOTIFICATION_PERMISSION constants themselves are recognised; a new array holding the
        // same permission returns null.
        if( permissions == AUDIO_PERMISSION ) {

            String title = mActivity.getString(StringResources. libkbd_perm_audio_title);
            int resId = DrawableResources.libkbd_popup_mic;
            String message = mActivity.getString(StringResources. str_need_audio_permission_explain);
            String guide = mActivity.getString(StringResources. libkbd_permission_alert);
            String button = mActivity.getString(StringResources. libkbd_btn_next);
            return new RequestPermissionData(title , resId, message, guide , button , permissions, PERMISSION_AUDIO );

        }else if( permissions == NOTIFICATION_PERMISSION ) {

            String title = mActivity.getString(StringResources.translate_permission_notification_title);
            int resId = DrawableResources.fassdk_set_notice;
            String message = mActivity.getString(StringResources.translate_permission_notification_explain);
            String guide = mActivity.getString(StringResources.translate_permission_notification_explain2);
            String button = mActivity.getString(StringResources.translate_permission_notification_button);
            return new RequestPermissionData(title , resId, message, guide , button , permissions, PERMISSION_NOTIFICATION );

        }
        return null;
    }


}
