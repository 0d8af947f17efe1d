/*
 * Runs a theme-design search screen in which one keyword field decides what fills a single
 * fragment container: a keyword list while the field is empty, an autocomplete list while it has
 * text, and a result fragment after a search. A search trims the text and stores it as a recent
 * key. After 300 ms it hides the soft keyboard and shows the result fragment. A
 * ThemeSettingController, built in onCreate and shared by most later calls, handles the keyboard
 * preview, the test keyboard and the confirm and cancel of a chosen theme, and the fragments reach
 * it through the owner callbacks forwarded here. Back presses unwind progress, preview, test
 * keyboard and results, in that order, before the screen closes.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdevan.fineadkeyboardsdk.FineAdColors;
import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.keyboard.activity.fragment.KbdThemeDesignAutoCompleteFragment;
import com.obdevan.keyboard.activity.fragment.KbdThemeDesignFragment;
import com.obdevan.keyboard.activity.fragment.KbdThemeDesignKeywordFragment;
import com.obdevan.keyboard.activity.fragment.KbdThemeDesignSearchListener;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.FragmentUtil;
import com.obdevan.keyboard.util.HangulUtil;
import com.obdevan.keyboard.util.KeyboardViewHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ThemeSettingController;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.fragment.BaseFragment;
import com.jalvano.feature.fragment.ThemeFragmentBaseOwner;
import com.jalvano.feature.util.Utils;

import java.io.File;

public class KbdThemeDesignSearchActivity extends com.jalvano.feature.activity.BaseActivity implements KbdThemeDesignSearchListener, ThemeFragmentBaseOwner {
    private ImageView btnBack, btnSearch;
    private EditText mSearchKeywordView;
    private View mEditClearView;
    /**
     * Created with no looper argument while the activity is being built on the main thread, so the
     * delayed search and show-keyboard runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private ThemeSettingController mThemeActivityHelper;
    private View fl_fragment_container_design_search;
    private ViewGroup ll_theme_photo_search_title;

    /**
     * Starts with an empty keyword, request code 2050 and the user flag set, so setKeyboardState
     * opens the soft keyboard instead of searching at once.
     */
    public static void startActivity(Activity activity) {
        startActivity(activity, "", 2050, true);
    }

    /**
     * Both extras are read back in setKeyboardState. Any exception while starting is only logged,
     * and in that case the caller gets no result.
     */
    public static void startActivity(Activity activity, String searchKeyWord, int reqCode, boolean isFromUser) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.putExtra("EXTRA_SEARCH_KEY_WORD", searchKeyWord);
            i.putExtra("EXTRA_IS_FROM_USER", isFromUser);
            i.setClass(activity, KbdThemeDesignSearchActivity.class);
            activity.startActivityForResult(i, reqCode);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FineAdLayouts.libkbd_activity_theme_design_search);

        // The order matters: the views must exist before the controller, the keyword fragment and
        // the listeners use them. setKeyboardState comes last because putting an intent keyword
        // into the field fires the TextWatcher, which switches fragments.
        initView();
        setKeyboardView();
        showKeywordView();
        setThemeColor();
        setViewListener();
        setKeyboardState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from popping up again when the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume closes the keyboard preview and the test keyboard, so the screen returns in
        // its plain search state.
        showKeyboardPreview(false);
        showKeyboardTest(false);
    }

    /**
     * SRC_IN replaces the icon colour with libthm_main_on_color but keeps the icon's shape.
     */
    private void setThemeColor() {
        Utils.setSdkBackgroundColor(this, ll_theme_photo_search_title);
        btnBack.setColorFilter(ContextCompat.getColor(this, FineAdColors.libthm_main_on_color), PorterDuff.Mode.SRC_IN);
        btnSearch.setColorFilter(ContextCompat.getColor(this, FineAdColors.libthm_main_on_color), PorterDuff.Mode.SRC_IN);
    }

    private void setViewListener() {
        mSearchKeywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // With empty text the action is not consumed (returns false) and default handling
                // goes on. Non-empty text starts a user search and returns true.
                if (getSearchKeywordView(KbdThemeDesignSearchActivity.this).getText().length() > 0) {
                    triggerSearch(KbdThemeDesignSearchActivity.this);

                    // log 남기기
                    EventLogger.getInstance(KbdThemeDesignSearchActivity.this).writeLog("SETTING_THEME_SEARCH_ENTER");

                    return true;
                }
                return false;
            }
        });
        mSearchKeywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This also runs for programmatic setText, so setting or clearing the text swaps
                // the fragment below. The clear button is visible only while there is text.
                onKeywordTextEdited(KbdThemeDesignSearchActivity.this);
                boolean hasText = getSearchKeywordView(KbdThemeDesignSearchActivity.this).getText().length() > 0;
                getEditClearView(KbdThemeDesignSearchActivity.this).setVisibility(hasText ? View.VISIBLE : View.GONE);
            }
        });

        mSearchKeywordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus to type closes the keyboard preview.
                if (hasFocus)
                    showKeyboardPreview(false);
            }
        });

        mEditClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSearchTextFor(KbdThemeDesignSearchActivity.this, "");
            }
        });

        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If results are showing, this only clears the text, which brings back the
                    // keyword list; otherwise it finishes with RESULT_CANCELED.
                    finishWithResultFor(KbdThemeDesignSearchActivity.this, RESULT_CANCELED);
                }
            });
        }

        if (btnSearch != null) {
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same check as the editor action: an empty field does nothing.
                    if (getSearchKeywordView(KbdThemeDesignSearchActivity.this).getText().length() > 0) {
                        triggerSearch(KbdThemeDesignSearchActivity.this);

                        // log 남기기
                        EventLogger.getInstance(KbdThemeDesignSearchActivity.this).writeLog("SETTING_THEME_SEARCH_ENTER");
                    }
                }
            });
        }
    }

    private void setKeyboardState() {
        String keyword = getSearchKeywordFromIntent(getIntent());
        // A keyword passed in the intent runs a search at once with the keyboard hidden. A missing
        // EXTRA_IS_FROM_USER counts as true.
        boolean skipAutoShow = !TextUtils.isEmpty(keyword);
        if (skipAutoShow) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            setSearchTextToView(keyword);
            doSearch(getIntent().getBooleanExtra("EXTRA_IS_FROM_USER", true));
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // View.post defers the focus request until the field is attached, so it is not lost
            // during onCreate.
            mSearchKeywordView.post(new Runnable() {
                @Override
                public void run() {
                    getSearchKeywordView(KbdThemeDesignSearchActivity.this).requestFocus();
                }
            });
        }
    }

    private void setKeyboardView() {
        // Both buttons look up the result fragment by class and do nothing when it is absent. Any
        // exception is printed and ignored.
        mThemeActivityHelper = new ThemeSettingController(this) {
            @Override
            public void onClickLeftBtn() {
                try {
                    KbdThemeDesignFragment fragment = (KbdThemeDesignFragment) FragmentUtil.getFragment(KbdThemeDesignSearchActivity.this.getSupportFragmentManager(), KbdThemeDesignFragment.class);
                    if (fragment != null)
                        fragment.onCancelButtonClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickRightBtn() {
                try {
                    KbdThemeDesignFragment fragment = (KbdThemeDesignFragment) FragmentUtil.getFragment(KbdThemeDesignSearchActivity.this.getSupportFragmentManager(), KbdThemeDesignFragment.class);
                    if (fragment != null) {
                        getThemeActivityHelper(KbdThemeDesignSearchActivity.this).onConfirmButtonClick(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showKeyboardTest(boolean show) {
                KbdThemeDesignSearchActivity.this.showKeyboardTest(show);
            }
        };
        // The test keyboard container starts hidden.
        mThemeActivityHelper.testKeyboardContainer.setVisibility(View.GONE);
    }

    private void initView() {
        ll_theme_photo_search_title = (ViewGroup) NR.findViewById(KbdThemeDesignSearchActivity.this, "ll_theme_photo_search_title");
        mSearchKeywordView = (EditText) NR.findViewById(this, "et_theme_photo_search");
        mEditClearView = NR.findViewById(this, "btn_search_text_clear");
        btnBack = (ImageView) NR.findViewById(this, "btnBack");
        btnSearch = (ImageView) NR.findViewById(this, "btn_search");
        fl_fragment_container_design_search = NR.findViewById(this, "fl_fragment_container_design_search");
    }

    private void showKeywordView() {
        // A fragment of this class still held by the manager, for example after recreation, is
        // reused; otherwise a new one is made. Either way it goes into the shared container.
        KbdThemeDesignKeywordFragment fragment = (KbdThemeDesignKeywordFragment) FragmentUtil.getFragment(getSupportFragmentManager(), KbdThemeDesignKeywordFragment.class);
        fragment = (fragment != null) ? fragment : KbdThemeDesignKeywordFragment.newInstance();
        FragmentUtil.transaction(getSupportFragmentManager(), fragment, fl_fragment_container_design_search.getId(), false);
    }

    private void showAutoCompleteView() {
        // Same reuse rule as the keyword list.
        KbdThemeDesignAutoCompleteFragment fragment = (KbdThemeDesignAutoCompleteFragment) FragmentUtil.getFragment(getSupportFragmentManager(), KbdThemeDesignAutoCompleteFragment.class);
        fragment = (fragment != null) ? fragment : KbdThemeDesignAutoCompleteFragment.newInstance();
        FragmentUtil.transaction(getSupportFragmentManager(), fragment, fl_fragment_container_design_search.getId(), false);
    }

    @Override
    public boolean isShowAD() {
        return FineAdHelper.getInstance(this).canShowAD();
    }

    @Override
    public boolean getDarkMode() {
        return PrefUtil.getInstance(this).isDarkTheme();
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {

    }

    @Override
    public File createThumbFromPreview(File fileBgImgData) {
        return mThemeActivityHelper.createThumbFromPreview(fileBgImgData);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // A non-null mProgressView is handled with showProgress(false) instead of leaving.
        // Otherwise the preview, then the test keyboard, then result mode are closed one per
        // press. Only after that does the default back run.
        if (mProgressView != null) {
            showProgress(false);
        } else {
            if (isKeyboardPreviewShown()) {
                showKeyboardPreview(false);
            } else if (mThemeActivityHelper.isKeyboardTestShown()) {
                showKeyboardTest(false);
            } else if (isThemeView()) {
                setSearchTextToView("");
            } else {
                super.onBackPressed();
            }
        }
    }

    private boolean isThemeView() {
        // Result mode is judged by which fragment sits in the container, not by the field's text.
        return getSupportFragmentManager().findFragmentById(fl_fragment_container_design_search.getId()) instanceof KbdThemeDesignFragment;
    }

    @Override
    public void showProgress(boolean show) {
        setProgress(show);
    }

    /**
     * These static accessors let the anonymous listeners reach private members through an explicit
     * activity reference.
     */
    public static ThemeSettingController getThemeActivityHelper(KbdThemeDesignSearchActivity activity) {
        return activity.mThemeActivityHelper;
    }

    public static void triggerSearch(KbdThemeDesignSearchActivity activity) {
        activity.doSearch();
    }

    private void doSearch() {
        doSearch(true);
    }

    private void doSearch(final boolean isFromUser) {
        // Trimming makes whitespace-only text count as empty, so it reopens the keyboard instead
        // of searching. For example, "  cat " is stored and searched as "cat". A failure while
        // saving the recent key is printed and does not stop the search.
        final String searchKeyword = mSearchKeywordView.getText().toString().trim();
        if (searchKeyword.length() > 0) {
            try {
                addRecentSearchKey(searchKeyword);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The keyword is captured as final, so edits made during the 300 ms delay don't change
            // what is searched.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideKeyboard();
                        showThemeView(searchKeyword);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        } else {
            showKeyboard();
        }
    }

    public static void finishWithResultFor(KbdThemeDesignSearchActivity activity, int resultCode) {
        activity.finishWithResult(resultCode);
    }

    private void finishWithResult(int resultCode) {
        // Same rule as the back press: from results this returns to the keyword list instead of
        // finishing.
        if (isThemeView()) {
            setSearchTextToView("");
        } else {
            setResult(resultCode);
            finish();
        }
    }

    public static void onKeywordTextEdited(KbdThemeDesignSearchActivity activity) {
        activity.onKeywordEditTextChanged();
    }

    private void onKeywordEditTextChanged() {
        // Empty text shows the keyword list and reloads recent keywords; any text shows
        // autocomplete. Because setText("") lands here, clearing the field is how result mode is
        // left.
        if (mSearchKeywordView.getText().length() < 1) {
            showKeywordView();
            loadRecentKeyword();
        } else {
            showAutoCompleteView();
            requestAutoCompleteKeywords();
        }
    }

    public static void setSearchTextFor(KbdThemeDesignSearchActivity activity, String searchKeyword) {
        activity.setSearchTextToView(searchKeyword);
    }

    private void requestAutoCompleteKeywords() {
        CharSequence text = mSearchKeywordView.getText();
        // Only reached with non-empty text, so the index is at least 0. A request is skipped only
        // when the last character passes both HangulUtil.isHangul and HangulUtil.isInitialSound.
        // Any other ending, such as a Latin letter or a digit, sends the whole untrimmed text to
        // the autocomplete fragment if one is present.
        char lastChar = text.charAt(text.length() - 1);
        boolean isEndHangul = HangulUtil.isHangul(lastChar);
        boolean didEndWithInitialSound = HangulUtil.isInitialSound(lastChar);

        if (!isEndHangul || !didEndWithInitialSound) {
            KbdThemeDesignAutoCompleteFragment fragment = (KbdThemeDesignAutoCompleteFragment) FragmentUtil.getFragment(getSupportFragmentManager(), KbdThemeDesignAutoCompleteFragment.class);
            if (fragment != null)
                fragment.requestAutoCompleteKeywords(mSearchKeywordView.getText().toString());
        }
    }

    private void loadRecentKeyword() {
        KbdThemeDesignKeywordFragment fragment = (KbdThemeDesignKeywordFragment) FragmentUtil.getFragment(getSupportFragmentManager(), KbdThemeDesignKeywordFragment.class);
        if (fragment != null)
            fragment.loadRecentKeyword();
    }

    @Override
    public void onSearchKeyChanged(String searchKey) {

    }

    @Override
    public void onClickKeyword(String keyword) {
        // Filling the field first switches to autocomplete through the watcher. The search then
        // runs as a user search.
        setSearchTextToView(keyword);
        doSearch();

        EventLogger.getInstance(this).writeLog("SETTING_THEME_SEARCH_\uc778\uae30\uac80\uc0c9\uc5b4");
    }

    @Override
    public void onSearchDone() {

    }

    /**
     * Returns null for a missing intent, a missing extra or an empty string, so callers need only
     * TextUtils.isEmpty.
     */
    private String getSearchKeywordFromIntent(Intent intent) {
        if (intent != null) {
            String keywordFromExtra = intent.getStringExtra("EXTRA_SEARCH_KEY_WORD");
            if (!TextUtils.isEmpty(keywordFromExtra)) {
                return keywordFromExtra;
            }
        }
        return null;
    }

    public static void showThemeViewFor(KbdThemeDesignSearchActivity activity, String searchKeyword) {
        activity.showThemeView(searchKeyword);
    }

    private void showThemeView(String searchKeyword) {
        KbdThemeDesignFragment fragment = (KbdThemeDesignFragment) FragmentUtil.getFragment(getSupportFragmentManager(), KbdThemeDesignFragment.class);
        // An existing result fragment is reused without being given searchKeyword. Only a newly
        // created one receives the keyword through newInstance.
        fragment = (fragment != null) ? fragment : KbdThemeDesignFragment.newInstance(searchKeyword);
        FragmentUtil.transaction(getSupportFragmentManager(), fragment, fl_fragment_container_design_search.getId(), false);
    }

    public static View getEditClearView(KbdThemeDesignSearchActivity activity) {
        return activity.mEditClearView;
    }

    public static EditText getSearchKeywordView(KbdThemeDesignSearchActivity activity) {
        return activity.mSearchKeywordView;
    }

    private void setSearchTextToView(String searchKeyword) {
        // Null is treated as "", and the cursor moves to the end of non-empty text. setText fires
        // the watcher, so this also switches fragments.
        if (mSearchKeywordView != null) {
            if (searchKeyword == null)
                searchKeyword = "";
            mSearchKeywordView.setText(searchKeyword);
            if (searchKeyword.length() > 0) {
                try {
                    mSearchKeywordView.setSelection(searchKeyword.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showKeyboard() {
        // Uses the same 300 ms delay as the search. It focuses the field, then asks the input
        // method to show for it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getSearchKeywordView(KbdThemeDesignSearchActivity.this).requestFocus();
                    KbdThemeDesignSearchActivity activity = KbdThemeDesignSearchActivity.this;
                    InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMgr != null)
                        inputMgr.showSoftInput(getSearchKeywordView(KbdThemeDesignSearchActivity.this), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    public void addRecentSearchKey(String searchWord) {
        // doSearch wraps this call, so a failure here doesn't block the search.
        KbdStatus.createInstance(this).addRecentSearchKeyForDesign(searchWord);
    }

    public boolean isSearchTextFocused() {
        return mSearchKeywordView != null && mSearchKeywordView.isFocused();
    }

    @Override
    public boolean isKeyboardPreviewShown() {
        return mThemeActivityHelper.isKeyboardPreviewShown();
    }

    @Override
    public void showKeyboardPreview(boolean show) {
        try {
            KbdThemeDesignFragment fragment = (KbdThemeDesignFragment) FragmentUtil.getFragment(getSupportFragmentManager(), KbdThemeDesignFragment.class);
            // The fragment passed on may be null when no results are showing. Showing the preview
            // also hides the soft keyboard.
            mThemeActivityHelper.setKeyboardPreviewVisibility(fragment, show);
            if (show)
                hideKeyboard();
        } catch (Exception e) {
        }
    }

    @Override
    public void showKeyboardTest(boolean show) {
        // Only the controller's ad container is passed to the helper; the other view arguments are
        // null.
        KeyboardViewHelper.showKeyboardTest(show, this, null, mThemeActivityHelper.ll_ad_container, null);
    }

    @Override
    public void onSelectedThemeChanged(ThemeDescript descript, boolean isFromList) {
        mThemeActivityHelper.onSelectedThemeChanged(descript, isFromList);
    }

    @Override
    public void onCompleteThemeSetting(BaseFragment baseFragment) {
        mThemeActivityHelper.onCompleteThemeSetting(baseFragment);
    }

    @Override
    public void hideKeyboard() {
        KbdThemeDesignSearchActivity activity = this;
        // Runs through runOnUiThread, so it can be called from any thread. Focus is cleared before
        // the input method hides for the field's window token.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getSearchKeywordView(KbdThemeDesignSearchActivity.this).clearFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(getSearchKeywordView(KbdThemeDesignSearchActivity.this).getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
