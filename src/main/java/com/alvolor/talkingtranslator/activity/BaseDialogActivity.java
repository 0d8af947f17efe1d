/*
 * Base for activities shown as full-screen dialogs: each setContentView variant is followed by
 * setWindow, which stretches the window to the screen, dims what lies behind it, clears its
 * background and keeps outside touches from closing it. The closing transition is removed. The
 * system UI is hidden on each resume unless a subclass turns hideSystemUiOnResume off.
 */
package com.alvolor.talkingtranslator.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.common.util.ResourceLoader;
import com.alvolor.talkingtranslator.util.ViewHelper;

/**
 *
 * BaseDialog의 기본설정을 하는 액티비티 입니다.
 *
 */
public class BaseDialogActivity extends AppCompatActivity {

    public ResourceLoader resourceLoader;

    public boolean hideSystemUiOnResume = true;

    @Override
    public void finish () {
        super.finish();
        // Disables the exit animation so the dialog disappears without a transition.
        overridePendingTransition(0, 0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before any content is set, since window features cannot be added after that.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        resourceLoader = ResourceLoader.createInstance(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(hideSystemUiOnResume)
            ViewHelper.hideSystemUI(getWindow());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setWindow();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setWindow();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setWindow();
    }

    public final void setWindow() {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Dim level for the content behind the window; it applies only because FLAG_DIM_BEHIND
            // is added below.
            params.dimAmount = 0.75f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setAttributes(params);
            // Touches outside the content never finish the activity, so it has to close through
            // its own controls.
            setFinishOnTouchOutside(false);
        }
    }
}
