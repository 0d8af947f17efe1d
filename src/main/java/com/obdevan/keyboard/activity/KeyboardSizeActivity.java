/*
 * Opens the keyboard size setting screen for a given orientation. The one-argument startActivity
 * asks KeyboardSizeHelper whether the keyboard is in landscape and passes the matching
 * Configuration constant as an extra, together with the size setting id. onCreate then passes that
 * orientation, or portrait when the extra is absent, to the current fragment cast to
 * SettingSizeFragment. setPreviewKBDHideBtn finds a hide-keyboard button on its first call, tints
 * it from the theme and wires it to hideKeyboard. Every call, including the first, sets the
 * button's visibility.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obdevan.keyboard.activity.fragment.SettingSizeFragment;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;

/**
 * 키보드 크기 조절 페이지
 */

public class KeyboardSizeActivity extends SettingActivityCommonSingle {

    /**
     * Intent extra key; startActivity writes it and onCreate reads it, so both must use this
     * constant.
     */
    public static final String PARAM_ORIENTAION = "orientation";
    protected ImageView bt_hide_kbd;

    public static void startActivity(Context context){
        startActivity(context, KeyboardSizeHelper.getInstance(context).isLandscape() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
    }

    public static void startActivity(Context context,int orientaion){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(PARAM_ORIENTAION, orientaion);
        intent.putExtra(PARAM_SETTING_ID, SETTING_ID_SIZE);
        intent.setClass(context,KeyboardSizeActivity.class);

        if ( !(context instanceof Activity) ) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mCurrentFragment is read only after super.onCreate. If the fragment is not a
        // SettingSizeFragment, the cast fails and is logged instead of crashing the screen.
        if(mCurrentFragment != null ) {
            try {
                ((SettingSizeFragment) mCurrentFragment).setOrientation(getIntent().getIntExtra(PARAM_ORIENTAION, Configuration.ORIENTATION_PORTRAIT));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public void setPreviewKBDHideBtn(boolean bShow){
        try {
            // The lookup, tint and listener run only while the field is still null; later calls
            // only toggle visibility.
            if(bt_hide_kbd == null ) {
                bt_hide_kbd = findViewById(NR.id.get("bt_hide_kbd"));

                // A null theme or header leaves the button in its layout color. A null IME
                // instance throws here and is caught and logged below.
                KbdThemeStyle theme = ImeCommon.mIme.getKeyboardContainer().getTheme();

                if(theme != null ) {
                    if (theme.headerView != null) {
                        GraphicsUtil.setImageViewColor(bt_hide_kbd, theme.headerView.textColor);
                    }
                }

                bt_hide_kbd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyboard();
                    }
                });
            }

            if (bt_hide_kbd != null) bt_hide_kbd.setVisibility(bShow ? View.VISIBLE : View.GONE);

        }catch(Exception e ){
            LogUtil.printStackTrace(e);
        }
    }

}
