/*
 * Common base for the app's activities. On creation it calls CommonUtil.setDataDirectorySuffix,
 * installs a process-wide uncaught exception handler, initializes the shared IME state and
 * registers a receiver that onDestroy unregisters, then colors the status bar. Glide's image
 * memory is released when the system reports low memory or asks for trimming.
 */
package com.obdevan.keyboard.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.jalvano.feature.util.UncaughtExceptionHandler;

public abstract class BaseActivity extends AppCompatActivity {
    protected ResourceLoader NR = null;
    private HomeWatcherReceiver mHomeKeyReceiver = new HomeWatcherReceiver(this);

    private void setStatusBar() {
        try {
            Window window = getWindow();
            // Translucent status is cleared and system bar drawing is enabled, because
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // translucent status off. Any failure is logged and creation continues.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ResourceLoader.createInstance(this).getColor("libkbd_main_on_color"));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setDataDirectorySuffix(this);
        // Replaces the default handler for every thread in the process each time an activity of
        // this type is created.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        NR = ResourceLoader.createInstance(this);
        ImeCommon.initGlobalInstance(this);
        mHomeKeyReceiver.register();
        setStatusBar();
    }

    @Override
    public void onDestroy() {
        mHomeKeyReceiver.unregister();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }
}
