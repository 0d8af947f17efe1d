/*
 * Drives the translation screen under Robolectric with a paused main looper. Most tests set the
 * language pair in AppPreferences, start the app through StartApp.launch, tap the idle page to
 * open the input, and wait with Screens.waitFor for the asynchronous results. The handwriting test
 * draws a closed circle on the pad and picks the candidate "o". The swap test follows one phrase
 * through translation, language exchange, copy and share. The rotation test builds the activity
 * itself so that it can recreate it. The rating test reads the dialogs shown so far through
 * ratingPrompts and resets the shared AppPreferences instance around itself.
 */
package com.alvolor.talkingtranslator.activity;


import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.data.LangManager;
import com.alvolor.talkingtranslator.util.AppPreferences;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Text translation from the start: a tap on the idle page opens the input, the typed phrase is translated and shown.
 * Once the first start is over, a start from the intro asks for a rating until it is answered.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TranslationTest {
    @Test
    public void handwrittenLetterIsOfferedAndTyped() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // A last activity of "TRANSLATION_ACTIVITY" makes StartApp.launch land on
        // TranslationActivity, which the cast relies on.
        prefs.setLastActivity("TRANSLATION_ACTIVITY");
        prefs.setTranslateOrgLang("en");
        prefs.setTranslateTransLang("ko");
        TranslationActivity a = (TranslationActivity) StartApp.launch("", "");
        // Tapping the idle page opens the text input; idling the looper lets that open before
        // fields are used.
        a.findViewById(com.alvolor.talkingtranslator.R.id.translation_default_parent).performClick();
        ShadowLooper.idleMainLooper();

        a.findViewById(ViewIds.rl_input).performClick();
        View pad = a.findViewById(ViewIds.hwv_hand);
        // The stroke needs a shown pad with a real height, otherwise the touch points would fall
        // outside it.
        Screens.waitFor(() -> pad.isShown() && pad.getHeight() > 0);
        // an "o": one stroke round a circle, ending where it began
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 16; i++) {
            // The angle steps by 2π/16, so i = 16 gives 2π and the stroke ends at its start. For
            // example, i = 4 gives π/2 and the point (150, 180) around the centre (150, 120) with
            // radius 60.
            double r = 2 * Math.PI * i / 16;
            // The first point presses, the last lifts, and everything between moves, giving one
            // stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 16 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart, so the stroke lasts 320 ms from its down time t.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action,
                    (float) (150 + 60 * Math.cos(r)), (float) (120 + 60 * Math.sin(r)), 0));
        }

        // The candidate is found by its text, but the click goes to its parent row.
        TextView o = Screens.shown(a, "o");
        ((View) o.getParent()).performClick();
        assertEquals("o", ((EditText) a.findViewById(ViewIds.et_org)).getText().toString());
    }

    @Test
    public void swapExchangesLanguagesAndTextsAndResultIsCopiedAndShared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setLastActivity("TRANSLATION_ACTIVITY");
        prefs.setTranslateOrgLang("en");
        prefs.setTranslateTransLang("ko");
        TranslationActivity a = (TranslationActivity) StartApp.launch("", "");
        a.findViewById(com.alvolor.talkingtranslator.R.id.translation_default_parent).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(ViewIds.et_org)).setText("good morning");
        a.findViewById(ViewIds.cv_org_translate).performClick();
        TextView org = a.findViewById(ViewIds.tv_org_result), trans = a.findViewById(ViewIds.tv_tran_result);
        // Translation is asynchronous, so the result is awaited rather than read at once.
        Screens.waitFor(() -> trans.getText().toString().equals("좋은 아침"));

        // The swap button exchanges both languages and both texts and retranslates, so the
        // original becomes the Korean text and the result comes back in English.
        a.findViewById(ViewIds.translationLangTransform).performClick();
        Screens.waitFor(() -> org.getText().toString().equals("좋은 아침") && trans.getText().toString().equals("Good morning"));
        // The exchange is also stored in the preferences, not only shown.
        assertEquals("ko", prefs.getTranslateOrgLang().lang_code);
        assertEquals("en", prefs.getTranslateTransLang().lang_code);
        assertEquals(LangManager.getInstance(app).getByLangCode("ko").mLocaledTitle,
                ((TextView) a.findViewById(ViewIds.translationOrgLangName)).getText().toString());

        a.findViewById(ViewIds.rl_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the current translation on the clipboard as its first item.
        assertEquals("Good morning", clip.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(ViewIds.rl_share).performClick();
        // Share wraps an ACTION_SEND with the result text in a chooser, so the inner intent is
        // read from EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Good morning", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Turning the screen keeps the input open, with the phrase typed so far. */
    @Test
    public void typedPhraseStaysOpenWhenTheScreenTurns() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setTranslateOrgLang("en");
        prefs.setTranslateTransLang("ko");
        // as StartApp.launch: the screen asks a locked keyguard to dismiss itself
        shadowOf((android.app.KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        // The activity is built directly rather than through StartApp.launch, because recreate
        // needs its controller. The keyguard set above keeps the conditions of the launched case.
        ActivityController<TranslationActivity> c = Robolectric.buildActivity(TranslationActivity.class).setup();
        c.get().findViewById(com.alvolor.talkingtranslator.R.id.translation_default_parent).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) c.get().findViewById(ViewIds.et_org)).setText("good morning");

        // Recreation stands for a screen rotation. The new instance must show the text typed into
        // the old one.
        c.recreate();
        ShadowLooper.idleMainLooper();
        Screens.shown(c.get(), "good morning");
    }

    /** The rating prompts shown so far. */
    private static java.util.List<AlertDialog> ratingPrompts(Context app) {
        // Only alert dialogs whose message equals the rating text are kept, so other dialogs shown
        // during a start are not counted.
        java.util.List<AlertDialog> found = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && app.getString(com.alvolor.talkingtranslator.R.string.libkbd_option_evaluation_detail)
                    .equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) found.add((AlertDialog) d);
        }
        return found;
    }

    @Test
    public void ratingPromptComesAtAStartFromTheIntroUntilItIsAnswered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance build fresh preferences for this test's
        // application, where the prompt is still unanswered.
        AppPreferences.mInstance = null; // this app's own preferences: the prompt not answered yet
        try {
            AppPreferences prefs = AppPreferences.getInstance(app);
            prefs.setLastActivity("TRANSLATION_ACTIVITY");
            StartApp.launch("", "");
            assertEquals(0, ratingPrompts(app).size()); // not on the first start

            // With the first start over, the next start from the intro is expected to show the
            // prompt.
            prefs.setFirstStart(false);
            StartApp.launch("", "");
            assertEquals(1, ratingPrompts(app).size());
            ratingPrompts(app).get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The positive answer opens the store page for the app's own package through a market
            // URI.
            assertEquals("market://details?id=" + app.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

            StartApp.launch("", "");
            // The count stays at one: the third start adds no new prompt once the first was
            // answered.
            assertEquals(1, ratingPrompts(app).size()); // answered: not again
        } finally {
            // The reset runs even when an assertion fails, so the next test does not keep these
            // preferences.
            AppPreferences.mInstance = null; // the next test starts from its own app's preferences
        }
    }
}
