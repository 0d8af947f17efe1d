/*
 * Runs the interpreting screen end to end under Robolectric: speech recognition, history,
 * bookmarks, the first-start language prompt and copying. installGoogleRecognizer registers a
 * recognition service that the voice screen can find, and it must run before the screen launches.
 * speak then drives one turn: the mic tap starts the voice screen for a result, that screen is
 * built from the same intent, and a fake recognizer result is fed in. The voice screen's result is
 * handed back by hand because Robolectric does not deliver results between activities. Each launch
 * with empty arguments opens whatever screen the stored last-activity preference names, so every
 * test sets it first.
 */
package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.RecognitionService;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.dialog.LangDialog;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.SettingDB;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Interpreting from the start: each side speaks in turn (through the recognizer screen) and sees the other's words translated; the pair is copied. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InterpretingTest {
    /** The device's speech service: the Google app's recognition service, which the voice screen looks for. */
    static void installGoogleRecognizer(Application app, boolean micAllowed) throws Exception {
        // Builds a package whose only requested permission is audio recording; micAllowed decides
        // whether that request is marked granted.
        PackageInfo google = new PackageInfo();
        google.packageName = "com.google.android.googlequicksearchbox";
        google.applicationInfo = new ApplicationInfo();
        google.applicationInfo.packageName = google.packageName;
        google.requestedPermissions = new String[] {Manifest.permission.RECORD_AUDIO};
        google.requestedPermissionsFlags = new int[] {micAllowed ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0};
        shadowOf(app.getPackageManager()).installPackage(google);
        // Registering the service with the RecognitionService interface filter is what makes a
        // query for speech recognition services return this package.
        ComponentName c = new ComponentName(google.packageName, "com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForService(c, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    /** Taps a side's mic, lets the recognizer screen hear the words, and hands its result back. */
    static void speak(Activity a, int mic, String words) throws Exception {
        // The tap must start the voice screen for a result; the assertion fails the test if any
        // other screen was started.
        a.findViewById(mic).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VoiceInputActivity.class.getName(), req.intent.getComponent().getClassName());
        // setup creates the voice screen's speech recognizer, so the latest shadow recognizer
        // below is that screen's one; the order of these two steps matters.
        Activity voice = Robolectric.buildActivity(VoiceInputActivity.class, req.intent).setup().get();
        Bundle heard = new Bundle();
        ArrayList<String> said = new ArrayList<>();
        said.add(words);
        // The results bundle holds one candidate, the given words, under the standard recognition
        // results key.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, said);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        Screens.waitFor(voice::isFinishing);
        // Result code and data are copied from the finished voice screen into the calling screen's
        // result callback.
        shadowOf(a).receiveResult(req.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
    }

    @Test
    public void bothSidesSpeakAndSeeEachOtherTranslated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both the app's own permission and the recognizer package's permission are granted, so
        // neither permission check blocks the mic.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        installGoogleRecognizer(app, true);
        AppPreferences.getInstance(app).setLastActivity("INTERPRETING_ACTIVITY");
        AppPreferences.getInstance(app).setInterpretingOrgLang("en");
        AppPreferences.getInstance(app).setInterpretingTransLang("ko");
        // Empty arguments open the screen stored as last activity, which is why the preference
        // above is set before the launch.
        InterpretingActivity a = (InterpretingActivity) StartApp.launch("", "");

        TextView org = a.findViewById(ViewIds.tv_org), trans = a.findViewById(ViewIds.tv_trans);
        speak(a, ViewIds.rl_org_recog, "good morning");
        // The source side shows the recognized words capitalized ("good morning" becomes "Good
        // morning") along with the Korean translation on the other side.
        Screens.waitFor(() -> org.getText().toString().equals("Good morning") && trans.getText().toString().equals("좋은 아침"));

        // the other side answers in their language: their words on their side, the translation on mine
        speak(a, ViewIds.rl_tran_recog, "안녕하세요");
        // For the other side's turn the roles swap: their words appear in the translation field
        // and the English translation in the source field.
        Screens.waitFor(() -> trans.getText().toString().equals("안녕하세요") && org.getText().toString().equals("Hello"));

        a.findViewById(ViewIds.iv_tran_copy).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.ll_copy_together).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying together joins the source text, a newline, then the translation text.
        assertEquals("Hello\n안녕하세요", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A bookmark (from the bookmarks) opens onto interpreting with its translation. */
    @Test
    public void bookmarkOpensWithItsTranslation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setFirstStart(false);
        prefs.setLastTranslatorActivity("INTERPRETING_ACTIVITY");
        prefs.setInterpretingTransLang("ko");
        SettingDB db = SettingDB.getDatabase(app);
        // One call stores the phrase as an en to ko history entry, and the second marks that entry
        // bookmarked, so the bookmarks screen lists it.
        db.setLIst(new BookmarkModel("Good morning", "en", "ko", false));
        db.setBookmark(new BookmarkModel("Good morning", true));
        Activity bookmarks = StartApp.launch(".activity.BookmarkActivity", "");
        // The click goes to the card inside the row holding the text, the view that carries the
        // row's click handler.
        Screens.row(Screens.shown(bookmarks, "Good morning")).findViewById(ViewIds.cv_bookmark_itme_list).performClick();
        Activity a = Screens.next(bookmarks);
        assertEquals(InterpretingActivity.class, a.getClass());
        TextView org = a.findViewById(ViewIds.tv_org), trans = a.findViewById(ViewIds.tv_trans);
        Screens.waitFor(() -> org.getText().toString().equals("Good morning") && trans.getText().toString().equals("좋은 아침"));
    }

    /** The first start asks, once the ad consent has answered, for the partner's language. */
    @Test
    public void firstStartAsksForThePartnersLanguage() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLastActivity("INTERPRETING_ACTIVITY");
        prefs.setFirstStart(true);
        StartApp.launch("", "");
        // Waits until the latest dialog is the language dialog and it is showing; the first-start
        // flag is then expected to clear once it is dismissed.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LangDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Screens.waitFor(() -> !prefs.isFirstStart());
    }

    /** The delete bar shows only in typing mode; there it empties the history, stored and shown. */
    @Test
    public void deleteHistoryEmptiesTheTypedHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setLastActivity("INTERPRETING_ACTIVITY");
        prefs.setFirstStart(false);
        prefs.setInterpretingOrgLang("en");
        prefs.setInterpretingTransLang("ko");
        SettingDB db = SettingDB.getDatabase(app);
        // One stored history entry gives the typed history a row to show and to delete.
        db.setLIst(new BookmarkModel("Hello", "en", "ko", false));
        InterpretingActivity a = (InterpretingActivity) StartApp.launch("", "");
        View bar = a.findViewById(ViewIds.rl_delete_history);
        // In the voice mode the screen opens in, the delete bar is not shown.
        assertFalse(bar.isShown());

        // The keyboard button switches to typing mode, where the history list and the delete bar
        // appear.
        a.findViewById(ViewIds.iv_keyboard).performClick();
        Screens.shown(a, "Hello");
        assertTrue(bar.isShown());
        // The first tap enters edit mode, as the next test shows, and the second asks for the
        // delete-all confirmation whose positive button is pressed next.
        a.findViewById(ViewIds.tv_delete_history).performClick();
        a.findViewById(ViewIds.tv_delete_history).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the list's removal animation starts when the list is drawn, which the device does and Robolectric does not
        ShadowLooper.idleMainLooper();
        // Drawing the list onto a full-screen-sized bitmap gives it the draw pass that starts the
        // removal animation.
        a.bookmarkRecyclerView.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        // Both conditions are waited for: the adapter is empty and it has left edit mode.
        Screens.waitFor(() -> a.mHistoryAdapter.getItemCount() == 0 && !a.mHistoryAdapter.isEditMode());
        // Passing true to getList reads the stored en to ko history, which must now be empty.
        assertTrue(db.getList("en", "ko", true).isEmpty());
    }

    /** In the history's edit mode, deleting a row and then the one that was below it deletes those two, stored and shown. */
    @Test
    public void deletingTwoHistoryRowsInTurnDeletesThoseTwo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setLastActivity("INTERPRETING_ACTIVITY");
        prefs.setFirstStart(false);
        prefs.setInterpretingOrgLang("en");
        prefs.setInterpretingTransLang("ko");
        SettingDB db = SettingDB.getDatabase(app);
        // Three entries give a row that stays once the two rows on top are deleted.
        for (String s : new String[] {"One", "Two", "Three"}) db.setLIst(new BookmarkModel(s, "en", "ko", false));
        InterpretingActivity a = (InterpretingActivity) StartApp.launch("", "");
        a.findViewById(ViewIds.iv_keyboard).performClick();
        Screens.shown(a, "Three");
        a.findViewById(ViewIds.tv_delete_history).performClick();
        RecyclerView rows = a.bookmarkRecyclerView;
        // Waits until the third row is bound and the second row's delete icon is showing, meaning
        // edit mode is on and the rows are laid out.
        Screens.waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null
                && rows.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.iv_bookmark_list_delete).isShown());
        List<String> kept = new ArrayList<>();
        // The order is read from the adapter, not from insertion, because it decides which rows
        // are at positions 0 and 1.
        for (BookmarkModel m : a.mHistoryAdapter.getList()) kept.add(m.getOrg());
        View first = rows.findViewHolderForAdapterPosition(0).itemView, second = rows.findViewHolderForAdapterPosition(1).itemView;

        // The second row's view is taken before the first deletion, so its click deletes the entry
        // that was below the first, whatever position it has moved to.
        first.findViewById(ViewIds.iv_bookmark_list_delete).performClick();
        second.findViewById(ViewIds.iv_bookmark_list_delete).performClick();
        // Dropping the first two names leaves what should remain; if the adapter showed Three,
        // Two, One, kept ends as [One].
        kept.subList(0, 2).clear();
        // Compared as sets because the stored history is read as a map keyed by source text.
        assertEquals(new HashSet<>(kept), db.getList("en", "ko", true).keySet());
        assertEquals(kept.size(), a.mHistoryAdapter.getItemCount());
    }
}
