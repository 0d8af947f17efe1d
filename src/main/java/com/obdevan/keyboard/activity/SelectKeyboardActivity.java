/*
 * Hosts the keyboard-setup screen for one language and returns RESULT_OK once that language has a
 * keyboard chosen. The caller passes a Language as JSON through startActivityForResult. onCreate
 * decodes it and picks a setup fragment by language code. It adds the fragment, wires its
 * callbacks and sets up its next button. mSelectedImeID holds the current choice: the fragment's
 * listener writes it, and the next-button handler reads it again from KBDLangManager before
 * deciding. For Korean, the chosen layout is also logged through EventLogger.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.obdevan.keyboard.activity.fragment.InstallKeyboardKorFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardCnTwFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardCommon;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardDeFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardEngFragment;
import com.obdevan.keyboard.activity.fragment.SettingKeyboardVnFragment;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.google.gson.Gson;

public class SelectKeyboardActivity extends SettingActivityCommonSingle{

    /**
     * Used as the default request code when the launching intent has no requestCode extra.
     */
    public final static int REQ_SELECT_KEYBOARD = 1028;

    public final static int REQ_SELECT_KEYBOARD_ENABLE = 1029;
    /**
     * Extra key for the Gson JSON of a Language; startActivityForResult writes it and onCreate
     * reads it.
     */
    public final static String PARAM_LANGUAGE = "language";
    private static final String PARAM_REQUEST_CODE = "requestCode";
    /**
     * -1 means no keyboard chosen; the next button accepts only values above -1.
     */
    private int mSelectedImeID= -1;
    private KBDLangManager kbdLangManager;
    private Language language;

    private SettingKeyboardCommon mKeyboardFragment;
    /**
     * Compares the language code, ignoring case, against five known codes, so "EN_US" gets the
     * English fragment. Any other code returns null, and onCreate then finishes at once. The
     * fragment receives the repository's Language for that code, not the object passed in, so it
     * sees the repository's fields.
     */
    private SettingKeyboardCommon getKeyboardFragment(final Language language){
        SettingKeyboardCommon fragment = null;
        if ( "ko".equalsIgnoreCase(language.code) ){
            fragment = new InstallKeyboardKorFragment();
        }else if ( "en_us".equalsIgnoreCase(language.code) ){
            fragment =  new SettingKeyboardEngFragment();
        }else if ( "zh_tw".equalsIgnoreCase(language.code) ){
            fragment =  new SettingKeyboardCnTwFragment();
        }else if ( "de_de".equalsIgnoreCase(language.code) ){
            fragment =  new SettingKeyboardDeFragment();
        }else if ( "vi_vn".equalsIgnoreCase(language.code) ){
            fragment =  new SettingKeyboardVnFragment();
        }
        if ( fragment != null ){
            fragment.setLanguage(SelectKeyboardActivity.this, LanguageRepository.getInstance(SelectKeyboardActivity.this).getLanguageByLangCode(language.code));
        }
        return fragment;
    }

    /**
     * The request code goes into both startActivityForResult and an extra, because onCreate hands
     * it to the fragment's next-button setup.
     */
    public static void startActivityForResult(Activity activity, final int requestCode, final Language language){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity, SelectKeyboardActivity.class);
        intent.putExtra(PARAM_REQUEST_CODE, requestCode);
        intent.putExtra(SelectKeyboardActivity.PARAM_LANGUAGE, new Gson().toJson(language));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first. Only when it returns false, or there is no fragment,
        // does the activity close.
        if ( mKeyboardFragment == null || !mKeyboardFragment.onBackButtonClick() ){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImeCommon.initGlobalInstance(this);
        setContentView(NR.layout.get("libkbd_activity_select_keyboard"));
        kbdLangManager = KBDLangManager.getInstance(this);
        try{
            // Rebuilds the Language from the JSON extra; any exception in this block is only
            // logged.
            language = new Gson().fromJson(getIntent().getStringExtra(PARAM_LANGUAGE),Language.class);
            mKeyboardFragment = getKeyboardFragment(language);
            if ( language == null || mKeyboardFragment == null ) {
                finish();
                return;
            }
            // The language's currently stored keyboard id becomes the starting selection passed to
            // setupNextButton.
            mSelectedImeID = kbdLangManager.getImeID(language.code);
            boolean replace = false;
            if ( mKeyboardFragment!= null ){
                replace = true;
            }
            final int id = NR.id.get("main_frame");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (replace) {
                ft.replace(id, mKeyboardFragment,"FRAGMENT_LANGUAGE");
            }else{
                ft.add(id, mKeyboardFragment,"FRAGMENT_LANGUAGE");
            }
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            // executePendingTransactions runs right after the commit so the fragment is added
            // before the calls below use it.
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            mKeyboardFragment.setOwner(this);
            mKeyboardFragment.onShow();
            // Records what the user picks in the fragment; the next button still reads the id from
            // KBDLangManager again.
            mKeyboardFragment.setOnImeSelectListener(new SettingKeyboardCommon.OnImeSelectListener() {
                @Override
                public void onImeSelected(int imeId) {
                    mSelectedImeID = imeId;
                }
            });

            TextView tvTitle = (TextView) findViewById(NR.id.get("tv_title"));
            // The title string is formatted with the language's localized name.
            tvTitle.setText(String.format(NR.getString("libkbd_title_select_keyboard"), language.nameLocale));
            // Falls back to REQ_SELECT_KEYBOARD when the intent has no requestCode extra.
            final int requestCode = getIntent().getIntExtra(PARAM_REQUEST_CODE,REQ_SELECT_KEYBOARD);
            mKeyboardFragment.setupNextButton(mSelectedImeID, requestCode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the stored id again on each click, so the result reflects what
                    // KBDLangManager holds at that moment. Below 0, a toast appears and the
                    // activity stays open.
                    mSelectedImeID = kbdLangManager.getImeID(language.code);
                    if ( mSelectedImeID > -1) {
                        // Returns the launching intent as result data, so the caller gets the same
                        // language extra back.
                        setResult(RESULT_OK,getIntent());
                        doSendFirebaseLog(mSelectedImeID);
                        finish();
                    }else{
                        ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_toast_msg_select_keyboard_type_first"), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Only the "ko" code sets a topic. Ids 0 to 9 map to layout names; for example, ime_id 4 gives
     * "qwerty". Any other id or language leaves itemName null, so nothing is written.
     */
    private void doSendFirebaseLog(int ime_id) {
        String topic = null;
        String itemName = null;
        if ("ko".equalsIgnoreCase(language.code)) {
            topic = EventLogger.SET_INSTALL_KOR_KEYBOARD;
            switch (ime_id) {
                case 0: // 천지인
                    itemName = "cheonjiin";
                    break;
                case 1:
                    itemName = "cheonjiin_smart";
                    break;
                case 2:// 나라글
                    itemName = "naraguel";
                    break;
                case 3:// 스카이
                    itemName = "sky";
                    break;
                case 4:
                    itemName = "qwerty";
                    break;
                case 5:
                    itemName = "monophthongs";
                    break;
                case 6:
                    itemName = "cheonjiin_center";
                    break;
                case 7:
                    itemName = "cheonjiin_plus";
                    break;
                case 8:
                    itemName = "naraguel_center";
                    break;
                case 9:
                    itemName = "sky_center";
                    break;
            }
        }

        if (TextUtils.isEmpty(itemName) == false) {
            EventLogger.getInstance(SelectKeyboardActivity.this).writeLog(topic, itemName);
        }
    }
}
