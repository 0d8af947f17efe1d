/*
 * Runs the single-page settings screen, which can show a live keyboard preview. setContentView
 * always loads the preview layout and keeps its container. updateKeyboardLayout loads the keyboard
 * for the last shown language into the preview, with the top number row and emoji settings
 * applied. When isShowKeyboardPreView is set, showing, hiding and setting changes act on the
 * preview; otherwise they go to the superclass. The static starters build the intent, add the
 * setting id and an optional id to highlight.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;

/**
 * 키보드환경설정 activity (싱글타입)
 */
public class SettingActivityCommonSingle extends SettingActivityCommon {
    /**
     * Request code used when a Fragment starts this screen, so the result goes back to that
     * fragment.
     */
    public static final int REQUEST_SCROLL_TO_POSITION = 1;
    protected KeyboardViewContainer mKeyboardContentView;

    /**
     * Adds NEW_TASK only for non-Activity contexts, since Android requires it when starting an
     * activity from outside an activity.
     */
    public static Intent getIntent(Context context){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setClass(context, SettingActivityCommonSingle.class);
        if ( (context instanceof Activity) == false) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return i;
    }

    /**
     * A highlight id of -1 means nothing is highlighted; setView checks for that value.
     */
    public static void startActivity(Context context, int setting_id) {
        startActivity(context,setting_id,-1);
    }

    public static void startActivity(Context context, int setting_id, int highlight_sett_id) {
        Intent i = getIntent(context);
        i.putExtra(PARAM_SETTING_ID, setting_id);
        i.putExtra(PARAM_SETTING_ID_HIGHLIGHT, highlight_sett_id);
        context.startActivity(i);
    }

    /**
     * Does nothing while the fragment has no context, for example before it is attached.
     */
    public static void startActivity(@NonNull Fragment fragment, int setting_id) {
        if (fragment.getContext() != null) {
            Intent i = getIntent(fragment.getContext());
            i.putExtra(PARAM_SETTING_ID, setting_id);
            fragment.startActivityForResult(i, REQUEST_SCROLL_TO_POSITION);
        }
    }

    @Override
    public void setContentView(String strContentID) {
        setContentView(NR.layout.get("libkbd_activity_setting_layout"));

        // 키보드 미리보기 뷰
        mKeyboardContentView = (KeyboardViewContainer) findViewById(NR.id.get("keyboardviewcontainer"));
    }

    @Override
    public void setKeyboardView() {
        try{
            // Each area is shown or removed according to its flag; if a view is missing, the
            // exception is logged.
            findViewById(NR.id.get("testKeyboardContainer")).setVisibility(isShowKeyboardTest ? View.VISIBLE : View.GONE);
            mKeyboardContentView.setVisibility(isShowKeyboardPreView ? View.VISIBLE : View.GONE);
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void replaceFragment(int setting_id) {
        // Keeps the current backSettingItemID, so back navigation targets the same item.
        replaceFragment(setting_id, backSettingItemID);
    }

    @Override
    public void setView() {
        // The fragment is replaced first, so the highlight goes to the new mCurrentFragment.
        replaceFragment(mCurrentFragmentID, backSettingItemID);
        int highlightSetting = getIntent().getIntExtra(PARAM_SETTING_ID_HIGHLIGHT, -1 );
        if( highlightSetting != -1)
            mCurrentFragment.doHighLightItem(highlightSetting);
    }

    /**
     * 키보드 레이아웃 설정
     */
    private void updateKeyboardLayout() {
        try{
            // Returns early if there is no container, preview is off, or there is no keyboard
            // view, leaving the preview unchanged.
            if (mKeyboardContentView == null)return;
            if ( !isShowKeyboardPreView ) return;

            final KeyboardView keyboardview = mKeyboardContentView.getKeyboardView();
            if ( keyboardview == null )return;

            KbdStatus kbdStatus = KbdStatus.createInstance(this);
            int language = kbdStatus.getLastShownLanguage();

            int imeId;
            // In English-only mode, any language other than 1 is replaced by 1. For example, last
            // shown language 3 still loads language 1's keyboard.
            if (PackageConfig.getInstance(this).isEnglishOnlyMode() && language != 1 ){
                // 영어 전용 모드에서는 영어 자판만 사용한다.
                imeId = kbdStatus.getKeyboardIdByLanguage(1);
            } else {
                imeId = kbdStatus.getKeyboardIdByLanguage(language);
            }
            // The keyboard and its id are passed together, then the number-row and emoji settings
            // are applied on top.
            keyboardview.setKeyboard(KeyboardSet.getInstance(this).getKeyboard(imeId), imeId);
            keyboardview.setEnableNumberKeypad(PrefUtil.getInstance(this).isEnableTopNumberKey());
            keyboardview.setEnableEmoji(PrefUtil.getInstance(this).isEmojiEnabled());

        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after super.onCreate; while mKeyboardContentView is still null,
        // updateKeyboardLayout returns without doing anything.
        super.onCreate(savedInstanceState);
        try {
            // 레이아웃 적용에 따라 키보드 업데이트
            updateKeyboardLayout();
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void postDelayed(Runnable r, long delayMillis) {

    }
    @Override
    public void onSettingChanged() {
        try{
            if (isShowKeyboardPreView) {
                showKeyboard();
                updateKeyboardLayout();

                mKeyboardContentView.applyDefaultConfiguration();

                Handler handler = CommonUtil.getSafeHandler();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mKeyboardContentView.startGif(false);
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    }, 200);
                } else {
                    mKeyboardContentView.startGif(false);
                }
            } else {
                super.onSettingChanged();
            }
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the preview after a configuration change such as rotation.
        updateKeyboardLayout();
    }

    @Override
    public boolean isKeyboardShown() {
        if (isShowKeyboardPreView) {
            return findViewById(NR.id.get("kbd_preview")).getVisibility() == View.VISIBLE;
        } else {
            return super.isKeyboardShown();
        }
    }

    @Override
    public void showKeyboard() {
        try{
            if( isShowKeyboardPreView ) {
                findViewById(NR.id.get("kbd_preview")).setVisibility(View.VISIBLE);
                // Tells the current fragment the preview is shown; hideKeyboard sends false the
                // same way.
                mCurrentFragment.onKeyboadShown(true);
            }else{
                super.showKeyboard();
            }
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void hideKeyboard() {
        try{
            if( isShowKeyboardPreView ) {
                findViewById(NR.id.get("kbd_preview")).setVisibility(View.GONE);
                mCurrentFragment.onKeyboadShown(false);
            }else{
                super.hideKeyboard();
            }
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }
}
