package com.jalvano.feature.fragment;

import android.app.Activity;

import com.jalvano.feature.data.ThemeDescript;

import java.io.File;

/**
 * The screen that hosts the theme fragments (BaseFragment.OWNER()): it shows the keyboard preview and
 * test, progress and the soft keyboard, and hears the theme picked and the search state.
 */
public interface ThemeFragmentBaseOwner {
    Activity getActivity();

    boolean isKeyboardPreviewShown();

    void showKeyboardPreview(boolean show);

    void showKeyboardTest(boolean show);

    void hideKeyboard();

    void showProgress(boolean show);

    void postDelayed(Runnable r, long delayMillis);

    File createThumbFromPreview(File previewFile);

    void onSelectedThemeChanged(ThemeDescript descript, boolean isUserAction);

    void onSearchKeyChanged(String key);

    void onSearchDone();
}
