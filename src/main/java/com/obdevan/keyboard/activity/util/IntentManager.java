/*
 * Static helpers that start other screens. goToGoogleSetting opens the system app-details page for
 * the Google search app when it is installed, and otherwise sends the user to its store listing
 * through CommonADUtil.goLandingURL. startRecognize launches this app's VoiceActivity for a
 * result. Its request code is the caller's type, so onActivityResult can tell a recognition for
 * translation from one for the original text.
 */
package com.obdevan.keyboard.activity.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.obdevan.keyboard.activity.VoiceActivity;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.util.LogUtil;

public class IntentManager {
    private static final String SCHEME = "package";
    /**
     * Request codes for startRecognize, returned unchanged to the calling activity's
     * onActivityResult.
     */
    public static final int FLAG_RECOGNIZER_FOR_TRANS = 0;
    public static final int FLAG_RECOGNIZER_FOR_ORG = 1;

    private static final String GOOGLE_PACKAGE_NAME = "com.google.android.googlequicksearchbox";

    public static void goToGoogleSetting(Context mContext) {
        try {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent. That
                // exception is logged here and control falls through to the store fallback below.
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(GOOGLE_PACKAGE_NAME, 0);
                if (pi != null) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts(SCHEME, GOOGLE_PACKAGE_NAME, null);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                    // Returning here keeps the store page from also opening once settings have
                    // been shown.
                    return;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                LogUtil.printStackTrace(ex);
            }
            // not installed: open its store page instead
            CommonADUtil.goLandingURL(mContext, "market://details?id=" + GOOGLE_PACKAGE_NAME);
        } catch (Exception e) {
            // The outer catch covers failures to start either the settings screen or the store
            // landing.
            e.printStackTrace();
        }
    }

    public static void startRecognize(Context context, String spokenLanguageCode, int type) {
        try {
            //이 키보드에서 음성인식으로 시작

            Intent i = new Intent(context, VoiceActivity.class);
            // These keys carry the same string values as RecognizerIntent.EXTRA_CALLING_PACKAGE
            // and EXTRA_LANGUAGE, so the voice screen can read them the way a standard recognizer
            // intent is read.
            i.putExtra("calling_package", context.getPackageName());

            i.putExtra("android.speech.extra.LANGUAGE", spokenLanguageCode);

            ((Activity) context).startActivityForResult(i, type);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
