/*
 * Robolectric tests drive the keyboard's settings screens the way the app reaches them. Each test
 * asks the app's keyboard API to act, takes the intent that the shadow application recorded, and
 * starts that activity itself with the KeyboardInstallTest helpers. The row and text helpers find
 * views by their displayed title, so a test clicks a row as a user would without knowing its id.
 * Stored preferences and the ad configuration outlive a single test, so tests either set them
 * first (the launch counter) or put them back in a finally block (the advertising id). The looper
 * is paused, so posted work runs only when a test idles the main looper or polls with
 * Screens.waitFor.
 */
package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.work.WorkManager;

import com.alvolor.talkingtranslator.keyboard.KeyboardSettingActivity;
import com.obdevan.keyboard.activity.fragment.SettingNotiFragment;
import com.obdevan.keyboard.activity.fragment.SettingSoundFragment;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.util.GoogleAdvertisingIdLoader;
import com.lantatix.finead.config.FineADConfig;
import com.obdevan.keyboard.keyboard.InputMethodHelper;
import com.obdevan.keyboard.keyboard.config.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The keyboard's settings, as the app opens them (KbdAPI.showKeyboardSettings): the main page opens the sound
 * page, whose vibration switch is what the keyboard reads; a notification option opens its own page,
 * whose switch turns the notification bar's quick menu on and schedules the screen-on work that restores it; the my
 * emoticons row opens the edit screen, where a typed emoticon is saved and listed. The third launch of the settings asks
 * for a rating. The keyboard SDK's start hands the advertising id to the ad configuration.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardSettingsTest {

    /** The setting row (ll_item) whose title has this text, or null. */
    static View row(View root, String title) {
        // Finds the title's text view, then climbs its parents until one carries the ll_item id.
        // When no text matches, text stays null and null is returned without climbing.
        View text = text(root, title);
        // The row id is looked up by name in the app's package at run time, so no generated R
        // field is needed for it.
        int rowId = root.getResources().getIdentifier("ll_item", "id", root.getContext().getPackageName());
        while (text != null && text.getId() != rowId) text = (View) text.getParent();
        return text;
    }

    /**
     * Depth-first, pre-order search in child index order that returns the first TextView whose
     * text equals the title character for character. contentEquals compares the CharSequence's
     * characters, so styled text still matches. Returns null when no view in the tree matches.
     */
    static View text(View root, String title) {
        if (root instanceof TextView && title.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = text(g.getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsOpenFromTheAppAndTheVibrationSwitchReachesTheKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Showing the settings only records a start intent under Robolectric; the next lines take
        // that intent and launch the activity by hand.
        KeyboardInstallTest.kbdApi(app).showKeyboardSettings();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(KeyboardSettingActivity.class, KeyboardInstallTest.classOf(open));
        SettingActivityCommon settings = (SettingActivityCommon) KeyboardInstallTest.start(open);

        View decor = settings.getWindow().getDecorView();
        View sound = row(decor, app.getString(com.alvolor.talkingtranslator.R.string.libkbd_setting_item_sound));
        assertNotNull(sound);
        // The sound row opens its page as a separate SettingActivityCommonSingle activity rather
        // than swapping a fragment in place, so that activity is started and inspected next.
        sound.performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingActivityCommonSingle.class, KeyboardInstallTest.classOf(page));
        settings = (SettingActivityCommon) KeyboardInstallTest.start(page);
        decor = settings.getWindow().getDecorView();
        // The single-page activity hosts the sound fragment in its main_frame container.
        assertEquals(SettingSoundFragment.class, settings.getSupportFragmentManager()
                .findFragmentById(app.getResources().getIdentifier("main_frame", "id", app.getPackageName())).getClass());

        // The current value is read first, so the test passes whatever state an earlier test left
        // in the stored preference.
        boolean before = PrefUtil.getInstance(app).isVibratorEnabled();
        View vibrate = row(decor, app.getString(com.alvolor.talkingtranslator.R.string.libkbd_option_vibrator_onoff_title));
        // The row's switch is its cb_option child. Clicking it must write the flipped value
        // straight to PrefUtil, where the keyboard reads it.
        SwitchCompat toggle = vibrate.findViewById(app.getResources().getIdentifier("cb_option", "id", app.getPackageName()));
        toggle.performClick();
        assertEquals(!before, PrefUtil.getInstance(app).isVibratorEnabled());
    }

    @Test
    public void theMainPageShowsNoUpdateLabelWithoutALatestVersionToCompare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardInstallTest.kbdApi(app).showKeyboardSettings();
        Activity settings = KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        // tv_update is looked up by name and must be GONE on a fresh main page.
        assertEquals(View.GONE, settings.findViewById(app.getResources().getIdentifier("tv_update", "id", app.getPackageName())).getVisibility());
    }

    @Test
    public void aNotificationOptionOpensTheNotificationPageWhoseSwitchTurnsTheQuickMenuOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardInstallTest.kbdApi(app).isRunning(); // the app's check starts the keyboard SDK, which sets up WorkManager
        // Polls until the SDK's asynchronous start has initialized WorkManager, because the
        // unique-work check at the end of this test queries it.
        Screens.waitFor(() -> WorkManager.isInitialized());
        // Passing the notification-window option key opens the settings directly on that option's
        // page instead of the main list.
        InputMethodHelper.showKeyboardSettings(app, PrefUtil.KEY_OPTION_USE_NOTIFICATION_WINDOW);
        SettingActivityCommon settings = (SettingActivityCommon) KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        assertEquals(SettingNotiFragment.class, settings.getSupportFragmentManager()
                .findFragmentById(app.getResources().getIdentifier("main_frame", "id", app.getPackageName())).getClass());

        View menuRow = settings.findViewById(app.getResources().getIdentifier("ll_function", "id", app.getPackageName()));
        // Forces the menu to off first, so the following click proves an off-to-on change whatever
        // state an earlier test left behind.
        if (FineADKeyboardManager.getInstance(app).getNotifyWindowMenu(true)) menuRow.performClick(); // start from off
        assertFalse(FineADKeyboardManager.getInstance(app).getNotifyWindowMenu(true));
        menuRow.performClick();
        assertTrue(FineADKeyboardManager.getInstance(app).getNotifyWindowMenu(true));
        // and the screen-on work that brings the notification back is scheduled
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("DK_SCREEN_ON_WORK").get().size());
    }

    @Test
    public void myEmoticonsRowOpensTheEditScreenWhereATypedEmoticonIsSavedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardInstallTest.kbdApi(app).showKeyboardSettings();
        SettingActivityCommon settings = (SettingActivityCommon) KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        row(settings.getWindow().getDecorView(), app.getString(com.alvolor.talkingtranslator.R.string.libkbd_title_edit_my_emoji)).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MyEmojiEditActivity.class, KeyboardInstallTest.classOf(open));
        MyEmojiEditActivity edit = (MyEmojiEditActivity) KeyboardInstallTest.start(open);

        ((EditText) edit.findViewById(com.alvolor.talkingtranslator.R.id.et_edit)).setText("(o^^)o");
        // Saving posts its work to the paused looper, so the looper is idled before the stored
        // list is checked.
        edit.findViewById(com.alvolor.talkingtranslator.R.id.btn_doSave).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrefUtil.getInstance(app).getMyEmoji().contains("(o^^)o"));
        View decor = edit.getWindow().getDecorView();
        // The decor view is measured and laid out at 1080×1920. Without layout, the RecyclerView
        // creates no item views and the saved emoticon could not be found in rv_list.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        assertNotNull(text(edit.findViewById(com.alvolor.talkingtranslator.R.id.rv_list), "(o^^)o"));
    }

    @Test
    public void anEmoticonTypedPastTheByteLimitIsCutAtAWholeEmoji() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardInstallTest.kbdApi(app).showKeyboardSettings();
        SettingActivityCommon settings = (SettingActivityCommon) KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        row(settings.getWindow().getDecorView(), app.getString(com.alvolor.talkingtranslator.R.string.libkbd_title_edit_my_emoji)).performClick();
        MyEmojiEditActivity edit = (MyEmojiEditActivity) KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());

        // The smiley is one code point stored as a surrogate pair: 2 Java chars and 4 UTF-8 bytes.
        String smile = "\ud83d\ude03"; // 4 bytes in UTF-8
        EditText field = edit.findViewById(com.alvolor.talkingtranslator.R.id.et_edit);
        // 3 bytes for "abc" plus 100 × 4 gives 403 bytes.
        field.setText("abc" + smile.repeat(100)); // 403 bytes, past the field's 300
        // The field keeps 3 + 74 × 4 = 299 bytes. A 75th emoji would need 303 bytes, past the
        // limit, and cutting at exactly 300 bytes would split a character. So the text ends on a
        // whole emoji.
        assertEquals("abc" + smile.repeat(74), field.getText().toString());
    }

    @Test
    public void theThirdLaunchOfTheSettingsAsksForARating() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.reOpen(app).setInt("libkbd_launch_activity_cnt", 1); // no launch counted yet (the store outlives a test)
        Activity settings = null;
        // Before each of the three launches, no alert dialog may exist yet. This proves the first
        // two launches show no rating request and the third does.
        for (int launch = 1; launch <= 3; launch++) {
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
            KeyboardInstallTest.kbdApi(app).showKeyboardSettings();
            settings = KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        }
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.alvolor.talkingtranslator.R.string.libkbd_option_evaluation_detail), shadowOf(rating).getMessage().toString());
        // The positive button opens the store page for this package. Afterwards getShouldEvaluate
        // must be false, so the rating is not asked for again.
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        assertFalse(PrefUtil.getInstance(app).getShouldEvaluate());
    }

    @Test
    public void theKeyboardSdksStartHandsTheAdvertisingIdToTheAdConfiguration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric has no Play services to answer: the id stands as if the platform had given it earlier
        GoogleAdvertisingIdLoader.advertisingId = "38400000-8cf0-11bd-b23e-10b96e40000d";
        try {
            KeyboardInstallTest.kbdApi(app).doInitSDK(null);
            // The id reaches the ad configuration asynchronously after the SDK starts, so the test
            // polls until it is no longer null.
            Screens.waitFor(() -> FineADConfig.getInstance(app).getGoogleADID() != null);
            assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", FineADConfig.getInstance(app).getGoogleADID());
            assertEquals(FineADConfig.GOOGLE_ADID_STATUS_AVAILABLE, FineADConfig.getInstance(app).getGoogleADIDStatus());
        } finally {
            GoogleAdvertisingIdLoader.advertisingId = "";
            // Clears the stored id and marks its status unknown, so a later test starts from no
            // known id.
            FineADConfig.getInstance(app).setGoogleADID(null, FineADConfig.GOOGLE_ADID_STATUS_UNKNOWN); // the store outlives a test
        }
    }
}
