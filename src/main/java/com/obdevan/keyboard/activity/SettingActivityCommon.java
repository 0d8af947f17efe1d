/*
 * Hosts the keyboard settings pages: the launching intent picks a page ID, createFragment builds
 * the matching SettingFragment, and replaceFragment swaps it into the main container while keeping
 * the current fragment, its ID and the page that back returns to. In onResume a global layout
 * listener starts watching the visible window frame to detect the soft keyboard; keyboardOn then
 * toggles the shared test-keyboard flag in KeyboardConfig and tells the current fragment. In
 * onPause that listener is removed, test mode is turned off and pending keyboards and tips are
 * hidden. Static helpers build a support mail body from app, theme, setting, language and device
 * data and open a mail composer with it.
 */
package com.obdevan.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.fragment.SettingBackupFragment;
import com.obdevan.keyboard.activity.fragment.SettingEnterFragment;
import com.obdevan.keyboard.activity.fragment.SettingFontFragment;
import com.obdevan.keyboard.activity.fragment.SettingFontTypeFragment;
import com.obdevan.keyboard.activity.fragment.SettingFragment;
import com.obdevan.keyboard.activity.fragment.SettingFragmentOwner;
import com.obdevan.keyboard.activity.fragment.SettingInputFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardCnTwFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardDeFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardEngFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardKorFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardLayoutVersionFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardVnFragment;
import com.obdevan.keyboard.activity.fragment.SettingLanguageAddFragment;
import com.obdevan.keyboard.activity.fragment.SettingLanguageChangeMethodFragment;
import com.obdevan.keyboard.activity.fragment.SettingLanguageGlobalFragment;
import com.obdevan.keyboard.activity.fragment.SettingMainFragment;
import com.obdevan.keyboard.activity.fragment.SettingMenuFragment;
import com.obdevan.keyboard.activity.fragment.SettingNotiFragment;
import com.obdevan.keyboard.activity.fragment.SettingSizeFragment;
import com.obdevan.keyboard.activity.fragment.SettingSoundFragment;
import com.obdevan.keyboard.activity.fragment.SettingSpaceFragment;
import com.obdevan.keyboard.activity.fragment.SettingSymbolFragment;
import com.obdevan.keyboard.activity.fragment.SettingToolbarFragment;
import com.obdevan.keyboard.activity.fragment.SettingTopFragment;
import com.obdevan.keyboard.activity.fragment.SettingFragmentUtil;
import com.obdevan.keyboard.activity.view.DialogFactory;
import com.obdevan.keyboard.api.CashAdViewLoader;
import com.obdevan.keyboard.api.CashAdViewLoaderListener;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.FineAdHelper;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB;
import com.obdevan.keyboard.keyboard.config.GlideConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.DesignTheme;
import com.obdevan.keyboard.keyboard.data.KBDFont;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.obdevan.keyboard.keyboard.InputMethodHelper;
import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardViewHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.ScreenInfo;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.data.ThemeHistory;
import com.jalvano.feature.gif.glide.KbdGifDrawable;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Locale;
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript;

@AndroidEntryPoint
public class SettingActivityCommon extends Hilt_SettingActivityCommon implements SettingFragmentOwner {
    /**
     * Values for keyboard_status; enableTestKeyboard sets ON and disableTestKeyboard sets OFF, and
     * keyboardOn calls enableTestKeyboard again only while the status is OFF.
     */
    public static final int KEYBOARD_STATUS_ON = 0;
    public static final int KEYBOARD_STATUS_OFF = 1;
    public static final String INVISIBLE_SPACE = "　";
    /**
     * 설정 메인 번호
     */
    public static final int SETTING_ID_NULL = -1; //Dummy (설정 메인 모드)
    /**
     * Each page ID also names its fragment tag through getFragmentTag, for example SETTING_ID_SIZE
     * gives FRAGMENT_2, and onBackPressed compares tags built the same way.
     */
    public static final int SETTING_ID_MAIN = 0;  //설정 메인 모드
    public static final int SETTING_ID_FONT = 1;  //글꼴별
    public static final int SETTING_ID_SIZE = 2;  //크기, 위치
    public static final int SETTING_ID_LANGUAGE = 3;  //기본 언어선택
    public static final int SETTING_ID_LANGUAGE_KOR = 4;  //한국,
    public static final int SETTING_ID_LANGUAGE_ENG = 5;  //영문
    public static final int SETTING_ID_LANGUAGE_CN_TW = 15;  //중국어/대만어
    public static final int SETTING_ID_LANGUAGE_DE = 16;  //독일어
    public static final int SETTING_ID_LANGUAGE_VN = 17;  //베트남어
    public static final int SETTING_ID_SOUND = 6; //키 누름 설정
    public static final int SETTING_ID_INPUT = 7; //입력 기능
    public static final int SETTING_ID_SYMBOL = 8; //심볼 기능
    public static final int SETTING_ID_ENTER = 9; //엔터키
    public static final int SETTING_ID_SPACE = 10; //스페이스키
    public static final int SETTING_ID_KBD_MENU = 11; //상단 메뉴 버튼
    public static final int SETTING_ID_TOP = 12;
    public static final int SETTING_ID_NOTIBAR = 13;
    public static final int SETTING_ID_FONT_TYPE = 14;
    public static final int SETTING_ID_BACKUP = 18;
    public static final int SETTING_ID_LANGUAGE_ADD = 19;
    public static final int SETTING_ID_LANGUAGE_CHANGE = 20;
    public static final int SETTING_ID_KEYBOARD_LAYOUT_VERSION = 21;
    public static final int SETTING_ID_TOOLBAR_MENU = 22;   // 툴바메뉴편집

    /**
     * Building this ID shows the cached main fragment, and replaceFragment then sets RESULT_OK and
     * finishes the activity.
     */
    public static final int SETTING_ID_MAIN_SUBKEY = 30; //심볼키/롱프레스 설정 진입

