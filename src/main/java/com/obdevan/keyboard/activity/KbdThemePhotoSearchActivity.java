/*
 * Adapts the shared theme photo search screen to this keyboard. Recent search keywords are stored
 * and read through KbdStatus, and the keyword rank list is fetched through
 * FineAppImageSearchClient and redrawn on the UI thread. Dark mode and ad visibility come from
 * PrefUtil and FineAdHelper. onCreate builds a ThemeSettingController that onCompleteThemeSetting
 * and showKeyboardTest both depend on, so neither can run before it. Test keyboard requests from
 * that controller come back to this activity's showKeyboardTest, and the test keyboard is hidden
 * again on every pause.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdevan.keyboard.activity.fragment.KbdThemePhotoFragment;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.gif.FineAppImageSearchClient;
import com.obdevan.keyboard.util.KeyboardViewHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ThemeSettingController;
import com.jalvano.feature.activity.ThemePhotoSearchActivity;
import com.jalvano.feature.fragment.BaseFragment;
import com.jalvano.feature.fragment.ThemePhotoFragment;

import java.util.List;

public class KbdThemePhotoSearchActivity extends ThemePhotoSearchActivity {
    /**
     * Created in onCreate and read by onCompleteThemeSetting and showKeyboardTest; it is null
     * until onCreate has run.
     */
    private ThemeSettingController mThemeActivityHelper;

    /**
     * Starts the search screen for a result, passing the keyword, search type and user flag as
     * extras under these keys. Any exception from building or starting the intent is logged and
     * swallowed, so the caller gets neither a result nor an error.
     */
    public static void startActivity(Activity activity, String searchKeyword, int requestCode, String searchType, boolean isFromUser) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setClass(activity, KbdThemePhotoSearchActivity.class);
            i.putExtra("EXTRA_SEARCH_KEY_WORD", searchKeyword);
            i.putExtra("EXTRA_SEARCH_TYPE", searchType);
            i.putExtra("EXTRA_IS_FROM_USER", isFromUser);
            activity.startActivityForResult(i, requestCode);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void addRecentSearchKey(String searchKey) {
        // Each recent-search method creates a KbdStatus from this context and delegates the stored
        // keyword list to it.
        KbdStatus.createInstance(this).addRecentSearchKey(searchKey);
    }

    @Override
    public void deleteRecentSearchKey(String searchKey) {
        KbdStatus.createInstance(this).deleteRecentSearchKey(searchKey);
    }

    @Override
    public void deleteRecentSearchKeyList() {
        KbdStatus.createInstance(this).deleteRecentSearchKeyList();
    }

    @Override
    public void doRequestKeywordRankList() {
        try {

            FineAppImageSearchClient client = FineAppImageSearchClient.getInstance(this);
            // The listener is not assumed to run on the main thread, so the refresh is posted to
            // the UI thread first. On failure the current rank list is left unchanged.
            client.reloadThemeKeywordRankList(new FineAppImageSearchClient.SimpleServerListener() {
                @Override
                public void onSendToServerDone(final boolean bSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bSuccess) {
                                KbdThemePhotoSearchActivity.this.updateKeywordRankList();
                            }
                        }
                    });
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
    public ThemePhotoFragment getPhotoFragment() {
        // Supplies the keyboard's own fragment subclass, so photo results are shown with it
        // instead of the base fragment.
        return new KbdThemePhotoFragment();
    }

    @Override
    public List<String> getRecentSearchKeyList() {
        return KbdStatus.createInstance(this).getRecentSearchKeyList();
    }

    @Override
    public boolean hasPermissions() {
        // Always reports permissions as granted, so the base screen gets no permission request
        // from here.
        return true;
    }

    @Override
    public boolean isShowAD() {
        return FineAdHelper.getInstance(this).canShowAD();
    }

    @Override
    public void onCompleteThemeSetting(BaseFragment baseFragment) {
        mThemeActivityHelper.onCompleteThemeSetting(baseFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left and right button callbacks do nothing; only test keyboard requests are
        // forwarded, back to this activity's showKeyboardTest.
        mThemeActivityHelper = new ThemeSettingController(this) {
            @Override
            public void onClickLeftBtn() {
            }

            @Override
            public void onClickRightBtn() {
            }

            @Override
            public void showKeyboardTest(boolean bShow) {
                KbdThemePhotoSearchActivity.this.showKeyboardTest(bShow);
            }
        };
        // The controller's test keyboard container starts hidden; showKeyboardTest decides later
        // whether a test keyboard appears.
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
        // Requires onCreate to have run, because it reads the controller's ad container and passes
        // it to the helper along with the show flag.
        KeyboardViewHelper.showKeyboardTest(bShow, this, null, mThemeActivityHelper.ll_ad_container);
    }
}
