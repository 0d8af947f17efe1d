package com.alvolor.talkingtranslator.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;


/** Voice input on the translation screen: the mic opens the voice screen, whose recognized words are translated. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceInputTest {
    @Test
    public void spokenWordsBecomeTheTranslatedInput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        InterpretingTest.installGoogleRecognizer(app);
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setLastActivity("TRANSLATION_ACTIVITY");
        prefs.setTranslateOrgLang("en");
        prefs.setTranslateTransLang("ja");
        TranslationActivity a = (TranslationActivity) StartApp.launch("", "");

        InterpretingTest.speak(a, com.alvolor.talkingtranslator.R.id.translationOrgRecog, "where is the station");
        Screens.shown(a, "Where is the station");
        Screens.shown(a, "どこ です その 駅");
    }
}
