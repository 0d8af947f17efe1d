package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.speech.RecognitionService;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;

/** Interpreting from the start: each side speaks in turn (through the recognizer screen) and sees the other's words translated; the pair is copied. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InterpretingTest {
    /** The device's speech service: the Google app's recognition service, which the voice screen looks for. */
    static void installGoogleRecognizer(Application app, boolean micAllowed) throws Exception {
        PackageInfo google = new PackageInfo();
        google.packageName = "com.google.android.googlequicksearchbox";
        google.applicationInfo = new ApplicationInfo();
        google.applicationInfo.packageName = google.packageName;
        google.requestedPermissions = new String[] {Manifest.permission.RECORD_AUDIO};
        google.requestedPermissionsFlags = new int[] {micAllowed ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0};
        shadowOf(app.getPackageManager()).installPackage(google);
        ComponentName c = new ComponentName(google.packageName, "com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForService(c, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    /** Taps a side's mic, lets the recognizer screen hear the words, and hands its result back. */
    static void speak(Activity a, int mic, String words) throws Exception {
        a.findViewById(mic).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VoiceInputActivity.class.getName(), req.intent.getComponent().getClassName());
        Activity voice = Robolectric.buildActivity(VoiceInputActivity.class, req.intent).setup().get();
        Bundle heard = new Bundle();
        ArrayList<String> said = new ArrayList<>();
        said.add(words);
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, said);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        Screens.waitFor(voice::isFinishing);
        shadowOf(a).receiveResult(req.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
    }

    @Test
    public void bothSidesSpeakAndSeeEachOtherTranslated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        installGoogleRecognizer(app, true);
        AppPreferences.getInstance(app).setLastActivity("INTERPRETING_ACTIVITY");
        AppPreferences.getInstance(app).setInterpretingOrgLang("en");
        AppPreferences.getInstance(app).setInterpretingTransLang("ko");
        InterpretingActivity a = (InterpretingActivity) StartApp.launch("", "");

        TextView org = a.findViewById(ViewIds.tv_org), trans = a.findViewById(ViewIds.tv_trans);
        speak(a, ViewIds.rl_org_recog, "good morning");
        Screens.waitFor(() -> org.getText().toString().equals("Good morning") && trans.getText().toString().equals("좋은 아침"));

        // the other side answers in their language: their words on their side, the translation on mine
        speak(a, ViewIds.rl_tran_recog, "안녕하세요");
        Screens.waitFor(() -> trans.getText().toString().equals("안녕하세요") && org.getText().toString().equals("Hello"));

        a.findViewById(ViewIds.iv_tran_copy).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.ll_copy_together).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello\n안녕하세요", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
