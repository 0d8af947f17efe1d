/*
 * Checks voice input on the translation screen under Robolectric with a paused main looper. In the
 * first test the microphone is granted beforehand and InterpretingTest.speak drives recognition on
 * the source-language mic button. The second test runs the longer path: the app explains and
 * requests the microphone, starts VoiceInputActivity for a result, and that screen shows
 * GooglePermissionDialog. Next on that dialog hands off to an activity that answers
 * ACTION_RECOGNIZE_SPEECH. Because Robolectric starts no activities itself, each started intent is
 * built or answered by hand, and results are passed back with receiveResult.
 */
package com.alvolor.talkingtranslator.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.dialog.GooglePermissionDialog;
import com.alvolor.talkingtranslator.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;


/** Voice input on the translation screen: the mic opens the voice screen, whose recognized words are translated. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceInputTest {
    @Test
    public void spokenWordsBecomeTheTranslatedInput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted up front, so no permission dialog comes between the tap and
        // recognition.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        InterpretingTest.installGoogleRecognizer(app, true);
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setLastActivity("TRANSLATION_ACTIVITY");
        prefs.setTranslateOrgLang("en");
        prefs.setTranslateTransLang("ja");
        TranslationActivity a = (TranslationActivity) StartApp.launch("", "");

        InterpretingTest.speak(a, com.alvolor.talkingtranslator.R.id.translationOrgRecog, "where is the station");
        // The recognized words appear capitalized as the input, and their Japanese translation
        // follows.
        Screens.shown(a, "Where is the station");
        Screens.shown(a, "どこ です その 駅");
    }

    @Test
    public void micIsAskedForThenGoogleAppsSpeechScreenHears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InterpretingTest.installGoogleRecognizer(app, false);
        ComponentName speech = new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.SpeechActivity");
        // Registers an activity that resolves ACTION_RECOGNIZE_SPEECH, so the app has a speech
        // screen to hand off to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(speech);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(speech, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setLastActivity("TRANSLATION_ACTIVITY");
        prefs.setTranslateOrgLang("en");
        prefs.setTranslateTransLang("ja");
        TranslationActivity a = (TranslationActivity) StartApp.launch("", "");

        // the app explains why it needs the microphone, then asks the system; allowed, the voice screen opens
        a.findViewById(com.alvolor.talkingtranslator.R.id.translationOrgRecog).performClick();
        // The microphone is not granted yet, so the tap shows the app's explanation dialog first.
        // Its OK leads to the system request.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_permission_ok).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The request result is delivered by hand after granting, as the system would after the
        // user allows it.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // The intent the translation screen started for a result is used to build the voice screen
        // as a separate activity.
        Activity voice = Robolectric.buildActivity(VoiceInputActivity.class, req.intent).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof GooglePermissionDialog && ask.isShowing());
        // The dialog shows the microphone section, which is the case tested here.
        assertEquals(View.VISIBLE, ask.findViewById(ViewIds.containerGooglePermissionMic).getVisibility());

        // the Google app may not use the microphone: Next opens its speech screen, which asks for its microphone itself and hears
        ask.findViewById(ViewIds.tvGooglePermissionNext).performClick();
        ShadowActivity.IntentForResult google = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, google.intent.getAction());
        ArrayList<String> said = new ArrayList<>(List.of("where is the station"));
        // The speech screen's answer is fed back as a RESULT_OK with the phrase in EXTRA_RESULTS.
        shadowOf(voice).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
        // The voice screen finishes on its own once it has the words, so the test waits for that
        // before reading its result.
        Screens.waitFor(voice::isFinishing);
        // The voice screen's result code and intent are passed back to the translation screen,
        // standing in for the system's return path.
        shadowOf(a).receiveResult(req.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        Screens.shown(a, "どこ です その 駅");
    }
}
