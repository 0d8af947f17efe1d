/*
 * Opens the keyboard's settings pages the way the app does and checks that choices made on them
 * reach the stored preferences the keyboard reads. Each page is reached through open(): the main
 * settings screen is started from the keyboard SDK, the row with a given title is clicked, and the
 * single-page activity it launches is started and its fragment checked. Views are found by
 * resource name, and windows are measured and laid out at a fixed 1080 by 1920 so that lists make
 * their rows before being searched. Because the main looper is paused, fragment commits, dialogs
 * and result handling are run by explicit looper idles. Singletons are reset before each test so
 * that state from another test's application does not leak in.
 */
package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.activity.Screens;
import com.obdevan.keyboard.activity.fragment.SettingBackupFragment;
import com.obdevan.keyboard.activity.fragment.SettingEnterFragment;
import com.obdevan.keyboard.activity.fragment.SettingInputFragment;
import com.obdevan.keyboard.activity.fragment.SettingLanguageAddFragment;
import com.obdevan.keyboard.activity.fragment.SettingLanguageGlobalFragment;
import com.obdevan.keyboard.activity.fragment.SettingSpaceFragment;
import com.obdevan.keyboard.activity.fragment.SettingTopFragment;
import com.obdevan.keyboard.keyboard.config.PrefDB;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.provider.KeyboardFileProvider;
import com.obdevan.keyboard.util.ResourceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The keyboard's settings pages opened from their rows on the main page, as the app opens them: each page shows its
 * rows, and a choice made there is what the keyboard reads (its language list, the enter and space keys' long-press
 * menus, the top bar's menu, the input options); and the keyboard's onboarding pages show their titles.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardSettingPagesTest {
    /**
     * Set anew in freshKeyboardState before each test, so the helpers always use the current
     * test's application.
     */
    private Application app;

    @Before
    public void freshKeyboardState() {
        // The static instances below are cleared so that each is rebuilt on the next getInstance
        // against this application.
        app = RuntimeEnvironment.getApplication();
        // process-wide singletons made in an earlier test's app: this test's own
        PrefDB.instance = null;
        // PrefDB's instance is cleared before the store is reopened on this application.
        PrefUtil.reOpen(app);
        ResourceLoader.instance = null;
        LanguageRepository.instance = null;
        KBDLangManager.instance = null;
    }

    /** Opens the settings from the app, taps the main page's row of this title and returns the page it opens. */
    private SettingActivityCommon open(int rowTitle, Class<? extends Fragment> page) throws Exception {
        // The settings screen's start is recorded on the application's shadow and started on the
        // next line.
        KeyboardInstallTest.kbdApi(app).showKeyboardSettings();
        SettingActivityCommon settings = (SettingActivityCommon) KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        KeyboardSettingsTest.row(settings.getWindow().getDecorView(), app.getString(rowTitle)).performClick();
        // The clicked row's page is launched from the main settings activity, so its Intent is
        // read from that activity's shadow.
        SettingActivityCommon single = (SettingActivityCommon) KeyboardInstallTest.start(shadowOf(settings).getNextStartedActivity());
        assertEquals(page, shown(single).getClass());
        return single;
    }

    private Fragment shown(SettingActivityCommon settings) {
        // Runs pending work on the paused looper so the page's fragment transaction has committed
        // before main_frame is searched.
        ShadowLooper.idleMainLooper();
        return settings.getSupportFragmentManager().findFragmentById(app.getResources().getIdentifier("main_frame", "id", app.getPackageName()));
    }

    /** Lays the window out, so that lists make their rows. */
    private static View laidOut(android.app.Activity settings) {
        View decor = settings.getWindow().getDecorView();
        // EXACTLY specs give the decor a fixed 1080 by 1920 size no matter what its children ask
        // for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Runs work posted during layout, such as list updates, before the caller reads views.
        ShadowLooper.idleMainLooper();
        return decor;
    }

    private View id(View root, String name) {
        // Looks the id up by name; when no such view is in root's subtree findViewById returns
        // null, which the parent-climbing loops rely on.
        return root.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    @Test
    public void languagePageRemovesALanguageFromTheKeyboardsCycleAndItsAddPageOffersItAgain() throws Exception {
        // a phone whose keyboard cycles English and Korean
        KBDLangManager langs = KBDLangManager.getInstance(app);
        Language english = langs.getLanguageByLangCode("en_us"), korean = langs.getLanguageByLangCode("ko");
        // Saves English then Korean, the order the enabled-language assertion below expects.
        langs.saveLanguage(new ArrayList<>(Arrays.asList(english, korean)), 0);
        assertEquals(Arrays.asList("en_us", "ko"), PrefUtil.getInstance(app).getEnabledLanguageSet());

        SettingActivityCommon settings = open(R.string.libkbd_setting_item_language, SettingLanguageGlobalFragment.class);
        View page = laidOut(settings);
        View koreanRow = KeyboardSettingsTest.text(id(page, "list_enable"), korean.nameLocale);
        assertNotNull(koreanRow);
        id(page, "bt_edit").performClick(); // edit mode
        // Entering edit mode changes the rows, so the window is laid out again before Korean's row
        // is searched.
        page = laidOut(settings);
        koreanRow = KeyboardSettingsTest.text(id(page, "list_enable"), korean.nameLocale);
        while (id(koreanRow, "iv_delete") == null) koreanRow = (View) koreanRow.getParent();
        id(koreanRow, "iv_delete").performClick();
        // The delete icon opens a confirmation dialog; its positive button removes the language.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        id(confirm.getWindow().getDecorView(), "btnPositive").performClick(); // delete
        // A second tap leaves edit mode, and leaving edit mode is what saves the list.
        id(page, "bt_edit").performClick(); // done: saved
        ShadowLooper.idleMainLooper();

        // A new KbdStatus reading the stored preferences shows what the keyboard itself would see.
        KbdStatus status = KbdStatus.createInstance(app);
        status.loadPrefValues();
        assertEquals(Arrays.asList("en_us"), status.enabledLanguageNames);

        id(page, "bt_add").performClick();
        assertEquals(SettingLanguageAddFragment.class, shown(settings).getClass());
        // The add page's available list is laid out before searching, so a removed language must
        // appear there once its rows exist.
        assertNotNull(KeyboardSettingsTest.text(id(laidOut(settings), "list_available"), korean.nameLocale));
    }

    /** Opens the add-language page from the language page, taps this language's row and runs the loopers until done. */
    private SettingActivityCommon tapOnAddPage(String language, java.util.function.BooleanSupplier done) throws Exception {
        SettingActivityCommon settings = open(R.string.libkbd_setting_item_language, SettingLanguageGlobalFragment.class);
        id(laidOut(settings), "bt_add").performClick();
        assertEquals(SettingLanguageAddFragment.class, shown(settings).getClass());
        View row = KeyboardSettingsTest.text(id(laidOut(settings), "list_available"), language);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The click's effects may be asynchronous, so the caller's condition decides when the tap
        // has finished.
        Screens.waitFor(done);
        return settings;
    }

    @Test // the dictionary server's answer comes on the main thread, as on a phone
    public void addPageEnablesALanguageWithItsDictionaryAndKeyboardTypeInTheKeyboardsCycle() throws Exception {
        KBDLangManager langs = KBDLangManager.getInstance(app);
        ArrayList<Language> englishOnly = new ArrayList<>(Arrays.asList(langs.getLanguageByLangCode("en_us")));
        langs.saveLanguage(englishOnly, KBDLangManager.LIST_TYPE_ENABLE);
        String chinese = langs.getLanguageByLangCode(Language.CODE_CHINESE_TW).nameLocale;
        KbdStatus status = KbdStatus.createInstance(app);

        // the dictionary server offers its dictionary, which downloads; then the keyboard type is asked for
        SettingActivityCommon page = tapOnAddPage(chinese, () -> shadowOf(app).peekNextStartedActivity() != null);
        // The dictionary file existing shows the download finished before the keyboard type was
        // asked for.
        assertTrue(langs.getDictionaryFile(Language.CODE_CHINESE_TW).exists());
        android.content.Intent asked = shadowOf(page).getNextStartedActivity();
        SelectKeyboardActivity select = (SelectKeyboardActivity) KeyboardInstallTest.start(asked);
        // item_1 is taken as Zhuyin; the window is laid out before each lookup so the options
        // exist.
        id(laidOut(select), "item_1").performClick(); // Zhuyin
        id(laidOut(select), "bt_next_click").performClick();
        // The select screen's result code and Intent are handed to the language page, as the
        // system would after the select screen finishes.
        shadowOf(page).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ShadowLooper.idleMainLooper();
        status.loadPrefValues();
        // The new language is added after English, keeping the existing order.
        assertEquals(Arrays.asList("en_us", Language.CODE_CHINESE_TW), status.enabledLanguageNames);
        assertEquals(PrefUtil.VAL_CHINESE_TW_IME_ZHUYIN, PrefUtil.getInstance(app).getImeId(Language.CODE_CHINESE_TW));

        // removed and added again: its dictionary is current and its type chosen, so it is enabled at once
        langs.saveLanguage(englishOnly, KBDLangManager.LIST_TYPE_ENABLE);
        // This time the wait ends when the language is enabled, with no dictionary offer or type
        // screen in between.
        tapOnAddPage(chinese, () -> PrefUtil.getInstance(app).getEnabledLanguageSet().contains(Language.CODE_CHINESE_TW));
        status.loadPrefValues();
        assertEquals(Arrays.asList("en_us", Language.CODE_CHINESE_TW), status.enabledLanguageNames);
    }

    @Test
    public void enterAndSpacePagesSetTheKeysLongPressMenus() throws Exception {
        PrefUtil pref = PrefUtil.getInstance(app);
        SettingActivityCommon enter = open(R.string.libkbd_setting_item_enter, SettingEnterFragment.class);
        // The row is found by the label the preferences give for the news action, so the check
        // follows the label text.
        KeyboardSettingsTest.row(laidOut(enter), pref.getEnterKeyString(PrefUtil.ENTER_KEY_NEWS)).performClick();
        assertEquals(PrefUtil.ENTER_KEY_NEWS, pref.getEnterKey());
        // Laying the page out again reads the row as it is now; its radio button must show the new
        // choice.
        assertTrue(((android.widget.RadioButton) id(KeyboardSettingsTest.row(laidOut(enter), pref.getEnterKeyString(PrefUtil.ENTER_KEY_NEWS)), "rb_select")).isChecked());

        SettingActivityCommon space = open(R.string.libkbd_setting_item_space, SettingSpaceFragment.class);
        KeyboardSettingsTest.row(laidOut(space), pref.getSpaceKeyString(PrefUtil.SPACE_KEY_CURSOR)).performClick();
        assertEquals(PrefUtil.SPACE_KEY_CURSOR, pref.getSpaceKey());
    }

    @Test
    public void topBarPageSetsTheTopMenuAndInputPageItsOptionsAndMoreLinks() throws Exception {
        PrefUtil pref = PrefUtil.getInstance(app);
        SettingActivityCommon top = open(R.string.libkbd_option_enable_header_menu_title, SettingTopFragment.class);
        KeyboardSettingsTest.row(laidOut(top), app.getString(R.string.libkbd_option_use_header_navi_title)).performClick();
        // The navigation search bar is stored as top menu value 2.
        assertEquals(2, pref.getTopMenu()); // the navigation search bar

        SettingActivityCommon input = open(R.string.libkbd_setting_item_input, SettingInputFragment.class);
        // The value is read before the click, so the check holds whichever state the switch
        // started in.
        boolean autocap = pref.isAutocapEnabled();
        View row = KeyboardSettingsTest.row(laidOut(input), app.getString(R.string.libkbd_option_enable_autocap_title));
        ((SwitchCompat) id(row, "cb_option")).performClick();
        assertEquals(!autocap, pref.isAutocapEnabled());
        // the "more" links under the options open the other pages
        KeyboardSettingsTest.text(id(laidOut(input), "ll_more"), app.getString(R.string.libkbd_more_function_1)).performClick();
        assertEquals(SettingEnterFragment.class, shown(input).getClass());
    }

    @Test
    public void topBarPagesPencilEditsTheSentenceTheTopBarShows() throws Exception {
        PrefUtil pref = PrefUtil.getInstance(app);
        SettingActivityCommon top = open(R.string.libkbd_option_enable_header_menu_title, SettingTopFragment.class);
        View row = KeyboardSettingsTest.row(laidOut(top), app.getString(R.string.libkbd_setting_top_sentence));
        // The pencil opens an editing dialog rather than a new page.
        id(row, "btn_next").performClick(); // the pencil
        View editor = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((TextView) id(editor, "et_title")).setText("On my way");
        id(editor, "bt_save").performClick();
        // The save click's work on the paused looper is run before the preferences are read.
        ShadowLooper.idleMainLooper();

        assertEquals("On my way", pref.getHeaderTitle());
        // Saving a sentence also switches the top bar to the sentence bar, stored as top menu
        // value 3.
        assertEquals(3, pref.getTopMenu()); // the sentence bar
        // The row already on screen shows the saved text, with no new layout needed.
        assertEquals("On my way", ((TextView) id(row, "tv_otpion")).getText().toString());
    }

    @Test
    public void inputPageOfAKoreanKeyboardShowsTheKoreanTip() throws Exception {
        KBDLangManager langs = KBDLangManager.getInstance(app);
        // Only Korean is enabled, so the input page should show its Korean-only tip.
        langs.saveLanguage(new ArrayList<>(Arrays.asList(langs.getLanguageByLangCode("ko"))), KBDLangManager.LIST_TYPE_ENABLE);
        SettingActivityCommon input = open(R.string.libkbd_setting_item_input, SettingInputFragment.class);
        // The Korean tip must be found in the laid-out window.
        assertNotNull(KeyboardSettingsTest.text(laidOut(input), app.getString(R.string.libkbd_tip_typing_error_2)));
    }

    @Test
    public void onboardingPagesShowTheirTitleAndSubtitle() throws Exception {
        // Installing the keyboard starts the onboarding screen, read next from the application's
        // shadow.
        KeyboardInstallTest.kbdApi(app).installKeyboard();
        RenewalActivity onboarding = (RenewalActivity) KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) id(onboarding.getWindow().getDecorView(), "vp_renewal");
        // the translator's order: the translation page first, then the themes page
        int[][] pages = {{R.string.libkbd_onboarding_main_title4, R.string.libkbd_onboarding_sub_title4},
                {R.string.libkbd_onboarding_main_title1, R.string.libkbd_onboarding_sub_title1}};
        for (int i = 0; i < pages.length; i++) {
            // false jumps straight to the page without a smooth scroll, so one looper idle is
            // enough to create its fragment.
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            // ViewPager2's fragment adapter tags each page's fragment "f" plus its item id, which
            // here is its position.
            View shown = onboarding.getSupportFragmentManager().findFragmentByTag("f" + i).getView();
            assertEquals(app.getString(pages[i][0]), ((TextView) id(shown, "tv_title")).getText().toString());
            assertEquals(app.getString(pages[i][1]), ((TextView) id(shown, "tv_subtitle")).getText().toString());
            // The title must be visible, not merely set.
            assertEquals(View.VISIBLE, id(shown, "tv_title").getVisibility());
        }
    }

    @Test
    public void backupPageSavesTheKeyboardsSettingsRestoresThemAndSharesTheBackupFile() throws Exception {
        PrefUtil pref = PrefUtil.getInstance(app);
        pref.setHeaderTitle("Backed up");
        SettingActivityCommon backup = open(R.string.libkbd_setting_backup_title, SettingBackupFragment.class);
        KeyboardSettingsTest.row(laidOut(backup), app.getString(R.string.libkbd_setting_export_storage)).performClick();
        id(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "btnPositive").performClick(); // save
        // The file stands for the document a save picker would return; its Uri is passed back as
        // the result.
        File saved = new File(app.getFilesDir(), "backup.zip"); // the document chosen to save in
        // Answering the activity the save started with RESULT_OK and the file's Uri makes the page
        // write the backup there.
        shadowOf(backup).receiveResult(shadowOf(backup).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));

        // The header title is changed after saving, so restoring must bring back "Backed up".
        pref.setHeaderTitle("Changed");
        KeyboardSettingsTest.row(laidOut(backup), app.getString(R.string.libkbd_setting_import)).performClick();
        // The import is given the backup through the keyboard's file provider, as a content Uri
        // rather than a file Uri.
        shadowOf(backup).receiveResult(shadowOf(backup).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(KeyboardFileProvider.getUriForFile(app, saved)));
        ShadowLooper.idleMainLooper();
        assertEquals("Backed up", PrefUtil.getInstance(app).getHeaderTitle());

        KeyboardSettingsTest.row(laidOut(backup), app.getString(R.string.libkbd_setting_export_share)).performClick();
        // The share row starts a chooser; the Intent to send is its EXTRA_INTENT extra.
        Intent send = shadowOf(backup).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        // The shared backup is a content Uri, as the file provider gives, not a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
