/*
 * Hosts the main-menu editing fragment in its own activity. onCreate sets the data directory
 * suffix, creates the resource loader and the global IME instance, and inflates the layout. It
 * then installs a custom action bar whose home button acts as back, and attaches a
 * SettingMenuFragment synchronously. Once the fragment is attached, this activity registers as its
 * owner and calls onShow. Back presses go to the fragment first and finish the activity only if
 * the fragment does not handle them. Owner callbacks that carry behaviour resolve views by id
 * through the resource loader and log any failure.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obdevan.keyboard.activity.fragment.SettingFragmentOwner;
import com.obdevan.keyboard.activity.fragment.SettingFragmentUtil;
import com.obdevan.keyboard.activity.fragment.SettingMenuFragment;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

/**
 * 키보드 메인 메뉴 편집 페이지
 */

public class MainMenuEditActivity extends AppCompatActivity implements SettingFragmentOwner {

    private ResourceLoader resourceLoader;
    private SettingMenuFragment settingMenuFragment;
    /**
     * Created during field initialization on the main thread, so posted runnables run on the UI
     * thread; used only to delay the soft-input request.
     */
    private Handler mHandler = new Handler();

    public static void startActivity(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setClass(context,MainMenuEditActivity.class);

        if ( !(context instanceof Activity) ) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup order matters: every layout, id and string lookup below goes through
        // resourceLoader, which must exist before setContentView.
        CommonUtil.setDataDirectorySuffix(this);
        resourceLoader = ResourceLoader.createInstance(this);

        //글로벌 IME 인스턴스를 사용하기 위해 생성
        ImeCommon.initGlobalInstance(this);

        setContentView(resourceLoader.layout.get("libkbd_activity_edit_menu"));

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null ) {
            // DISPLAY_SHOW_CUSTOM on its own hides the default title and home icon, so the custom
            // view supplies both.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(resourceLoader.layout.get("libkbd_custom_action_bar_menu"));

            View customView  = actionBar.getCustomView();

            ((TextView)resourceLoader.findViewById(customView,"tvTitle")).setText(resourceLoader.string.get("libkbd_setting_item_menu"));

            ImageView iv = (ImageView) resourceLoader.findViewById( customView,"btnHome");

            GraphicsUtil.setImageViewColor(iv, Color.WHITE);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        try {
            settingMenuFragment = new SettingMenuFragment();
            int mainFrameId = resourceLoader.id.get("main_frame");

            FragmentTransaction ft =  getSupportFragmentManager().beginTransaction();

            ft.replace(mainFrameId, settingMenuFragment, "FRAGMENT_SYMBOL_EDIT");

            ft.setTransition(FragmentTransaction.TRANSIT_NONE);

            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            ft.commitAllowingStateLoss();

            // Forces the transaction to run now so the fragment is attached before setOwner and
            // onShow are called on it; without this, onShow would run on a detached fragment.
            getSupportFragmentManager().executePendingTransactions();

            settingMenuFragment.setOwner(this);
            settingMenuFragment.onShow();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onBackPressed() {

        //프래그먼트가 뒤로가기를 처리한 경우는 패스
        if(settingMenuFragment != null && settingMenuFragment.onBackButtonClick()) return;


        finish();
    }

    @Override
    public Context getThemedContext() {
        return null;
    }

    @Override
    public void postDelayed(Runnable action, long delayMillis) {

    }

    @Override
    public void onSettingChanged() {

    }

    @Override
    public void replaceFragment(int id) {

    }

    @Override
    public void replaceFragment(int id, int param) {

    }

    @Override
    public void replaceFragment(int id, int param, int settingid) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showBackKey(boolean bShow) {
        try {
            // The back view is looked up on every call. If it is missing, the resulting
            // NullPointerException is logged rather than thrown.
            View iv_back =  findViewById(resourceLoader.id.get("back"));
            iv_back.setVisibility(bShow? View.VISIBLE: View.GONE);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void setPreviewKBDHideBtn(boolean bShow) {
        // Rather than toggling a button itself, this activity forwards the flag to
        // SettingFragmentUtil.notifySettingChanged.
        SettingFragmentUtil.notifySettingChanged(this, bShow);
    }

    @Override
    public void showTestEditor(boolean bShow) {
        try {
            
            // Shows or hides the whole test keyboard container. A failed lookup is logged.
            View view = findViewById(resourceLoader.id.get("testKeyboardContainer"));
            
            view.setVisibility(bShow? View.VISIBLE: View.GONE);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void showKeyboard() {

    }

    @Override
    public void showKeyboard(final EditText editText) {
        // Captured so the delayed runnable can reach this activity's system services.
        final MainMenuEditActivity context = this;

        if(editText != null ){
            // A null EditText does nothing. Otherwise, after 300 ms on the main handler, the field
            // requests focus and the input method manager is asked to force the soft keyboard open
            // for it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public boolean isKeyboardShown() {
        return false;
    }

    @Override
    public void showToolbar(boolean show) {

    }
}
