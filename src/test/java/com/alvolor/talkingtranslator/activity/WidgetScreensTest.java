package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.util.preference.WidgetPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The widget settings screen (opened by the widget's setting button) saves the chosen look. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WidgetScreensTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setRequestPinAppWidgetSupported(true);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void settingsSaveTheChosenNightModeAndAlpha() throws Exception {
        WidgetSettingActivity a = (WidgetSettingActivity) StartApp.launch(".activity.WidgetSettingActivity", "");
        waitFor(() -> a.getBinding().widgetSettingCategoryNames.getText().length() > 0);
        a.getBinding().widgetSettingDark.performClick();
        a.getBinding().widgetSettingAlphaSeekbar.setProgress(40);
        shadowOf(a).clickMenuItem(ViewIds.menu_finish);
        WidgetPreferences prefs = WidgetPreferences.getInstance(a);
        waitFor(() -> prefs.getNightMode() == 2 && prefs.getBackgroundAlpha() == 40);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
