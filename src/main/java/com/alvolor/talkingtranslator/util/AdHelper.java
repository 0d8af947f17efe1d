/*
 * Shows or hides the banner ad area of the current screen. The show/hide pair toggles the
 * ll_ad_container view, and showing also depends on the ad preference. validLoadAd sets a loaded
 * ad view's visibility from the load result and the state of the translation screen. Each method
 * prints and swallows its exceptions instead of throwing.
 */
package com.alvolor.talkingtranslator.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.fragment.TranInputFragment;

public class AdHelper {

    public static void hideBannerAD(Activity activity) {

        try {
            LinearLayout ll_ad_container = (LinearLayout) activity.findViewById(R.id.ll_ad_container);
            // Screens whose layout has no ad container are left alone.
            if ( ll_ad_container != null ) {
                ll_ad_container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBannerAD(Activity activity) {
        try {
            // When the preference turns ads off, the container keeps whatever visibility it
            // already had.
            if ( AppPreferences.getInstance(activity).isShowAD() ) {
                LinearLayout ll_ad_container = (LinearLayout) activity.findViewById(R.id.ll_ad_container);
                ll_ad_container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void validLoadAd(Activity activity, View adView, boolean isSuccess) {
        try {
            LogUtil.d("TalkingTAG", "validLoadAd >>> isSuccess : " + isSuccess);

            if (activity instanceof TranslationActivity) {
                TranslationActivity instance = (TranslationActivity) activity;
                Fragment fragmentById = instance.getSupportFragmentManager().findFragmentById(R.id.translationFragment);
                // On TranslationActivity the ad stays hidden while the TranInputFragment is in its
                // input view, whatever the load result.
                if (fragmentById instanceof TranInputFragment && ((TranInputFragment) fragmentById).isInputView()) {
                    adView.setVisibility(View.GONE);
                    return;
                }
            }
            adView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
