/*
 * Base for activities shown as popups. Every setContentView overload applies the window settings
 * again after installing the content, so the window fills the screen with a transparent
 * background, dims what lies behind it, keeps the soft keyboard hidden and ignores touches
 * outside. finish closes without a transition animation.
 */
package com.obdevan.keyboard.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.common.util.ResourceLoader;

/**
 * 팝업으로 사용하는 엑티비티
 *
 */
public class BaseDialogActivity extends AppCompatActivity {
    ResourceLoader NR;

    private void setWindow() {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Starts from a copy of the current attributes so that only the size and dim amount
            // change. A dim amount of 0.75 on the 0 to 1 scale darkens the content behind
            // strongly.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.75f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setAttributes(layoutParams);
            setFinishOnTouchOutside(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the close transition. The call follows
        // super.finish so that it applies to this exit.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate sets up the window decor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        NR = ResourceLoader.createInstance(this);

    }

    @Override
    public void onResume() {
        super.onResume();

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
}
