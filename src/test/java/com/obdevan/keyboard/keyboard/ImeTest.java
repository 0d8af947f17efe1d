/*
 * Runs the keyboard's Ime service as the system would, with Korean locale qualifiers: each test
 * binds an EditText's input connection, hosts the input view in a plain activity, then drives it
 * with synthetic touches, clicks and preference changes and reads the result from the editor or
 * the views. Keys are found by label or code on the shown KeyboardDrawer and touched at the centre
 * of their touch rectangles, after which settle drains the main looper and the keyboard's two
 * handler loopers. PrefUtil, KBDLangManager and AppNoticeManager are process-wide, so tests that
 * change them restore or clear them in finally blocks.
 */
package com.obdevan.keyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.finead.activity.FineADGameActivity;
import com.lantatix.finead.activity.FineADGameLauncherActivity;
import com.obdevan.fineadkeyboardsdk.R;
import com.alvolor.talkingtranslator.keyboard.KeyboardSettingActivity;
import com.obdevan.keyboard.activity.SettingActivityCommon;

import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.KeyCode;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.notice.AppNoticeManager;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The keyboard as the system runs it: the service is bound, shows its input view on an editor and takes keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class ImeTest {
    /**
     * The service under test, created fresh in startOnAnEditor and destroyed in finishInput for
     * every test.
     */
    private Ime ime;
    /**
     * The editor whose text each test reads back; its input connection is what the service types
     * into.
     */
    private EditText editor;
    /**
     * The input view the service built, set as the host activity's content so it sits in a window.
     */
    private View input;
    private ServiceController<Ime> controller;
    /**
     * The one EditorInfo given to startInput and to every onStartInputView restart, so each
     * restart describes the same editor.
     */
    private EditorInfo info;
    /**
     * A bare activity whose only task is to hold the input view.
     */
    private ActivityController<Activity> host;

    @Before
    public void startOnAnEditor() {
        // The keyboard's settings live in process-wide singletons: each test starts from this
        // app's own (fresh) preferences, on the Korean keyboard.
        PrefUtil.reOpen(RuntimeEnvironment.getApplication());
        // The Cheonjiin Korean layout is chosen before the service is created, so the first input
        // view is built on it.
        KbdStatus.createInstance(RuntimeEnvironment.getApplication()).setKeyboardId(KeyboardSet.KBD_ID_KOREAN_CHONJIYIN);
        controller = Robolectric.buildService(Ime.class).create();
        ime = controller.get();
        editor = new EditText(RuntimeEnvironment.getApplication());
        info = new EditorInfo();
        info.packageName = "com.example.editor";
        // The service's input-method interface is started on the editor's connection, the binding
        // the system would make.
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        method.startInput(editor.onCreateInputConnection(info), info);
        // The input view in a window of its own (the system's input method window cannot be had here).
        input = ime.onCreateInputView();
        host = Robolectric.buildActivity(Activity.class).setup();
        // As the activity's content, the input view is attached to a window like the real
        // keyboard's.
        host.get().setContentView(input);
        ime.onStartInputView(info, false);
        // The keyboard view's theme arrives asynchronously; setup waits for it before any test
        // taps keys.
        Screens.waitFor(() -> ime.getKeyboardView().getTheme() != null);
    }

    @After
    public void finishInput() {
        // Teardown runs in reverse order: input finishes, then the host activity goes, then the
        // service.
        ime.onFinishInputView(true);
        host.destroy();
        controller.destroy();
    }

    /** Lets the key handler's thread and then the main thread finish what the keys started. */
    private void settle() {
        // The main looper runs first so work it posts to the background loopers is queued, then
        // both background loopers run, then the main looper again takes what they posted back.
        ShadowLooper.idleMainLooper();
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        shadowOf(ime.mDBSearchHandler.getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the key of this label (or code) on the keyboard shown, as a finger would. */
    private void tap(String label) {
        KeyboardView view = ime.getKeyboardView();
        // An exact 1080 width and an unspecified height let the keyboard choose its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The view is drawn once into an off-screen bitmap before any key's touchRect is read
        // below.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        KeyboardDrawer keyboard = view.getKeyboard();
        // Rows are walked until getKeyByRow returns null, and the first key whose label or code
        // equals the given string is touched.
        for (int row = 0; keyboard.getKeyByRow(row) != null; row++) {
            for (Key key : keyboard.getKeyByRow(row)) {
                if (label.equals(key.label) || label.equals(key.code)) {
                    int x = key.touchRect.centerX(), y = key.touchRect.centerY();
                    long t = SystemClock.uptimeMillis();
                    // A down and an up 50 ms later at the same centre point make a plain tap.
                    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    // Settling after each tap lets the key's work finish before the next tap or
                    // assertion.
                    settle();
                    return;
                }
            }
        }
        // The failure names the label and the keyboard id, showing which layout lacked the key.
        throw new AssertionError("no key " + label + " on keyboard " + keyboard.kbdId);
    }

    @Test
    public void koreanAndEnglishKeysTypeIntoTheEditor() {
        // On Cheonjiin, two taps of the ㅅ key give ㅎ, ㅣ followed by ㆍ gives ㅏ, and ㄴ closes the
        // syllable, so the editor holds 한.
        for (String key : new String[]{"ㅅ", "ㅅ", "ㅣ", "ㆍ", "ㄴ"}) tap(key);
        assertEquals("한", editor.getText().toString());
        tap("KEYCODE_SPACE");
        // The language key goes from Korean to English; with the space before it the editor must
        // read 한 hi.
        tap("KEYCODE_USER_ENGLISH");
        for (String key : new String[]{"h", "i"}) tap(key);
        assertEquals("한 hi", editor.getText().toString());
    }

    @Test
    public void keywordsLoseTheWholeParticleOfEachWordButTheLast() {
        // Each word but the last loses its particle: 이랑, 로, 으로, 을 and 를 come off 책 and 사과, 으로
        // whole rather than leaving 책으, while the last word 읽다 stays as it is.
        assertEquals(java.util.Arrays.asList("책", "사과", "책", "책", "사과", "읽다"),
                KeywordParser.parse("책이랑 사과로 책으로 책을 사과를 읽다"));
    }

    @Test
    public void autocapStartsASentenceWithACapitalOnlyWhenSet() {
        // After each preference change onStartInputView is called again, as the tests do
        // throughout, before any key is tapped.
        PrefUtil.getInstance(ime).setKoreanImeId(PrefUtil.VAL_KOREAN_IME_QWERTY);
        PrefUtil.getInstance(ime).setAutocapEnabled(true);
        ime.onStartInputView(info, true);
        tap("KEYCODE_USER_ENGLISH"); // Korean to English in an empty field
        for (String key : new String[]{"h", "i"}) tap(key);
        // With autocap on, the h at the start of the empty field comes out capital, so hi is typed
        // as Hi.
        assertEquals("Hi", editor.getText().toString());
        editor.setText("");
        ime.onStartInputView(info, true); // the shift is on at the sentence start
        // The shift is on at the sentence start, but the Korean jamo typed after it must come out
        // unchanged as 사.
        tap("KEYCODE_USER_KOREAN"); // the language key, to Korean, which has no capitals
        for (String key : new String[]{"ㅅ", "ㅏ"}) tap(key);
        assertEquals("사", editor.getText().toString());
        editor.setText("");
        tap("KEYCODE_USER_ENGLISH"); // English again, the shift on as autocap sets it
        PrefUtil.getInstance(ime).setAutocapEnabled(false);
        ime.onStartInputView(info, true);
        // a double-tapped shift stays locked; a third tap unlocks it (the keyboard's state outlives the test)
        for (String key : new String[]{"h", "i", "KEYCODE_SHIFT_LEFT", "KEYCODE_SHIFT_LEFT", "h", "i", "KEYCODE_SHIFT_LEFT"}) tap(key);
        assertEquals("hiHI", editor.getText().toString());
    }

    /** Lays the whole input view out as the window would (lists then make their item views). */
    private void layoutInput() {
        // An exact 1080 width and at most 1920 height give the input view a window-sized space;
        // the settle lets lists bind the items the layout asked for.
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        settle();
    }

    /** The shown item views of a list and their texts. */
    private static void collect(View view, java.util.List<TextView> out) {
        // An invisible or gone view hides its whole subtree, so nothing beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Subclasses such as Button and EditText are collected as texts too.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the list item (a direct child of its list) that shows this text. */
    private void tapItem(View root, String text) {
        // The match may sit deep inside an item; the walk climbs parents until it reaches the
        // RecyclerView's direct child, so the text must lie inside such a list.
        View item = shownText(root, text);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        settle();
    }

    private TextView shownText(View root, String text) {
        java.util.List<TextView> views = new java.util.ArrayList<>();
        collect(root, views);
        StringBuilder seen = new StringBuilder();
        for (TextView view : views) {
            // contentEquals compares characters only, so a styled text still matches the plain
            // string; the first match in depth-first order is returned.
            if (text.contentEquals(view.getText())) return view;
            seen.append(" [").append(view.getText()).append(']');
        }
        // The failure lists every visible text, so a missing candidate can be told from a
        // differently spelled one.
        throw new AssertionError("no " + text + " shown; shown:" + seen);
    }

    /** Opens the keyboard's menu from the header button and picks the item of this title. */
    private void pickFromMenu(int title) {
        // Laying out before the click gives the header button its place; laying out after it lets
        // the menu's list create the item views tapped next.
        layoutInput();
        input.findViewById(R.id.btn_menu_left).performClick();
        layoutInput();
        View menu = input.findViewById(R.id.main_menu_view);
        // The menu must be visible, since collect skips hidden views and the title could not be
        // found otherwise.
        assertEquals(View.VISIBLE, menu.getVisibility());
        tapItem(menu, ime.getString(title));
        layoutInput();
    }

    @Test
    public void candidatesShowForTheWordTypedAndOneIsTaken() {
        PrefUtil.getInstance(ime).setPredictionEnabled(true);
        ime.onStartInputView(info, true);
        tap("KEYCODE_USER_ENGLISH");
        for (String key : new String[]{"l", "o", "v", "e"}) tap(key);
        layoutInput();
        // After typing love with prediction on, the candidate row must offer the emoji given by
        // these escapes; taking it commits that text followed by a space.
        tapItem(input.findViewById(R.id.candidate_extends_view), "\u2764\ufe0f");
        assertEquals("\u2764\ufe0f ", editor.getText().toString());
    }

    @Test
    public void aWordTypedTwiceIsOfferedFromTheUserDictionary() {
        PrefUtil.getInstance(ime).setPredictionEnabled(true);
        PrefUtil.getInstance(ime).sePredictionAIEnabled(true);
        ime.onStartInputView(info, true);
        tap("KEYCODE_USER_ENGLISH");
        // split("") yields one-character strings and each space is sent as the space key; zorbix
        // is typed in full twice, and the third word stops at zor.
        for (String key : "zorbix zorbix zor".split("")) tap(" ".equals(key) ? "KEYCODE_SPACE" : key);
        layoutInput();
        tapItem(input.findViewById(R.id.candidate_extends_view), "zorbix");
        // Taking the candidate replaces the composing zor with zorbix and a space.
        assertEquals("zorbix zorbix zorbix ", editor.getText().toString());
    }

    @Test
    public void aWordFollowedByTwoSpacesIsCountedOnce() {
        PrefUtil.getInstance(ime).setPredictionEnabled(true);
        PrefUtil.getInstance(ime).sePredictionAIEnabled(true);
        try {
            ime.onStartInputView(info, true);
            tap("KEYCODE_USER_ENGLISH");
            // One word followed by two spaces must count as one typing of it, so quorbel is not
            // offered when quo is typed after it.
            for (String key : "quorbel  quo".split("")) tap(" ".equals(key) ? "KEYCODE_SPACE" : key);
            layoutInput();
            assertEquals("quorbel  quo", editor.getText().toString());
            java.util.List<TextView> shown = new java.util.ArrayList<>();
            collect(input.findViewById(R.id.candidate_extends_view), shown);
            // None of the visible candidate texts may be quorbel.
            for (TextView word : shown) assertNotEquals("quorbel", word.getText().toString());
        } finally {
            PrefUtil.getInstance(ime).setPredictionEnabled(false); // the keyboard's preference store outlives the test
        }
    }

    @Test
    public void anImageSentWithNoEditorBoundIsNotSent() {
        // An anonymous Ime whose editor info is null acts as a service with no editor bound.
        Ime noEditor = new Ime() {
            @Override
            public EditorInfo getCurrentInputEditorInfo() {
                return null;
            }
        };
        // The test passes when sendImage returns without throwing; with no editor there is nothing
        // to read back.
        new ContentSender(noEditor).sendImage("file:///sdcard/picture.png", "image/png", null);
    }

    @Test
    public void aHeldDeleteButtonStopsWhenItsTouchIsCancelled() {
        // a delete button of the keyboard's panels, which clicks again and again while held
        com.obdevan.keyboard.keyboard.view.AutoRepeatButton delete = new com.obdevan.keyboard.keyboard.view.AutoRepeatButton(host.get());
        int[] clicks = {0};
        // The listener counts every click the button makes, a repeated one or the first.
        delete.setOnClickListener(v -> clicks[0]++, true);
        long t = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0)); // the gesture is taken away
        // Two seconds of looper time run after the cancel, and not a single click may come of
        // them.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, clicks[0]);
    }

    @Test
    public void calculatorPanelFromTheMenuSendsItsResult() {
        pickFromMenu(R.string.libkbd_toolbar_menu_calculator);
        View calculator = input.findViewById(R.id.calculator_view);
        assertEquals(View.VISIBLE, calculator.getVisibility());
        // 6 × 7 = 42, then + 3 gives 45, the same whether the calculator works left to right or by
        // precedence.
        for (int id : new int[]{R.id.tv_calc_number_6, R.id.tv_calc_mul, R.id.tv_calc_number_7, R.id.tv_calc_add, R.id.tv_calc_number_3, R.id.tv_calc_equal}) {
            calculator.findViewById(id).performClick();
            settle();
        }
        assertEquals("45", ((TextView) calculator.findViewById(R.id.tv_calc_value)).getText().toString());
        // Tapping the shown result sends it into the editor.
        calculator.findViewById(R.id.tv_calc_value).performClick();
        settle();
        assertEquals("45", editor.getText().toString());
    }

    @Test
    public void calculatorEqualsAfterATrailingOperatorGivesTheNumberBeforeIt() {
        pickFromMenu(R.string.libkbd_toolbar_menu_calculator);
        View calculator = input.findViewById(R.id.calculator_view);
        // With 6 + and then =, the operator has nothing on its right, and the value shown must be
        // 6.
        for (int id : new int[]{R.id.tv_calc_number_6, R.id.tv_calc_add, R.id.tv_calc_equal}) {
            calculator.findViewById(id).performClick();
            settle();
        }
        assertEquals("6", ((TextView) calculator.findViewById(R.id.tv_calc_value)).getText().toString());
    }

    /** Korean and this language are the languages on the language key, for the test (the list outlives it: the old one is returned). */
    private java.util.ArrayList<Language> enableBesideKorean(String langCode) {
        KBDLangManager langs = KBDLangManager.getInstance(ime);
        // The enabled list is kept before it is replaced, so the caller can save it back in its
        // finally block.
        java.util.ArrayList<Language> enabled = langs.getEnableList();
        // Korean stays first in the new list, so from the Korean keyboard set in setup the
        // language key leads to the other language.
        langs.saveLanguage(new java.util.ArrayList<>(java.util.Arrays.asList(langs.getLanguageByLangCode("ko"), langs.getLanguageByLangCode(langCode))),
                KBDLangManager.LIST_TYPE_ENABLE);
        // the keyboard reads its languages when input starts again, after the settings
        ime.onStartInputView(info, true);
        return enabled;
    }

    @Test
    public void theLanguageKeyReachesVietnameseWhoseTelexKeysPutDiacriticsAndTone() {
        // Telex doubles e for the circumflex and adds j after the word for the dot-below tone, so
        // vieetj must give the expected word.
        assertEquals("vi\u1ec7t", typeVietnamese(PrefUtil.VAL_VIETNAMESE_IME_TELEX, KeyboardSet.KBD_ID_VIETNAMESE_TELEX, "vieetj"));
    }

    @Test
    public void vietnameseVniPutsDiacriticsAndToneFromItsDigitKeys() {
        // VNI puts 6 after e for the circumflex and 5 after t for the dot-below tone, so vie6t5
        // must give the same word as the Telex test.
        assertEquals("vi\u1ec7t", typeVietnamese(PrefUtil.VAL_VIETNAMESE_IME_VNI, KeyboardSet.KBD_ID_VIETNAMESE_VNI, "vie6t5"));
    }

    /** Reaches Vietnamese with the given typing method through the language key, taps the keys and returns the text. */
    private String typeVietnamese(int imeId, int kbdId, String keys) {
        java.util.ArrayList<Language> enabled = enableBesideKorean(Language.CODE_VIETNAMESE);
        try {
            // The typing method is set before the switch, so the keyboard reached is the Telex or
            // VNI layout whose id is then asserted.
            PrefUtil.getInstance(ime).setImeId(Language.CODE_VIETNAMESE, imeId);
            // The key coded KEYCODE_USER_ENGLISH is the language key; from Korean it moves to the
            // second enabled language, here Vietnamese.
            tap("KEYCODE_USER_ENGLISH");
            assertEquals(kbdId, ime.getKeyboardView().getKeyboard().kbdId);
            for (String key : keys.split("")) tap(key);
            return editor.getText().toString();
        } finally {
            KBDLangManager.getInstance(ime).saveLanguage(enabled, KBDLangManager.LIST_TYPE_ENABLE);
        }
    }

    /** Has the keyboard fetch a language's data files as its install screen does, and waits for this one. */
    private void download(String langCode, java.io.File file) {
        KBDLangManager langs = KBDLangManager.getInstance(ime);
        // The download is started for the language as the install screen starts it, and the wait
        // ends when the given file appears on disk.
        langs.doCheckAndDownloadDB(langs.getLanguageByLangCode(langCode));
        Screens.waitFor(file::exists);
    }

    @Test // the dictionary server's answer comes on the main thread, as on a phone
    public void thePredictionRowOfTheInputPageFetchesTheWordListWhoseWordsAreSuggested() {
        // Clearing the singleton makes getInstance build a new language manager on this test's
        // application.
        KBDLangManager.instance = null;
        java.util.ArrayList<Language> enabled = enableBesideKorean(Language.CODE_ENGLISH);
        try {
            Intent open = new Intent(ime, KeyboardSettingActivity.class).putExtra(SettingActivityCommon.PARAM_SETTING_ID, SettingActivityCommon.SETTING_ID_INPUT);
            // The settings activity opens straight on its input page through the setting id extra,
            // and the prediction row is found by its title text.
            View row = shownText(Robolectric.buildActivity(KeyboardSettingActivity.class, open).setup().get().getWindow().getDecorView(), ime.getString(R.string.libkbd_setting_prediction));
            while (row.getId() != R.id.ll_item) row = (View) row.getParent();
            row.performClick();
            // The wait ends once the preference reads enabled after the row's click.
            Screens.waitFor(() -> PrefUtil.getInstance(ime).isPredictionEnabled());
            PrefUtil.getInstance(ime).setAutocapEnabled(true);
            ime.onStartInputView(info, true);
            tap("KEYCODE_USER_ENGLISH");
            LatinPrediction.closeAll();
            for (String key : "hel".split("")) tap(key); // "Hel": the shift is on at the sentence start
            layoutInput();
            // With autocap the typed hel shows as Hel and Hello is taken; after that pick's space
            // the second hel is lowercase and hello is taken, giving Hello hello.
            tapItem(input.findViewById(R.id.candidate_extends_view), "Hello");
            for (String key : "hel".split("")) tap(key);
            layoutInput();
            tapItem(input.findViewById(R.id.candidate_extends_view), "hello");
            assertEquals("Hello hello ", editor.getText().toString());
            java.util.List<TextView> shown = new java.util.ArrayList<>(); // the pick cleared the row and the composing view
            collect(input.findViewById(R.id.candidate_extends_view), shown);
            for (TextView word : shown) assertNotEquals("hello", word.getText().toString());
            // The floating composing text must be empty after a pick.
            assertEquals("", CandidateManager.getInstance().candidatesContext.getValue().floatingComposing);
            for (String key : "helo".split("")) tap(key); // no word starts so: the words one letter off
            layoutInput();
            tapItem(input.findViewById(R.id.candidate_extends_view), "hello");
            // Taking hello for the misspelt helo adds a third word, so the editor reads Hello
            // hello hello with a trailing space.
            assertEquals("Hello hello hello ", editor.getText().toString());
            for (String key : "hoe".split("")) tap(key); // the frequent "how" (one key off) before the rarer "home" (one letter left out)
            layoutInput();
            java.util.List<String> offered = new java.util.ArrayList<>();
            shown.clear();
            collect(input.findViewById(R.id.candidate_extends_view), shown);
            for (TextView word : shown) offered.add(word.getText().toString());
            // The message lists the offered words; the check needs how present and placed before
            // home.
            assertTrue(offered.toString(), offered.indexOf("how") >= 0 && offered.indexOf("how") < offered.indexOf("home"));
        } finally {
            PrefUtil.getInstance(ime).setAutocapEnabled(false); // the keyboard's preference store outlives the test
            KBDLangManager.getInstance(ime).saveLanguage(enabled, KBDLangManager.LIST_TYPE_ENABLE);
        }
    }

    @Test
    public void zhuyinKeysGiveChineseCharactersFromTheDownloadedDictionary() throws InterruptedException {
        KBDLangManager.instance = null;
        // The Chinese dictionary file is fetched and awaited before the language is enabled.
        download(Language.CODE_CHINESE_TW, KBDLangManager.getInstance(ime).getDictionaryFile(Language.CODE_CHINESE_TW));
        // word suggestions on as well: the characters stay the candidates
        PrefUtil.getInstance(ime).setPredictionEnabled(true);
        java.util.ArrayList<Language> enabled = enableBesideKorean(Language.CODE_CHINESE_TW);
        try {
            PrefUtil.getInstance(ime).setImeId(Language.CODE_CHINESE_TW, PrefUtil.VAL_CHINESE_TW_IME_ZHUYIN);
            tap("KEYCODE_USER_ENGLISH");
            for (String key : new String[]{"\u310b", "\u3127", "\u02c7"}) tap(key);
            tap("KEYCODE_SPACE");
            // The syllable's keys and then space must commit the single character these escapes
            // give, taken from the downloaded dictionary.
            assertEquals("\u4f60", editor.getText().toString());
        } finally {
            KBDLangManager.getInstance(ime).saveLanguage(enabled, KBDLangManager.LIST_TYPE_ENABLE);
        }
    }

    @Test
    public void hanjaFromTheKeyboardMenuReplacesTheSyllable() {
        // The same Cheonjiin taps as the first test leave 한 in the editor before the menu is
        // opened.
        for (String key : new String[]{"ㅅ", "ㅅ", "ㅣ", "ㆍ", "ㄴ"}) tap(key);
        pickFromMenu(R.string.libkbd_toolbar_menu_hanja);
        tapItem(input.findViewById(R.id.candidate_extends_view), "\u6f22");
        // The Hanja candidate replaces the syllable, so the editor ends with that single character
        // and no Korean.
        assertEquals("\u6f22", editor.getText().toString());
    }

    @Test
    public void emojiPanelFromTheSymbolKeyboardCommitsATappedEmoji() {
        tap("KEYCODE_USER_SYMBOL");
        tap("KEYCODE_USER_EMOJI");
        View emoji = input.findViewById(R.id.keyboardview_emoji);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        // Page 1 is chosen before the layout so the grid's cells are made for that page; its first
        // cell must show this emoji, and clicking it commits that text.
        tap("KEYCODE_USER_EMOJI_PAGE_1");
        layoutInput();
        GridView grid = emoji.findViewById(R.id.gridView);
        assertEquals("\ud83d\ude00", ((TextView) grid.getChildAt(0)).getText().toString());
        grid.getChildAt(0).performClick();
        settle();
        assertEquals("\ud83d\ude00", editor.getText().toString());
        tap("KEYCODE_USER_LANGUAGE_BACK");
        // The back key closes the panel and leaves it GONE, not merely invisible.
        assertEquals(View.GONE, emoji.getVisibility());
    }

    @Test
    public void symbolKeyboardOnItsLastPageGoesToTheFirstWhenTheNumberRowComesOn() {
        ime.getKeyboardView().setEnableNumberKeypad(false);
        tap("KEYCODE_USER_SYMBOL");
        tap("KEYCODE_USER_SYMBOL_NEXT");
        tap("KEYCODE_USER_SYMBOL_NEXT");
        KeyboardDrawer symbols = ime.getKeyboardView().getKeyboard();
        Key page = symbols.getKeyByCode(KeyCode.SYMBOL_NEXT_PAGE);
        // With the number row off the symbols have three pages; two next taps from page 1 reach
        // page 3, labelled 3/3.
        assertEquals("3/3", symbols.getKeyLabel(page, false));
        ime.getKeyboardView().setEnableNumberKeypad(true); // the number row has two pages of symbols
        // The same key, relabelled once the number row comes on, must read 1/2: from the last of
        // three pages the keyboard returns to the first of two.
        assertEquals("1/2", symbols.getKeyLabel(page, false));
    }

    @Test
    public void anEmojiTappedOnTheEmojiKeyboardComesFirstOnItsRecentPage() {
        tap("KEYCODE_USER_SYMBOL");
        tap("KEYCODE_USER_EMOJI");
        tap("KEYCODE_USER_EMOJI_PAGE_1");
        layoutInput();
        GridView grid = input.findViewById(R.id.keyboardview_emoji).findViewById(R.id.gridView);
        // The second emoji of page 1 is tapped; the recent page, page 0, must then list it first,
        // and tapping it there types it again, so the editor holds it twice.
        grid.getChildAt(1).performClick();
        settle();
        tap("KEYCODE_USER_EMOJI_PAGE_0");
        layoutInput();
        assertEquals("\ud83d\ude03", ((TextView) grid.getChildAt(0)).getText().toString());
        grid.getChildAt(0).performClick();
        settle();
        assertEquals("\ud83d\ude03\ud83d\ude03", editor.getText().toString());
    }

    @Test
    public void miniGameFromTheKeyboardMenuListsTheServersGamesAndPlaysOne() throws Exception {
        pickFromMenu(R.string.libkbd_toolbar_menu_mini_game);
        // The menu item starts the game list activity, whose intent is read from the shadow and
        // built with setup.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FineADGameActivity.class.getName(), open.getComponent().getClassName());
        FineADGameActivity games = Robolectric.buildActivity(FineADGameActivity.class, open).setup().get();
        RecyclerView list = games.findViewById(R.id.rv_list);
        // The games are listed asynchronously; the wait ends when the list has at least one row.
        Screens.waitFor(() -> list.getChildCount() > 0);
        assertEquals("1. Puzzle", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent play = shadowOf(games).getNextStartedActivity();
        assertEquals(FineADGameLauncherActivity.class.getName(), play.getComponent().getClassName());
        FineADGameLauncherActivity launcher = Robolectric.buildActivity(FineADGameLauncherActivity.class, play).setup().get();
        WebView page = launcher.findViewById(R.id.finead_game_webview);
        // The launcher's web view must load the play address of the game named in the row.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/sdk/game/play/Puzzle"));
    }

    @Test
    public void aPushedAppUpdateShowsTheUpdateModalWhenTheKeyboardComesUp() {
        Screens.settle(); // the notice check of the keyboard brought up first
        AppNoticeManager.instance = null; // keeps an earlier test's app
        try {
            // The push carries an update with a title, and that title must show in the modal once
            // input starts again.
            AppNoticeManager.getInstance(RuntimeEnvironment.getApplication()).handleFCMMessage("{\"appUpdate\":{\"isEnabled\":true,\"latestAppVersion\":\"2.0\",\"popupTitle\":\"Version 2\"}}");
            ime.onStartInputView(info, true);
            Screens.waitFor(() -> input.findViewById(R.id.text_title) != null);
            assertEquals("Version 2", ((TextView) input.findViewById(R.id.text_title)).getText().toString());
        } finally {
            AppNoticeManager.instance = null;
        }
    }
    @Test
    public void aPushedThemeUpdateNoticeWhoseImageFailsIsTakenDownFromTheKeyboard() {
        Screens.settle(); // the notice check of the keyboard brought up first
        AppNoticeManager.instance = null; // keeps an earlier test's app
        try {
            AppNoticeManager notices = AppNoticeManager.getInstance(RuntimeEnvironment.getApplication());
            // The notice time is formatted to the current minute, so both notices are due at once.
            String now = new java.text.SimpleDateFormat("yyyyMMddHHmm").format(new java.util.Date());
            // Two notices arrive together: a bottom popup, which lets hasNoticePopup report true,
            // and a theme update whose image URL names a file that does not exist.
            notices.handleFCMMessage("{\"appNotifications\":[{\"notificationId\":92,\"notificationTemplateId\":\"POPUP_BOTTOM\",\"notificationTime\":\"" + now + "\",\"enabled\":true},"
                    + "{\"notificationId\":93,\"notificationTemplateId\":\"THEME_UPDATE\",\"notificationTime\":\"" + now + "\",\"enabled\":true,"
                    + "\"values\":{\"imgUrl\":\"file:///no/such/image.png\"}}]}");
            Screens.waitFor(notices::hasNoticePopup); // a popup notice lets the keyboard show its notice, the theme update
            // Input starts again only after the manager holds the popup, so the keyboard finds the
            // notice when it comes up.
            ime.onStartInputView(info, true);
            Screens.waitFor(() -> input.findViewById(R.id.iv_bg) != null); // the notice came up
            Screens.waitFor(() -> input.findViewById(R.id.iv_bg) == null); // and went with its image
        } finally {
            AppNoticeManager.instance = null;
        }
    }

    /** The delete key of the keyboard shown, laid out as tap lays it out. */
    private Key deleteKey() {
        KeyboardView view = ime.getKeyboardView();
        // The same measure, layout and draw as tap, so the key's touchRect is where tap would
        // touch.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // 67 is the platform's KEYCODE_DEL value; the assertion fails early if the shown keyboard
        // has no such key.
        Key key = view.getKeyboard().getKeyByCode(67);
        assertNotNull(key);
        return key;
    }

    /** A touch event of these fingers (ids 0, 1, ... at these points), as the screen sends it. */
    private static MotionEvent fingers(long downTime, int action, int[]... points) {
        // One properties and one coords entry per point; a point's index in the varargs becomes
        // its pointer id, so the first point is finger 0.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // Every event of a gesture shares the given down time while the event time is now; the
        // pointer count equals the number of points, with no meta or button state, unit precision,
        // device 0 and touchscreen source.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, points.length, properties, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void aHeldDeleteKeyStopsRepeatingWhenTheSystemCancelsTheTouch() {
        tap("KEYCODE_USER_ENGLISH");
        // Ten letters give the held delete something to remove.
        for (String key : "abcdefghij".split("")) tap(key);
        Key delete = deleteKey();
        int[] onDelete = {delete.touchRect.centerX(), delete.touchRect.centerY()};
        long t = SystemClock.uptimeMillis();
        ime.getKeyboardView().dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, onDelete));
        // held past the long press, the key repeats
        ShadowLooper.idleMainLooper(PrefUtil.getInstance(ime).getLongPressDelay() + 120, TimeUnit.MILLISECONDS);
        settle();
        assertTrue(editor.length() < 10);
        // The cancel reuses the gesture's down time and the same point, as the system sends it
        // when it takes a gesture away.
        ime.getKeyboardView().dispatchTouchEvent(fingers(t, MotionEvent.ACTION_CANCEL, onDelete));
        // what the hold sent before the cancel lands first
        settle();
        int held = editor.length();
        // Some letters must be left, so the hold did not simply clear the field; after a further
        // second of looper time the length must not have moved.
        assertTrue(held > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        assertEquals(held, editor.length());
    }

    @Test
    public void aDeleteKeyLiftedWhileAnotherFingerRestsBelowTheKeysIsNotLongPressed() {
        tap("KEYCODE_USER_ENGLISH");
        for (String key : "abcdef".split("")) tap(key);
        Key delete = deleteKey();
        int[] onDelete = {delete.touchRect.centerX(), delete.touchRect.centerY()};
        // The second point lies twice the view's height down, outside the keys altogether.
        int[] belowTheKeys = {delete.touchRect.centerX(), ime.getKeyboardView().getHeight() * 2};
        KeyboardView view = ime.getKeyboardView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, onDelete));
        // POINTER_DOWN with index 1 shifted into the action's index bits, 1 << 8, adds the second
        // finger.
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), onDelete, belowTheKeys));
        // POINTER_UP with no index bits refers to pointer index 0, the finger on delete, so delete
        // is lifted while the other finger stays down.
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP, onDelete, belowTheKeys));
        settle();
        String lifted = editor.getText().toString();
        // The lift counts as a single tap: six letters become five.
        assertEquals(5, lifted.length());
        // the second finger stays down well past the long-press delay
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        // The text must be unchanged after that second, so no long press began on the lifted
        // delete key.
        assertEquals(lifted, editor.getText().toString());
    }
}
