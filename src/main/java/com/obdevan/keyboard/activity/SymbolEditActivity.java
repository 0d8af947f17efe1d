/*
 * Hosts the symbol-editing settings fragment in its own activity and acts as that fragment's
 * owner. onCreate prepares shared resources and builds a custom action bar with back and save
 * buttons. It then attaches the fragment synchronously and moves the fragment's header view into
 * the activity's header row. The save button starts disabled and is enabled when the fragment
 * reports a change through onSettingChanged; pressing it hands saving to the fragment. Back
 * presses, from the key or the action bar icon, go to the fragment first and close the activity
 * only when the fragment does not consume them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obdevan.keyboard.activity.fragment.SettingFragmentOwner;
import com.obdevan.keyboard.activity.fragment.SettingFragmentUtil;
import com.obdevan.keyboard.activity.fragment.SettingSymbolFragment;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

public class SymbolEditActivity extends AppCompatActivity implements SettingFragmentOwner {
    /**
     * Looks up layouts, ids and strings by name. It is created in onCreate, and the view-lookup
     * methods below use it, so none of them may run before onCreate.
     */
    private ResourceLoader resourceLoader;
    private SettingSymbolFragment settingSymbolFragment;
    /**
     * Save button from the custom action bar; it stays null when the activity has no support
     * action bar.
     */
    private View mBtnSave;
    /**
     * Bound to the thread that constructs the activity; used only to delay the keyboard request in
     * showKeyboard(EditText).
     */
    private Handler mHandler = new Handler();

    @Override
    public void onBackPressed() {
        // A true return means the fragment consumed the press, so the empty branch keeps the
        // activity open.
        if(settingSymbolFragment != null && settingSymbolFragment.onBackButtonClick()) {
            // fragment가 back 요청을 처리한 경우가 아닐 때만 activity를 닫습니다.
        } else {
            finish();
        }
    }

    /**
     * Static entry point used by the save button listener; it only forwards to the instance
     * method.
     */
    public static void saveAndExit(SymbolEditActivity activity)
    {
        activity.saveAndFinish();
    }

    private void saveAndFinish()
    {
        // Saving and closing are left to the fragment; this method never calls finish itself.
        if(settingSymbolFragment != null) {
            settingSymbolFragment.saveAndFinish();
        }
    }

    public static void startActivity(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, SymbolEditActivity.class);
        // A context that is not an activity has no task to start into, so the platform requires
        // NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtil.setDataDirectorySuffix(this);
        resourceLoader = ResourceLoader.createInstance(this);
        ImeCommon.initGlobalInstance(this);

        // The loader must exist before this line, because the layout is resolved by its name.
        setContentView(resourceLoader.layout.get("libkbd_activity_edit_symbol"));

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            // Showing only the custom view hides the default title and home icon, so the custom
            // layout supplies the title, back and save controls.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(resourceLoader.layout.get("libkbd_custom_action_bar"));
            View actionbarView = actionBar.getCustomView();

            // title 설정
            TextView tvTitle = (TextView)resourceLoader.findViewById(actionbarView, "tvTitle");
            tvTitle.setText(resourceLoader.string.get("libbkd_title_edit_symbol"));

            // back button
            ImageView btnHome = (ImageView)resourceLoader.findViewById(actionbarView, "btnHome");
            GraphicsUtil.setImageViewColor(btnHome, Color.WHITE);
            btnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routing the icon through onBackPressed gives the fragment the same chance to
                    // consume it as the hardware back key.
                    onBackPressed();
                }
            });

            // save button
            TextView btnMenu = (TextView)resourceLoader.findViewById(actionbarView, "tvMenu");
            btnMenu.setText(resourceLoader.string.get("libkbd_btn_save"));
            btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAndExit(SymbolEditActivity.this);
                }
            });
            mBtnSave = btnMenu;
            // Stays disabled until onSettingChanged runs, so nothing can be saved before the
            // fragment reports a change.
            mBtnSave.setEnabled(false);
        }

        try {
            settingSymbolFragment = new SettingSymbolFragment();
            int id = resourceLoader.id.get("main_frame");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(id, settingSymbolFragment, "FRAGMENT_SYMBOL_EDIT");

            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

            // commitAllowingStateLoss avoids an exception if state was already saved.
            // executePendingTransactions then applies the change at once, so the fragment is
            // attached before setOwner, onShow and getHeaderView are called below.
            transaction.commitAllowingStateLoss();

            getSupportFragmentManager().executePendingTransactions();

            settingSymbolFragment.setOwner(this);
            settingSymbolFragment.onShow();
            LinearLayout llHeader = (LinearLayout) findViewById(resourceLoader.id.get("ll_header"));
            // The header row is cleared and refilled with the fragment's header view, using
            // wrap-content width and full height.
            llHeader.removeAllViews();
            View v = settingSymbolFragment.getHeaderView();
            llHeader.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public Context getThemedContext() {
        return null;
    }

    @Override
    public void replaceFragment(int id) {

    }

    @Override
    public void replaceFragment(int id, int caller) {

    }

    @Override
    public void replaceFragment(int id, int caller, int keep) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onSettingChanged() {
        mBtnSave.setEnabled(true);
    }

    @Override
    public void setPreviewKBDHideBtn(boolean visible) {
        // Forwards the flag to SettingFragmentUtil, with this activity as the owner.
        SettingFragmentUtil.notifySettingChanged(this, visible);
    }

    @Override
    public void showKeyboard(final EditText testEditor) {
        if(testEditor == null) return;
        // Focus and the forced soft-input request run 300 ms later on mHandler; any exception from
        // them is printed and dropped.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    testEditor.requestFocus();
                    InputMethodManager imm = (InputMethodManager) SymbolEditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(testEditor, InputMethodManager.SHOW_FORCED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    public void showKeyboard() {

    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public boolean isKeyboardShown() {
        return false;
    }

    @Override
    public void postDelayed(Runnable run, long delay) {

    }

    @Override
    public void showToolbar(boolean show) {

    }

    @Override
    public void showTestEditor(boolean show) {
        try {
            // The container id is resolved by name; a missing id or view ends in the catch and is
            // only logged.
            View v = findViewById(resourceLoader.id.get("testKeyboardContainer"));
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void showBackKey(boolean show) {
        try {
            // Same lookup-and-toggle pattern as showTestEditor, applied to the view named back.
            View v = findViewById(resourceLoader.id.get("back"));
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
