/*
 * Input method service that adds logging on create, show and hide to ImeCommon, and on create
 * calls CommonUtil.setDataDirectorySuffix with the application context.
 */
package com.obdevan.keyboard.keyboard;

import android.view.View;

import com.obdevan.keyboard.util.CommonUtil;

/* IME 서비스 */
public class Ime extends ImeCommon {

    @Override
    public View onCreateInputView() {
        return super.onCreateInputView();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.e("Ime onCreate");

        CommonUtil.setDataDirectorySuffix(getApplicationContext());
    }

    @Override
    public void hideWindow() {
        super.hideWindow();
        logger.e("reportKeyboardHide");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showWindow(boolean showInput) {
        // Logged before super.showWindow, whereas hide is logged after super.hideWindow.
        logger.e("reportKeyboardShow");
        super.showWindow(showInput);
    }
}
