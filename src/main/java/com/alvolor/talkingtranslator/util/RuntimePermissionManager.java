package com.alvolor.talkingtranslator.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvolor.talkingtranslator.dialog.RequestAudioPermissionDialog;

/**
 * Checks and requests the record-audio permission through a single shared instance. getInstance
 * stores the activity in a static field that the other methods use, so call it with the current
 * activity before hasPermissions. When the permission is missing, a dialog is shown first, and its
 * callback makes the system request with code PERMISSION_ALL. The result arrives in that
 * activity's onRequestPermissionsResult.
 */
public class RuntimePermissionManager {

    public static final int PERMISSION_ALL = 1;
    private static final String[] permissions = {
            Manifest.permission.RECORD_AUDIO
    };
    public static Activity mActivity;

    private RuntimePermissionManager() {
    }

    public static RuntimePermissionManager getInstance(Activity activity) {
        mActivity = activity;
        return Singleton.instance;
    }

    public boolean hasPermissions() {
        // With no stored activity the check is skipped and true is returned.
        if (mActivity != null && permissions != null) {
            for (String permission : permissions) {
                int permissionState = ContextCompat.checkSelfPermission(mActivity, permission);
                // The first missing permission starts the dialog flow; false means the grant is
                // still pending, not denied.
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    return false;
                }
            }
        }

        return true;
    }

    public void requestPermission() {
        RequestAudioPermissionDialog dialog = new RequestAudioPermissionDialog(mActivity, new RequestAudioPermissionDialog.Callback() {
            @Override
            public void onRequestPermission() {
                ActivityCompat.requestPermissions(mActivity, permissions, PERMISSION_ALL);
            }
        });
        dialog.show();
    }

    /**
     * Holder class: the instance is created on the first getInstance call.
     */
    public static class Singleton {
        private static final RuntimePermissionManager instance = new RuntimePermissionManager();

        private Singleton() {
        }
    }

}
