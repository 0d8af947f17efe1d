/*
 * Adapts the shared theme recommendation screen to this keyboard. Recommended themes and the
 * keyword rank list are loaded through FineAppImageSearchClient, and the base activity is told to
 * refresh when each request ends. Dark mode and ad visibility come from PrefUtil and FineAdHelper.
 * A ThemeSettingController built in onCreate handles completed theme settings and the test
 * keyboard. Back presses close overlays one at a time, in a fixed order, before the current
 * fragment or the base activity receives them.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdevan.keyboard.activity.fragment.KbdThemePhotoFragment;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.gif.FineAppImageSearchClient;
import com.obdevan.keyboard.util.KeyboardViewHelper;
import com.obdevan.keyboard.util.ThemeSettingController;
import com.jalvano.feature.activity.ThemePhotoRecommendActivity;
import com.jalvano.feature.fragment.BaseFragment;
import com.jalvano.feature.fragment.ThemePhotoFragment;

public class KbdThemeRecommendActivity extends ThemePhotoRecommendActivity {
    /**
     * Created in onCreate; onBackPressed, onCompleteThemeSetting and showKeyboardTest all read it,
     * so they depend on onCreate having run.
     */
    private ThemeSettingController mThemeActivityHelper;

    /**
     * Starts the screen for a result, with the recommendation type as its only extra. Unlike the
     * search screen's launcher, this one lets exceptions reach the caller.
     */
    public static void startActivity(Activity activity, int reccommendType, int requestCode) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setClass(activity, KbdThemeRecommendActivity.class);
        i.putExtra("EXTRA_RECOMMEND_TYPE", reccommendType);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void doRequestRecommendTheme(String subType, int offset, int limit) {
        try {
            FineAppImageSearchClient client = FineAppImageSearchClient.getInstance(this);
            // Always requests offset 0 with limit 200 for the given sub type. The list is
            // refreshed only on success, and it is refreshed directly in the listener with no
            // switch to the UI thread.
            client.reloadRecommendTheme(subType, 0, 200, new FineAppImageSearchClient.SimpleServerListener() {
                @Override
                public void onSendToServerDone(boolean bSuccess) {
                    if (bSuccess) {
                        KbdThemeRecommendActivity.this.updateRecommendLIst();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public boolean getDarkMode() {
        return PrefUtil.getInstance(this).isDarkTheme();
    }

    @Override
    public void getKeywordList() {
        try {
            FineAppImageSearchClient client = FineAppImageSearchClient.getInstance(this);
            client.reloadThemeKeywordRankList(new FineAppImageSearchClient.SimpleServerListener() {
                @Override
                public void onSendToServerDone(final boolean bSuccess) {
                    // Unlike the recommendation request, this runs on both outcomes and passes the
                    // success flag on to the base activity.
                    KbdThemeRecommendActivity.this.updateKeywordList(bSuccess);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ThemePhotoFragment getPhotoFragment() {
        return new KbdThemePhotoFragment();
    }

    @Override
    public boolean isShowAD() {

        return FineAdHelper.getInstance(this).canShowAD();
    }

    @Override
    public void onBackPressed() {
        // Order matters: a set progress view is closed first, then the keyboard preview, then the
        // test keyboard. Only when none of these applies does the current fragment get the chance
        // to consume the press, and the default back action runs only if it declines.
        if (mProgressView != null) {
            showProgress(false);
        } else if (isKeyboardPreviewShown()) {
            showKeyboardPreview(false);
        } else if (mThemeActivityHelper.isKeyboardTestShown()) {
            showKeyboardTest(false);
        } else {
            if (mCurrentFragment != null && mCurrentFragment.onBackButtonClick()) {
                return;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCompleteThemeSetting(BaseFragment baseFragment) {
        mThemeActivityHelper.onCompleteThemeSetting(baseFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same controller setup as the search screen: the button callbacks do nothing and test
        // keyboard requests come back to this activity.
        mThemeActivityHelper = new ThemeSettingController(this) {
            @Override
            public void onClickLeftBtn() {
            }

            @Override
            public void onClickRightBtn() {
            }

            @Override
            public void showKeyboardTest(boolean bShow) {
                KbdThemeRecommendActivity.this.showKeyboardTest(bShow);
            }
        };
        mThemeActivityHelper.testKeyboardContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any test keyboard whenever the screen leaves the foreground.
        showKeyboardTest(false);
    }

    @Override
    public void showKeyboardTest(boolean bShow) {
        KeyboardViewHelper.showKeyboardTest(bShow, this, null, mThemeActivityHelper.ll_ad_container);
    }
}
