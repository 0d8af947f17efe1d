package com.alvolor.talkingtranslator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alvolor.talkingtranslator.activity.InterpretingActivity;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.util.AppPreferences;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The app starts from its launcher and opens the translator screen used last, interpreting by default. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // AppPreferences is a process-wide singleton: the default is checked first
public class StartTest {
    @Test
    public void launcherOpensInterpreting() throws Exception {
        Activity top = StartApp.launch("", "");
        assertEquals(InterpretingActivity.class, top.getClass());
    }

    @Test
    public void launcherReopensTranslationWhenItWasUsedLast() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setLastActivity("TRANSLATION_ACTIVITY");
        Activity top = StartApp.launch("", "");
        assertEquals(TranslationActivity.class, top.getClass());
    }
}
