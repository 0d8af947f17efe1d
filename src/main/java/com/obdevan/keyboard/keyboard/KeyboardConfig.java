/*
 * Holds process-wide keyboard switches as mutable statics, plus small checks on notification and
 * manifest permission state. The log switch is changed at run time by
 * InputMethodHelper.setLogEnable.
 */
package com.obdevan.keyboard.keyboard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.obdevan.keyboard.util.LogUtil;

public class KeyboardConfig {
	public static boolean ENABLE_LOG = false;
    public static final String SDK_VERSION = "8.6.1";

    // 공급처 대표 이메일
    public static String HELP_CENTER_EMAIL = "helpcenter@mail.example";

    // 광고 연동 시작
    public static boolean ENABLE_FORCE_AD = false;			// 광고를 강제로 표시하게 하는 플래그

    /**
     * A plain mutable static; nothing in this class reads it.
     */
    public static boolean KEYBOARD_TEST_MODE = false;
    public static boolean USE_AD = true;							// 광고 사용 여부 플래그 true: 광고 사용, false: 광고 사용 안함
    
    //기본 키보드 오페시티 값 정의
    public static int getDefaultKeyOpacity(Context context){
    	// Always returns 20 and does not use the context.
    	return 20;
    }


    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Checks the permissions the manifest requests, not the ones granted, comparing names
     * case-insensitively. It returns false for a null context, an empty permission name, no
     * requested permissions, or any exception.
     */
    public static boolean isDefinedPermission(Context context, String permission) {
        boolean res = false;
        try {
            if(context != null && !TextUtils.isEmpty(permission)) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] permissions = info.requestedPermissions; // All requested permissions

                if (permissions != null) {
                    for (String p : permissions) {
                        if (permission.equalsIgnoreCase(p)) {
                            return true;
                        }
                    }
                }
            }

        }
        catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
        return res;
    }
}
