/*
 * Drives two Compose settings screens through their semantics click actions and checks what each
 * click stores. The theme test picks the mode opposite to the current one so the click must change
 * the stored value. The consent test clicks the first clickable node twice and lets the main
 * looper run after each click, because with the paused looper the state change only lands once
 * queued work runs.
 */
package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.util.preference.ConsentPreferences;
import com.alvolor.talkingtranslator.util.theme.ThemeManager;
import com.alvolor.talkingtranslator.util.theme.ThemeMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The Compose settings screens: the screen theme picked is stored; the quality-improvement switch gives and withdraws consent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ComposeSettingsTest {

    @Test
    public void pickedScreenThemeIsStored() throws Exception {
        Activity a = StartApp.launch(".activity.ScreenThemeActivity", "");
        // Choosing the mode opposite to the current one means the assertion can only pass if the
        // click really stored something.
        ThemeMode target = ThemeManager.INSTANCE.current(a) == ThemeMode.DARK ? ThemeMode.LIGHT : ThemeMode.DARK;
        String label = a.getString(target == ThemeMode.DARK ? R.string.screen_theme_dark : R.string.screen_theme_light);
        View root = a.getWindow().getDecorView();
        // Matches the node whose joined text equals the localized label of the target mode
        // exactly.
        ComposeClicks.click(root, n -> ComposeClicks.text(n).equals(label));
        // the new night mode recreates the screen on the next loop; the choice is stored before
        assertEquals(target, ThemeManager.INSTANCE.current(a));
    }

    @Test
    public void qualitySwitchGivesAndWithdrawsConsent() throws Exception {
        // Launching by name returns the activity, and the cast gives access to its cascade-dialog
        // state checked at the end.
        TranslationQualityImprovementActivity a = (TranslationQualityImprovementActivity) StartApp.launch(".activity.TranslationQualityImprovementActivity", "");
        ConsentPreferences prefs = ConsentPreferences.getInstance(a);
        // AI analysis is switched off before the clicks; the last assertion checks that no cascade
        // dialog is showing after the two toggles.
        prefs.setAiAnalysisEnabled(false);
        boolean before = prefs.isAgree();
        View root = a.getWindow().getDecorView();
        // Accepting every node clicks the first clickable one in tree order, which this screen's
        // switch must be.
        ComposeClicks.click(root, n -> true);
        ShadowLooper.idleMainLooper();
        assertEquals(!before, prefs.isAgree());
        ComposeClicks.click(root, n -> true);
        ShadowLooper.idleMainLooper();
        // Two toggles bring the consent back to where it started, whichever way it began.
        assertEquals(before, prefs.isAgree());
        assertFalse(a.getCascadeDialogVisible());
    }
}
