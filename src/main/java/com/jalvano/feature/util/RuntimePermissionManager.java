package com.jalvano.feature.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * The permission the theme feature needs to read the user's photos, and whether it is granted.
 */
public class RuntimePermissionManager {
    public static String getImagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean isPermissionGranted(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, getImagePermission()) == PackageManager.PERMISSION_GRANTED;
    }
}
