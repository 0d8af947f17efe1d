/*
 * Finds which of a set of runtime permissions an activity still lacks and requests only those. By
 * default the set is the single image permission from RuntimePermissionManager. When a request is
 * made from a ThemeSelectActivityV2 and SdkInfo reports isPhoneKukiKeyboard, an analytics event is
 * also written. The remaining methods return resource names, not resolved text, for a permission
 * explanation page.
 */
package com.jalvano.feature.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvano.feature.activity.ThemeSelectActivityV2;

import java.util.ArrayList;

public class PermCheckManager {

    /****************************************************************************************
     * 권한 요청
     ****************************************************************************************/

    public static String[] getNeedPermission() {
        // A one-element array; adding entries here widens what the no-argument checkAllPermission
        // asks for.
        return new String[]{
                RuntimePermissionManager.getImagePermission()
        };
    }

    public void checkAllPermission(Activity act){
        checkAllPermission(act, getNeedPermission() );
    }

    public void checkAllPermission(Activity act, String permissions[]){
        try {
            ArrayList<String> arrList = new ArrayList<String>();
            String permission = "";
            int i;
            for (i = 0; i < permissions.length; i++) {
                permission = permissions[i];

                int permCheck = ContextCompat.checkSelfPermission(act, permission);
                if (permCheck != PackageManager.PERMISSION_GRANTED) {
                    // 권한 없음
                    arrList.add(permission);
                }
            }

            // Nothing is requested when every permission is already granted, so the system dialog
            // and the analytics event only occur when something is missing.
            if (arrList.size() > 0) {
                String activation[] = new String[arrList.size()];
                arrList.toArray(activation);

                // Request code 1000 is what the activity's permission result callback receives for
                // this request.
                ActivityCompat.requestPermissions(act, activation, 1000);

                if ( act instanceof ThemeSelectActivityV2){
                    if ( SdkInfo.getInstance(act).isPhoneKukiKeyboard()){
                        FirebaseAnalyticsHelper.getInstance(act).writeLog("CLICK_INSTALL_PERM");
                    }
                }
            }
        }
        catch( Exception e ){
            // A null permissions array throws here and is only printed, so the call simply
            // requests nothing.
            e.printStackTrace();
            LogUtil.printStackTrace(e);
        }
    }

    /****************************************************************************************
     * 권한 설명 페이지
     ****************************************************************************************/

    public String getHeader(){
        // Returns the resource name rather than its text, so a caller must still look it up by
        // name; the two methods below work the same way.
        return "libthm_info_permission_detail_header";
    }

    public String getStorageDetail(){
        return "libthm_info_permission_detail_storage";
    }

    public String getStorageDetailOptional(){
        return "libthm_info_permission_detail_storage_optional";
    }

}