    /**
     * Intent extra names; getSettingItemID reads PARAM_KEY before PARAM_SETTING_ID.
     */
    public static final String PARAM_KEY = "PARAM_KEY";
    public static final String PARAM_SETTING_ID = "PARAM_SETTING_ID";
    public static final String PARAM_SETTING_ID_HIGHLIGHT = "PARAM_SETTING_ID_HIGHLIGHT";

    protected Context mContext;
    /**
     * Set from the intent in getIntents before the layout exists, read by setView as the requested
     * page, and updated only when replaceFragment gets a non-null fragment.
     */
    protected int mCurrentFragmentID;
    protected int keyboard_status = KEYBOARD_STATUS_OFF;
    /**
     * The page now on screen; replaceFragment clears its owner and calls onHide before swapping
     * it, and keyboardOn calls it without a null check.
     */
    protected SettingFragment mCurrentFragment = null;
    private Handler mHandler;
    /**
     * Stays 0 until onCreate sets the main_frame ID, so replaceFragment must not run before that.
     */
    private int mContentFragmentContainerId = 0;
    /**
     * Returned by isKeyboardShown; set by showKeyboard() and keyboardOn(true), cleared by
     * keyboardOn(false) and at once by hideKeyboardImpl when it gets a non-null editor, not after
     * its delay.
     */
    private boolean isShowKeyboard = false;
    /**
     * Delay in milliseconds for both the posted show and the posted hide.
     */
    private long delayKeyboardShowHide = 200;
    /**
     * Reset to false at the start of each createFragment and set again only by pages that show the
     * test keyboard; setKeyboardView turns it into the container's visibility.
     */
    protected boolean isShowKeyboardTest = false;
    /**
     * Set by the size and layout-version pages and not cleared anywhere in this class;
     * doShowBannerAD loads no banner while it is true, so opening one of those pages first means
     * no banner for this activity.
     */
    public boolean isShowKeyboardPreView = false;
    /**
     * Refreshed in each onResume; disableTestKeyboard reads it.
     */
    private boolean canShowAD = false;
    /**
     * Page that back returns to when the current fragment does not handle back itself; each
     * replaceFragment call overwrites it.
     */
    protected int backSettingItemID = SETTING_ID_MAIN;
    /**
     * Root height 2000 px with a visible bottom of 1200 px gives 800 px, above 300 px (15%), so
     * the keyboard counts as shown; a bottom of 1900 px gives 100 px and counts as hidden. It runs
     * on every layout pass, so keyboardOn gets the same value many times; failures, such as a null
     * current fragment, are only logged.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                Rect r = new Rect();
                View contentView = findViewById(android.R.id.content);
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) { // 0.15 kbd show
                    keyboardOn(true);
                } else { // kbd hide
                    keyboardOn(false);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    };
    /**
     * Last editor passed to showKeyboard(EditText); hideKeyboard hides it along with the test
     * editor.
     */
    private EditText mEditingView;

    /**
     * Hides the support action bar when the theme provides one; a null bar is skipped.
     */
    private void doHideStatusBar() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.hide();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setContentView(String layoutName) {
        setContentView(NR.layout.get(layoutName));
    }

