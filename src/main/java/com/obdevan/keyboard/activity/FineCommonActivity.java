/*
 * Base activity that records the keyboard launch date on creation and shows an update popup when
 * the global config is initialized. Only if no update dialog was returned does it check for a
 * bottom notice popup, which opens AppNoticeActivity with a slide-up animation. The update dialog
 * is dismissed in onDestroy.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obdevan.fineadkeyboardsdk.AnimResources;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.notice.AppNoticeManager;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.notice.FineNoticeManagerKotlin;
import com.lantatix.notice.FineNoticePopupListener;
import com.lantatix.notice.UpdateViewCloseListener;
import com.lantatix.notice.data.AppNotice;

public class FineCommonActivity extends AppCompatActivity {

    /**
     * Holds the dialog returned by doShowUpdatePopup, or null when none was shown. checkAppNotice
     * reads it to decide whether a notice may appear.
     */
    private AlertDialog mFineUpdateDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("FineCommonActivity", "onCreate");
        PrefUtil.getInstance(this).setLaunchKeyboardDate();
        // Must run before checkAppNotice, which skips the notice whenever this dialog exists.
        mFineUpdateDialog = doShowUpdatePopup(this);
        checkAppNotice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(mFineUpdateDialog != null)
                mFineUpdateDialog.dismiss();
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    public void checkAppNotice() {
        // Requires both that no update dialog is showing and that CommonUtil's install check
        // passes with these arguments.
        if(mFineUpdateDialog == null && CommonUtil.isAfterFirstInstall(this, 10, 1)){
            AppNoticeManager.getInstance(this).checkAndGetNoticePopup("POPUP_BOTTOM", new FineNoticePopupListener() {
                @Override
                public void onNoticePopup(boolean showPopup, @Nullable AppNotice appNotice) {
                    // A notice opens only when the manager reports showPopup. The appNotice it
                    // passes along may be null.
                    if(showPopup){
                        AppNoticeActivity.startActivity(FineCommonActivity.this, appNotice);
                        overridePendingTransition(AnimResources.libkbd_slide_up, AnimResources.libkbd_nothing);
                    }
                }
            });
        }
    }

    /**
     * Returns null when the global config is not initialized, when the activity is finishing or
     * destroyed, or when anything throws. Otherwise it returns whatever dialog the notice
     * manager's showUpdatePopup gives back. The close and update callbacks do nothing here.
     */
    public static AlertDialog doShowUpdatePopup(Activity activity) {
        try {
            LogUtil.e("FineCommonActivity", "doShowUpdatePopup");
            if(PrefUtil.getInstance(activity).isInitGlobalConfig()) {
                if(activity.isFinishing()){
                    LogUtil.e("FineCommonActivity", "isFinishing ::: return");
                    return null;
                }
                if(activity.isDestroyed()){
                    LogUtil.e("FineCommonActivity", "isDestroyed ::: return");
                    return null;
                }

                FineNoticeManagerKotlin fineNoticeManager = AppNoticeManager.getInstance(activity);
                LogUtil.e("FineCommonActivity", "showPopup");
                return fineNoticeManager.showUpdatePopup(activity, 0, new UpdateViewCloseListener() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void doUpdate() {
                    }
                });
            }
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
        }
        return null;
    }
}