    /**
     * Adding the main page first makes mCurrentFragment non-null, so the second call uses replace
     * instead of add; for example an intent ID of 6 adds main, then the sound page replaces it
     * with main as its back target.
     */
    public void setView() {
        // The page asked for (PARAM_SETTING_ID or PARAM_KEY) opens over the main page, which back returns to.
        int requested = mCurrentFragmentID;
        replaceFragment(SETTING_ID_MAIN);
        if (requested != SETTING_ID_MAIN) {
            replaceFragment(requested, SETTING_ID_MAIN);
        }
        try {
            // Failures of the evaluation dialog are only printed, so page setup stays in place.
            DialogFactory.checkShowEvaluateDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tag format used for the fragment transaction and for the back-navigation checks, for example
     * 19 gives FRAGMENT_19.
     */
    private String getFragmentTag(int settingItemID) {
        return "FRAGMENT_" + settingItemID;
    }

    /**
     * The page to open: PARAM_SETTING_ID, or the page that holds the option named by PARAM_KEY
     * (the notification options open the notification page).
     */
    private int getSettingItemID(Intent in) {
        // A missing key is null, so neither equals call matches and the ID extra decides.
        String key = in.getStringExtra(PARAM_KEY);
        if (PrefUtil.KEY_OPTION_USE_NOTIFICATION_WINDOW.equals(key) || PrefUtil.KEY_OPTION_USE_NOTIFICATION_NEWS.equals(key)) {
            return SETTING_ID_NOTIBAR;
        }
        // Without the extra the main page opens.
        return in.getIntExtra(PARAM_SETTING_ID, SETTING_ID_MAIN);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void getIntents() {
        Intent in = getIntent();
        if (in != null) {
            int settingItemID = getSettingItemID(in);
            backSettingItemID = settingItemID;
            mCurrentFragmentID = settingItemID;
            if(settingItemID == SETTING_ID_LANGUAGE) {
                try {
                    //언어 선택 화면은 세로로 고정
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //액션바 없애기

        super.onCreate(savedInstanceState);

        ImeCommon.initGlobalInstance(this);
        mContext = this;
        mHandler = new Handler();
        try {
            // The callback may run before setView has created the main fragment, hence the null
            // check; on success the main page refreshes to show the loaded font list.
            KBDFontManager.getInstance(mContext).doLoadFontList("setting", new KBDFontManager.FontListReceiveListener() {
                @Override
                public void onReceive(boolean bSuccess, ArrayList<KBDFont> mList) {
                    if(bSuccess) {
                        try {
                            if(settingMainFragment != null) {
                                settingMainFragment.update();
                            }
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Must run before setView so mCurrentFragmentID holds the requested page.
        getIntents();

        setContentView("libkbd_activity_setting");

        int back_key = NR.id.get("back");
        // Routes the header back button through onBackPressed so the fragment-level back handling
        // applies to it too.
        findViewById(back_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        int id = NR.id.get("iv_back");
        ImageView backView = (ImageView) findViewById(id);
        // Tints the back arrow with the settings image color from the themed context.
        int backViewColor = NR.getColor(NR.getContextThemeWrapper(this), "libkbd_setting_img");
        GraphicsUtil.setImageViewColor(backView, backViewColor);

        id = NR.id.get("main_frame");
        // Container ID is stored before setView, because replaceFragment adds the first fragment
        // into it.
        mContentFragmentContainerId = id;
        doHideStatusBar();
        // Test editor used by hideKeyboard and by the test keyboard area.
        et_edit = KeyboardViewHelper.doSetTestKeyboard(this);
        // Posts a delayed hide so the settings screen opens without the soft keyboard.
        hideKeyboard();

        // setView runs before the banner call so isShowKeyboardPreView already reflects the
        // starting page.
        setView();
        doShowBannerAD();
    }

    public void updateView() {

    }

    @Override
    public void replaceFragment(int settingItemID) {
        replaceFragment(settingItemID, SETTING_ID_MAIN);
    }

    /**
     * Cached and reused for both SETTING_ID_MAIN and SETTING_ID_MAIN_SUBKEY, so the same instance
     * is added again each time main is shown; the font-list callback updates this instance.
     */
    SettingMainFragment settingMainFragment;

    @Nullable
    private SettingFragment createFragment(int settingItemID) {
        isShowKeyboardTest = false;

        SettingFragment currentFragment = null;
        if (settingItemID == SETTING_ID_MAIN
        || settingItemID == SETTING_ID_MAIN_SUBKEY) { //메인 화면
            if(settingMainFragment == null) {
                settingMainFragment = new SettingMainFragment();
            }
            currentFragment = settingMainFragment;
            isShowKeyboardTest = true;
        } else if (settingItemID == SETTING_ID_FONT) { //글꼴 선택
            currentFragment = new SettingFontFragment();
        } else if (settingItemID == SETTING_ID_FONT_TYPE) { //글꼴 선택 타입
            currentFragment = new SettingFontTypeFragment();
        } else if (settingItemID == SETTING_ID_SIZE) { //크기 조절
            currentFragment = new SettingSizeFragment();
            isShowKeyboardPreView = true;
        } else if (settingItemID == SETTING_ID_LANGUAGE) { //언어 선택
            currentFragment = new SettingLanguageGlobalFragment();
            isShowKeyboardTest = true;
        } else if (settingItemID == SETTING_ID_LANGUAGE_KOR) { //한국어 설정
            SettingKeyboardKorFragment korFragment = new SettingKeyboardKorFragment();
            korFragment.setLanguage(mContext, LanguageRepository.getInstance(mContext).getLanguageByLangCode("ko"));
            currentFragment = korFragment;
        } else if (settingItemID == SETTING_ID_LANGUAGE_ENG) { //영어 설정
            SettingKeyboardEngFragment engFragment = new SettingKeyboardEngFragment();
            engFragment.setLanguage(mContext, LanguageRepository.getInstance(mContext).getLanguageByLangCode("en_us"));
            currentFragment = engFragment;
        } else if (settingItemID == SETTING_ID_LANGUAGE_CN_TW) { //중국어/대만어 설정
            SettingKeyboardCnTwFragment cnTwFragment = new SettingKeyboardCnTwFragment();
            cnTwFragment.setLanguage(mContext, LanguageRepository.getInstance(mContext).getLanguageByLangCode("zh_tw"));
            currentFragment = cnTwFragment;
        }  else if (settingItemID == SETTING_ID_LANGUAGE_DE) { //독일어 설정
            SettingKeyboardDeFragment deFragment = new SettingKeyboardDeFragment();
            deFragment.setLanguage(mContext, LanguageRepository.getInstance(mContext).getLanguageByLangCode("de_de"));
            currentFragment = deFragment;
        } else if (settingItemID == SETTING_ID_LANGUAGE_VN) { // 베트남어 설정
            SettingKeyboardVnFragment vnFragment = new SettingKeyboardVnFragment();
            vnFragment.setLanguage(mContext, LanguageRepository.getInstance(mContext).getLanguageByLangCode("vi_vn"));
            currentFragment = vnFragment;
        } else if (settingItemID == SETTING_ID_SOUND) { //키 누름효과
            currentFragment = new SettingSoundFragment();
            isShowKeyboardTest = true;
        } else if (settingItemID == SETTING_ID_INPUT) { //입력 기능
            currentFragment = new SettingInputFragment();
            isShowKeyboardTest = true;
        } else if (settingItemID == SETTING_ID_SYMBOL) { //심볼 기능
            currentFragment = new SettingSymbolFragment();
        } else if (settingItemID == SETTING_ID_ENTER) { //엔터키
            currentFragment = new SettingEnterFragment();
            isShowKeyboardTest = true;
        } else if (settingItemID == SETTING_ID_SPACE) { //스페이스바
            currentFragment = new SettingSpaceFragment();
            isShowKeyboardTest = true;
        } else if (settingItemID == SETTING_ID_TOP) {
            currentFragment = new SettingTopFragment();
            isShowKeyboardTest = true;
        } else if (settingItemID == SETTING_ID_NOTIBAR) { // 알림 기능
            currentFragment = new SettingNotiFragment();
        } else if (settingItemID == SETTING_ID_KBD_MENU) {
            currentFragment = new SettingMenuFragment();
        } else if (settingItemID == SETTING_ID_BACKUP) {
            currentFragment = new SettingBackupFragment();
        } else if (settingItemID == SETTING_ID_LANGUAGE_ADD) { //언어 추가
            currentFragment = new SettingLanguageAddFragment();
        } else if (settingItemID == SETTING_ID_LANGUAGE_CHANGE) { //언어 전환 방식
            currentFragment = new SettingLanguageChangeMethodFragment();
        } else if (settingItemID == SETTING_ID_KEYBOARD_LAYOUT_VERSION) {
            currentFragment = new SettingKeyboardLayoutVersionFragment();
            isShowKeyboardPreView = true;
        } else if (settingItemID == SETTING_ID_TOOLBAR_MENU) {
            currentFragment = new SettingToolbarFragment();
        }
        // Applies isShowKeyboardTest to the test keyboard container before the fragment is
        // committed.
        setKeyboardView();
        if(currentFragment != null) {
            // The owner is set here and again after the commit in replaceFragment.
            currentFragment.setOwner(this);
        }
        return currentFragment;
    }

    @Override
    public void replaceFragment(final int settingItemID, int _backSettingItemID) {
        try {
            backSettingItemID = _backSettingItemID;
            SettingFragment fragment = createFragment(settingItemID);
            // An unknown ID leaves the current fragment and its ID unchanged.
            if (fragment == null) return;
            mCurrentFragmentID = settingItemID;
            boolean bFragmentExists = mCurrentFragment != null;
            if (null != mCurrentFragment) {
                mCurrentFragment.setOwner(null);
                mCurrentFragment.onHide();
                mCurrentFragment = null;
            }
            FragmentTransaction mFt = getSupportFragmentManager().beginTransaction();
            String tag = getFragmentTag(settingItemID);

            if (bFragmentExists) {
                mFt.replace(mContentFragmentContainerId, fragment, tag);
            } else {
                mFt.add(mContentFragmentContainerId, fragment, tag);
            }

            mFt.setTransition(FragmentTransaction.TRANSIT_NONE);
            // commitAllowingStateLoss avoids the exception a plain commit throws after the state
            // has been saved, for example when onNewIntent arrives while paused.
            mFt.commitAllowingStateLoss();
            // Applies the transaction now rather than later, so the swap is done before onShow and
            // getHeaderView are called.
            getSupportFragmentManager().executePendingTransactions();
            mCurrentFragment = fragment;
            mCurrentFragment.setOwner(this);
            mCurrentFragment.onShow();

            // The main-subkey entry exists only to report success back to the caller and close
            // this activity.
            if(settingItemID == SETTING_ID_MAIN_SUBKEY) {
                setResult(RESULT_OK);
                finish();
            }

            LinearLayout ll_header = (LinearLayout) findViewById(NR.id.get("ll_header"));
            // The header area holds only the new fragment's header view, filled to the full size
            // of the header.
            ll_header.removeAllViews();
            ll_header.addView(mCurrentFragment.getHeaderView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        } catch (Exception e) {
            // Any failure is only logged, which can leave the ID and back target updated while the
            // old page stays shown.
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void replaceFragment(final int settingItemID, int _backSettingItemID, int highlightSettingItemID) {
        replaceFragment(settingItemID, _backSettingItemID);
        if(mCurrentFragment != null) {
            mCurrentFragment.doHighLightItem(highlightSettingItemID);
        }
    }

    @Override
    public void showKeyboard() {
        isShowKeyboard = true;
        showKeyboardImpl(null);
    }

    @Override
    public void showKeyboard(final EditText editor) {
        // Test mode is turned off first so a real editor gets the normal keyboard; the editor is
        // kept so hideKeyboard can hide it later.
        disableTestKeyboard();
        showKeyboardImpl(editor);

        mEditingView = editor;
    }

    private void showKeyboardImpl(final EditText view) {
        // The delay lets focus and layout settle before the input method is asked to show.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (view != null) {
                        view.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Without a target view, toggleSoftInput is used instead of showSoftInput.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayKeyboardShowHide);
    }

    @Override
    public void hideKeyboard() {
        // Hides both the test editor and the last real editor; a null editor is skipped.
        hideKeyboardImpl(et_edit);
        hideKeyboardImpl(mEditingView);
    }

    private void hideKeyboardImpl(final EditText editWord) {
        try {
            if (editWord != null) {
                isShowKeyboard = false;
                final Handler handler = new Handler();
                // A new Handler on the calling thread runs the hide after the delay; focus is
                // requested so the window token is valid, then cleared after hiding.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            editWord.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editWord.getWindowToken(), 0);
                            editWord.clearFocus();
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }, delayKeyboardShowHide);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private EditText et_edit;

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            int id = getSettingItemID(intent);
            replaceFragment(id);
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered in each onResume and removed in onPause, which keeps a single registration
        // across pause and resume.
        setListenerToRootView();

        // The ad state is refreshed on resume, and the ad loader gets the same lifecycle call.
        canShowAD = FineAdHelper.getInstance(mContext).canShowAD();
        showAD(canShowAD);
        if (cashAdViewLoader != null) {
            cashAdViewLoader.onResume();
        }
    }

    private void setListenerToRootView() {
        try {
            getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void removeListenerToRootView() {
        try {
            getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * When shown, test mode is enabled only if it was off and any test tip is dismissed; when
     * hidden, test mode is turned off. The current fragment is told either way.
     */
    private void keyboardOn(boolean on) {
        if (on) {
            if (keyboard_status == KEYBOARD_STATUS_OFF) {
                enableTestKeyboard();
            }
            hideKeyboardTestTip();
        } else {
            disableTestKeyboard();
        }

        isShowKeyboard = on;
        mCurrentFragment.onKeyboadShown(on);
    }

    private void enableTestKeyboard() {
        keyboard_status = KEYBOARD_STATUS_ON;
        // KEYBOARD_TEST_MODE is a shared static flag; updateKeyboard acts only while it is true.
        KeyboardConfig.KEYBOARD_TEST_MODE = true;

        showAD(false);
    }

    /**
     * Also called from showKeyboard(EditText) and onPause, so a real editor or a paused screen
     * never keeps test mode on.
     */
    private void disableTestKeyboard() {
        keyboard_status = KEYBOARD_STATUS_OFF;
        KeyboardConfig.KEYBOARD_TEST_MODE = false;
        if (canShowAD) {
            showAD(true);
        }
    }

    @Override
    public void showTestEditor(boolean enable) {
        try {
            findViewById(NR.id.get("testKeyboardContainer")).setVisibility(enable ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void showToolbar(boolean enable) {
        try {
            findViewById(NR.id.get("toolbar")).setVisibility(enable ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void showAD(boolean show) {

    }

    /**
     * Restarts the input view of the running keyboard so a changed setting shows on the test
     * keyboard right away; it does nothing outside test mode or when no keyboard instance exists.
     */
    private void updateKeyboard() {
        try {
            if (KeyboardConfig.KEYBOARD_TEST_MODE && ImeCommon.mIme != null) {
                ImeCommon.mIme.onStartInputView(ImeCommon.mIme.getCurrentInputEditorInfo(), true);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    @Override
    public void postDelayed(Runnable runnable, long delay) {
    }


    /**
     * Builds a support mail body in sections: theme, sound, options, prediction, layout and font,
     * then device info. With getBodyOnly true it returns before launching anything; otherwise it
     * opens a mailto composer and returns the same body.
     */
    public static StringBuilder sendEmail(final Context context, boolean getBodyOnly) {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);

        String appName = FineADKeyboardManager.getInstance(context).getAppName();
        // Used only for the network country code in the locale line.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        String appVersion = "";
        try {
            // If the package lookup fails, the version stays empty and appInfo ends with a space.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e(null, e.getMessage());
        }

        String appInfo = appName + " " + appVersion;
        PrefUtil prefUtil = PrefUtil.getInstance(context);
        ThemeDescript kbdThemeDescript = prefUtil.getCurrentThemeInfo();
        KbdThemeStyle kbdThemeStyle = prefUtil.getTheme();

        // getCurrentThemeInfo must return non-null here, as its fields are read without checks.
        LogUtil.e("APPINFO", "kbdThemeDescript.name : " + kbdThemeDescript.name);

        String bodyTheme = "Photo";
        PhotoCropData photoCropData = null;
        // Three theme kinds are reported: design themes with an ID and title, color themes with a
        // name, and anything else as Photo or Gif taken from the background drawable.
        if (kbdThemeDescript.type == NewThemeDescript.TYPE_BRAIN_PUB) {
            bodyTheme = "Design";
            if (!TextUtils.isEmpty(kbdThemeDescript.id)) {
                try {
                    // For example an ID of "123.zip" becomes 123, and with a stored title of T the
                    // line reads "Design(123,T)".
                    String kbdId = kbdThemeDescript.id.replace(".zip", "");
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("(");
                    stringBuilder.append(kbdId);
                    try {
                        DesignTheme mDesignTheme = new DesignTheme();
                        // A non-numeric ID throws here, and so does a missing history item at the
                        // title check; the inner catch still lets the closing parenthesis be
                        // added, giving "Design(123)".
                        mDesignTheme.id = Integer.valueOf(kbdId);
                        ThemeHistory tmpHistory = ThemeHistoryItem.createDesignThemeHistory(context, mDesignTheme);
                        KbdThemeHistoryDB rdb = KbdThemeHistoryDB.getInstance(context);
                        rdb.loadHistory();
                        LogUtil.e("getRecentHistory", "" + tmpHistory.getHashKey());
                        ThemeHistory mRecentItem = rdb.getThemeHistory(tmpHistory.getHashKey());

                        if (!TextUtils.isEmpty(mRecentItem.title)) {
                            stringBuilder.append(",");
                            stringBuilder.append(mRecentItem.title);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    stringBuilder.append(")");
                    bodyTheme += stringBuilder.toString();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        } else if (kbdThemeDescript.type == NewThemeDescript.TYPE_DESIGN_COLOR_THEME) {
            bodyTheme = "Color";
            if(!TextUtils.isEmpty(kbdThemeDescript.name)) {
                bodyTheme = "Color(" + kbdThemeDescript.name + ")";
            }
        } else {
            try {
                // A Gif background adds its repeat count: 3 gives "Gif(3)" and -1 gives
                // "Gif(infinite)". photoCropData is kept for the brightness and alpha values added
                // later.
                Drawable backgroundDrawable = kbdThemeStyle.backgroundDrawable.getDrawable();
                photoCropData = kbdThemeStyle.backgroundDrawable.getPhotoCropData();
                bodyTheme = "Photo";
                if (backgroundDrawable instanceof KbdGifDrawable) {
                    bodyTheme = "Gif";
                    if (photoCropData != null) {
                        int loopCount = photoCropData.getRepeatCount();
                        if (loopCount > -1) {
                            bodyTheme += "(" + loopCount + ")";
                        } else {
                            bodyTheme += "(infinite)";
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        //설정값
        StringBuilder soundBuilder = new StringBuilder();
        // Volume and strength are fractions scaled to percent and truncated, so 0.555 gives 55;
        // for example "Snd on 55 name, vb off, 123 on". The tone type indexes the label array
        // directly.
        soundBuilder.append("Snd");
        if (prefUtil.isKeytoneEnabled()) {
            soundBuilder.append(" on");
            soundBuilder.append(" ");
            soundBuilder.append((int)(prefUtil.getKeyToneVolume() * 100F));
            int keyTone = prefUtil.getKeytoneType();
            String[] toneNames = context.getResources().getStringArray(resourceLoader.array.get("libkbd_sound_lables"));
            soundBuilder.append(" ");
            soundBuilder.append(toneNames[keyTone]);
        } else {
            soundBuilder.append(" off");
        }

        soundBuilder.append(", vb");
        if (prefUtil.isVibratorEnabled()) {
            soundBuilder.append(" on");
            soundBuilder.append(" ");
            soundBuilder.append((int)(prefUtil.getVibratorStrength() * 100F));
        } else {
            soundBuilder.append(" off");
        }

        soundBuilder.append(", 123");
        if (prefUtil.isEnableTopNumberKey()) {
            soundBuilder.append(" on");
        } else {
            soundBuilder.append(" off");
        }

        StringBuilder optionBuilder = new StringBuilder();

        boolean autoSymbol = prefUtil.isCustomKeyLabelChangeable(217, false);
        boolean fc = prefUtil.isCustomKeyLabelChangeable(208, false);
        optionBuilder.append("auto sym ");
        if (autoSymbol) {
            optionBuilder.append("on");
        } else {
            optionBuilder.append("off");
        }
        optionBuilder.append(" / fc ");
        if (fc) {
            optionBuilder.append("on");
        } else {
            optionBuilder.append("off");
        }
        optionBuilder.append(" / emoji ");
        if (prefUtil.isEmojiEnabled()) {
            optionBuilder.append("on");
        } else {
            optionBuilder.append("off");
        }
        if (prefUtil.isFV()) {
            optionBuilder.append(" / full");
        } else {
            optionBuilder.append(" / free");
        }
        if (GlideConfig.getInstance(context).getEnabled()) {
            optionBuilder.append(" / ges on");
        } else {
            optionBuilder.append(" / ges off");
        }

        //키보드 레이아웃, 폰트
        StringBuilder keyboardInfoBuilder = new StringBuilder();
        // Stored levels start at 0 and are shown from 1: portrait size 2 and padding 0 give "H 3,
        // 1"; the landscape part also adds the central padding level.
        keyboardInfoBuilder.append("H ");
        keyboardInfoBuilder.append(prefUtil.getKeyboardSizeLevel(Configuration.ORIENTATION_PORTRAIT) + 1);
        keyboardInfoBuilder.append(", ");
        keyboardInfoBuilder.append(prefUtil.getKeyboardPaddingLevel(Configuration.ORIENTATION_PORTRAIT) + 1);
        keyboardInfoBuilder.append(", ");
        keyboardInfoBuilder.append("H' ");
        keyboardInfoBuilder.append(prefUtil.getKeyboardSizeLevel(Configuration.ORIENTATION_LANDSCAPE) + 1);
        keyboardInfoBuilder.append(", ");
        keyboardInfoBuilder.append(prefUtil.getKeyboardPaddingLevel(Configuration.ORIENTATION_LANDSCAPE) +1);
        keyboardInfoBuilder.append(", ");
        keyboardInfoBuilder.append(prefUtil.getKeyboardCentralPaddingLevel(Configuration.ORIENTATION_LANDSCAPE) + 1);
        keyboardInfoBuilder.append(", ");
        keyboardInfoBuilder.append("F ");
        // A null font or a font ID of -1 is shown with the basic label instead of a font name.
        keyboardInfoBuilder.append(prefUtil.getFontSize());
        keyboardInfoBuilder.append(" (");
        KBDFont font = prefUtil.getFont();
        if(font == null || font.id == -1) {
            keyboardInfoBuilder.append(resourceLoader.getString("libkbd_basic"));
        } else {
            keyboardInfoBuilder.append(font.name);
        }
        keyboardInfoBuilder.append(")");
        // Brightness and alpha appear only for photo and GIF backgrounds that have crop data.
        if (photoCropData != null) {
            keyboardInfoBuilder.append(", B ");
            keyboardInfoBuilder.append(photoCropData.getBright());

            keyboardInfoBuilder.append(", O ");
            keyboardInfoBuilder.append(photoCropData.getAlpha());
        }

        int oneHandedModeH = prefUtil.getOneHandMode(Configuration.ORIENTATION_PORTRAIT);
        int oneHandedModeV = prefUtil.getOneHandMode(Configuration.ORIENTATION_LANDSCAPE);
        // Mode 0 adds nothing, 2 prints left and any other value prints right; OP covers portrait
        // and OL landscape.
        if (oneHandedModeH != 0) {
            keyboardInfoBuilder.append(", OP ");

            if (oneHandedModeH == 2) {
                keyboardInfoBuilder.append("left");
            } else {
                keyboardInfoBuilder.append("right");
            }
        }
        if (oneHandedModeV != 0) {
            keyboardInfoBuilder.append(", OL ");
            if (oneHandedModeV == 2) {
                keyboardInfoBuilder.append("left");
            } else {
                keyboardInfoBuilder.append("right");
            }
        }

        StringBuilder predictionInfoBuilder = new StringBuilder();

        String installedDate = CommonUtil.getInstalledDate(context);

        // The L part appears only when W.S is on, for example "W.S on / L off / 3x4 off / auto W.S
        // off".
        predictionInfoBuilder.append("W.S ");
        if (prefUtil.isPredictionEnabled()) {
            predictionInfoBuilder.append("on");
            predictionInfoBuilder.append(" / L ");
            if (prefUtil.isPredictionAIEnabled()) {
                predictionInfoBuilder.append("on");
            } else {
                predictionInfoBuilder.append("off");
            }
        }  else {
            predictionInfoBuilder.append("off");
        }

        predictionInfoBuilder.append(" / 3x4 ");

        if (prefUtil.isEnable34NumberKey()) {
            predictionInfoBuilder.append("on");
        }  else {
            predictionInfoBuilder.append("off");
        }

        predictionInfoBuilder.append(" / auto W.S ");
        if(prefUtil.getAutoCorrectionOn()) {
            predictionInfoBuilder.append("on");
        } else {
            predictionInfoBuilder.append("off");
        }

        // Upper-cased network country code plus the display name of the configured locale; an
        // empty code leaves the string starting with ", ".
        String locale = telephonyManager.getNetworkCountryIso().toUpperCase(Locale.getDefault()) + ", " + context.getResources().getConfiguration().locale.getDisplayName();
        String subject = "[" + appInfo + "] " + locale;
        String opinion_text = context.getString(resourceLoader.string.get("libkbd_option_opinion_summary"));

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        StringBuilder urlBuilder = new StringBuilder();
        // The mailto URL is built by plain concatenation; the body is appended after the extras
        // are filled.
        urlBuilder.append("mailto:" + KeyboardConfig.HELP_CENTER_EMAIL);
        urlBuilder.append("?subject=");
        urlBuilder.append(subject);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("text/plain");

        StringBuilder body = new StringBuilder();
        // The summary text is followed by a run of blank lines before the info block.
        body.append(opinion_text + "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        body.append("- APP Info -------------------\n");

        {
            body.append("Store: Google Play Store\n");
        }

        body.append(appInfo + "\n");

        //언어
        ArrayList<Language> languages = LanguageRepository.getInstance(context).getEnabledLanguages();
        final int size = languages.size();

        StringBuilder languageBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            Language lang = languages.get(i);
            // Languages without a keyboard ID (-1) are left out of this line; Korean also shows
            // whether landscape uses QWERTY, for example "Name(Ime,on)".
            if (prefUtil.getImeId(lang.code) == -1) continue;

            String imeName = KeyboardSet.getImeName(context, lang, prefUtil.getImeId(lang.code));
            languageBuilder.append(lang.nameLocale);
            languageBuilder.append("(");
            languageBuilder.append(imeName);
            if("ko".equalsIgnoreCase(lang.code)) {
                languageBuilder.append(",");
                languageBuilder.append(prefUtil.isLandscapeUseQwerty() ? "on" : "off");
            }
            languageBuilder.append(")");

            languageBuilder.append(", ");
        }

        String langStr = languageBuilder.toString();

        if (!TextUtils.isEmpty(langStr)) {
            // Cuts the trailing ", " left by the loop; an empty result skips the line.
            body.append(langStr.substring(0, langStr.length() - 2));
            body.append("\n");
        }

        if (!TextUtils.isEmpty(bodyTheme)) {
            // The body also goes into the mailto URL, where & separates query parameters, so it is
            // replaced in the theme line.
            body.append(bodyTheme.replaceAll("&", "and"));
            body.append("\n");
        }

        body.append(soundBuilder.toString());
        body.append("\n");

        body.append(optionBuilder.toString());
        body.append("\n");

        body.append(predictionInfoBuilder.toString());
        body.append("\n");

        body.append(keyboardInfoBuilder.toString());
        body.append("\n");

        body.append("Android :" + Build.VERSION.RELEASE + "\n");
        body.append("Country(Locale): " + locale);
        body.append("\n");
        body.append("Lang :");
        // Lists every enabled language, including those skipped above, with no comma after the
        // last one.
        for (int i = 0; i < size; i++) {
            Language lang = languages.get(i);
            body.append(lang.nameLocale);
            if (i < size - 1) body.append(",");
        }

        body.append("\n");
        body.append("Device: ");
        body.append(Build.BRAND); // Brand
        body.append(", ");
        body.append(Build.MODEL); // Model
        body.append(", ");
        body.append(Build.DEVICE + "\n");   // Device

        body.append("Res: ");
        ScreenInfo screenInfo = ScreenInfo.getInstance(context);
        body.append(screenInfo.mScreenWidth);
        body.append(" X ");
        body.append(screenInfo.mScreenHeight + "\n");

        if (!TextUtils.isEmpty(installedDate))
            body.append("Install : " + installedDate + "\n");

        body.append("----------------------------------- \n");
        // The body is sent both as EXTRA_TEXT and inside the mailto URL.
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@help.example"});
        urlBuilder.append("&body=");
        urlBuilder.append(body.toString());

        if (getBodyOnly) return body;

        // When the mail app is taken to render HTML, newlines become <br/> in the URL; otherwise
        // plain newlines are kept.
        if(isSupportHtmlTAGGMail(context)) {
            LogUtil.e("GmailInfo", "isSupportHtmlTAGGMail == true");
            String url = urlBuilder.toString().replace("\n", "<br/>");
            intent.setData(Uri.parse(url));
        } else {
            LogUtil.e("GmailInfo", "isSupportHtmlTAGGMail == false");
            String url = urlBuilder.toString();
            intent.setData(Uri.parse(url));
        }

        try {
            // A non-activity context has no task to start into, so NEW_TASK is added.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        return body;
    }

    /**
     * Reads the installed mail app's versionName as major.minor numbers; any failure, such as the
     * package being absent, a version without a dot or a non-numeric part, keeps the default true.
     */
    private static final boolean isSupportHtmlTAGGMail(Context context) {
        boolean bResult = true;
        try {
            String version = context.getPackageManager().getPackageInfo("com.google.android.gm", 0).versionName;
            String[] t = version.split("\\.");
            int v1 = Integer.parseInt(t[0]);
            int v2 = Integer.parseInt(t[1]);

            LogUtil.e("GmailInfo", "v1 : " + v1);
            LogUtil.e("GmailInfo", "v2 : " + v2);

            // 2020.9 부터는 html tag가 동작 안함
            if (v1 >= 2020 && (v1 != 2020 || v2 >= 9)) {
                bResult = false;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return bResult;
    }

    /**
     * Builds the body and launches the composer.
     */
    public static void sendEmail(final Context context) {
        sendEmail(context, false);
    }

    /**
     * OK sends the support mail and then closes the dialog; Cancel only closes it.
     */
    public static void showOpinionDialog(final Context context) {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(resourceLoader.string.get("libkbd_option_opinion_title"));
        alertDialog.setMessage(resourceLoader.string.get("libkbd_option_opinion_summary"));
        alertDialog.setPositiveButton(resourceLoader.string.get("libkbd_btn_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendEmail(context);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(resourceLoader.string.get("libkbd_btn_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    @Override
    public boolean isKeyboardShown() {
        return isShowKeyboard;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showBackKey(boolean show) {
        try {
            findViewById(NR.id.get("back")).setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public Context getThemedContext() {
        try {
            return getSupportActionBar().getThemedContext();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (null != mCurrentFragment) {
            if (mCurrentFragment.onBackButtonClick()) {
                return;
            } else {
                String tag = mCurrentFragment.getTag();
                if (!TextUtils.isEmpty(tag) && !tag.equalsIgnoreCase(getFragmentTag(backSettingItemID))) {
                    if(tag.equalsIgnoreCase(getFragmentTag(SETTING_ID_LANGUAGE_ENG))
                            || tag.equalsIgnoreCase(getFragmentTag(SETTING_ID_LANGUAGE_KOR))
                            || tag.equalsIgnoreCase(getFragmentTag(SETTING_ID_LANGUAGE_CN_TW))
                            || tag.equalsIgnoreCase(getFragmentTag(SETTING_ID_LANGUAGE_DE))) {
                        replaceFragment(SETTING_ID_LANGUAGE);
                    } else {
                        // This call resets the back target to main, so the next back press from
                        // that page leads to main.
                        replaceFragment(backSettingItemID);
                    }
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Removing the listener keeps it from running while paused; test mode, the keyboards and
        // the tip are then cleared.
        super.onPause();
        removeListenerToRootView();

        disableTestKeyboard();
        hideKeyboard();
        hideKeyboardTestTip();
        if (cashAdViewLoader != null) {
            cashAdViewLoader.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cashAdViewLoader != null) {
            cashAdViewLoader.onDestroy();
        }
    }

    /**
     * Sets the container's visibility from isShowKeyboardTest and adds another layout listener on
     * each call; showKeyboardTestTip returns early once the tip has been shown, so the extra
     * listeners do not show it again.
     */
    public void setKeyboardView() {
        try {
            LinearLayout testKeyboardContainer = findViewById(NR.id.get("testKeyboardContainer"));
            if (testKeyboardContainer != null) {
                testKeyboardContainer.setVisibility(isShowKeyboardTest ? View.VISIBLE : View.GONE);
                testKeyboardContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        LogUtil.e("SettingActivity", "testKeyboardContainer onLayoutChange");
                        showKeyboardTestTip(testKeyboardContainer);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onSettingChanged() {
        updateKeyboard();
    }

    private PopupWindow keyboardTestTip;

    /**
     * Shows a one-time tip above the test keyboard, only while this app's keyboard is running and
     * the tip has not been shown. The y offset puts it above the anchor: anchor 600 px, tip 120 px
     * and a 48 px margin give -600-120-24 = -744, leaving 24 px of gap, with x moved 48 px.
     */
    private void showKeyboardTestTip(View anchor) {
        if (!InputMethodHelper.isRunning(this)) return;
        if (PrefUtil.getInstance(this).isShowKeyboardTestTip()) {
            LogUtil.e("SettingActivity", "showKeyboardTestTip isShowKeyboardTestTip ::: return");
            return;
        }
        if (keyboardTestTip != null && keyboardTestTip.isShowing()) {
            keyboardTestTip.dismiss();
            keyboardTestTip = null;
        }
        keyboardTestTip = new PopupWindow();
        boolean isRtl = CommonUtil.isRTL(mContext);
        View contentView = NR.inflateLayout((isRtl ? "libkbd_view_keyboard_test_tip_rtl" : "libkbd_view_keyboard_test_tip"));
        contentView.setOnClickListener(v -> {
            hideKeyboardTestTip();
        });
        ImageView iv_tail = (ImageView) NR.findViewById(contentView, "iv_tail");
        iv_tail.setColorFilter(NR.getThemeColor());
        keyboardTestTip.setContentView(contentView);
        contentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int mPopupMargin = GraphicsUtil.dpToPixel(mContext, 16);
        keyboardTestTip.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int initialViewHeight = contentView.getMeasuredHeight();

        if (!isFinishing()) {
            keyboardTestTip.showAsDropDown(anchor, mPopupMargin, -anchor.getHeight() - contentView.getMeasuredHeight() - mPopupMargin / 2);
            // 표시 후 높이가 달라지면 다시 표시
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (initialViewHeight != contentView.getMeasuredHeight()) {
                            keyboardTestTip.dismiss();
                            if (!isFinishing()) {
                                keyboardTestTip.showAsDropDown(anchor, mPopupMargin, -anchor.getHeight() - contentView.getMeasuredHeight() - mPopupMargin / 2);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
            // Saved only when the tip was actually shown, so a finishing activity does not use up
            // the one-time tip.
            PrefUtil.getInstance(this).setShowKeyboardTestTip(true);
            LogUtil.e("SettingActivity", "showKeyboardTestTip");
        }
    }

    private void hideKeyboardTestTip() {
        // Safe to call with no tip; the reference is cleared so a later show creates a new popup.
        if (keyboardTestTip != null) {
            keyboardTestTip.dismiss();
            keyboardTestTip = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the current page, which started the request.
        if(mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private FrameLayout ll_ad_container;
    private View settingBannerMargin;
    private CashAdViewLoader cashAdViewLoader;
    @Override
    public void doShowBannerAD() {
        try {
            if (!isShowKeyboardPreView) {
                cashAdViewLoader = new CashAdViewLoader(this);
                cashAdViewLoader.setCheckPaidUser(true);
                ll_ad_container = findViewById(ViewIds.ll_ad_container);
                settingBannerMargin = findViewById(ViewIds.settingBannerMargin);
                cashAdViewLoader.loadAdView(ll_ad_container, new CashAdViewLoaderListener() {
                    @Override
                    public void onMezoADClick(String s) {

                    }

                    @Override
                    public void onLoad(boolean isLoad, boolean isMezoAD) {
                        LogUtil.e("doShowBannerAD", "doShowBannerAD : " + isLoad);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void setPreviewKBDHideBtn(boolean enable) {
        // Forwards the preview hide-button state through SettingFragmentUtil.notifySettingChanged.
        SettingFragmentUtil.notifySettingChanged(this, enable);
    }
}
