package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import java.util.concurrent.TimeUnit;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.activity.fragment.SettingToolbarFragment;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.Ime;
import com.obdevan.keyboard.keyboard.config.RemoteConfigLoader;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.sentence.SentenceDB;
import com.obdevan.keyboard.keyboard.sentence.SentenceStatus;
import com.obdevan.keyboard.keyboard.sentence.net.SentenceClient;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.keyboard.toolbar.KeyboardMenu;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.KBDMenuItem;
import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager;
import com.obdevan.keyboard.keyboard.view.candidates.CandidatesMenuAdapter;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the keyboard opens from its menu, keys and settings, each doing its job and the keyboard showing the
 * result: the translation screen sends its translation into the editor (its translation is no edit after the screen
 * resumed again); a taller size chosen in the settings makes
 * the keyboard taller; an item taken out in the main menu's edit screen is gone from the keyboard's menu; a clip
 * the keyboard kept is deleted in the clipboard edit screen; a symbol edited from the keyboard's symbol popup shows
 * in it; a sentence added in the frequent sentences edit screen (opened from the keyboard's panel) is sent from
 * that panel; an emoticon saved in the my-emoticon edit screen (opened from the keyboard's text emoticon page) is
 * typed from that page; an emoji of the emoji tab, a text emoticon and an emoji group of a category are typed, and typed again from
 * their recent pages; a skin tone picked on a long-pressed emoji is typed and kept; an emoji found for a word typed
 * in the emoji search is typed from the candidates bar and from the search results; an emoji chosen for a drawing is
 * stuck on it; a GIF of a keyword's tab of the GIF panel is sent into the editor; a phrase said after voice input is
 * chosen in the keyboard's menu is typed into the editor;
 * the popular sentences menu added from the toolbar's (+) opens the server's sentences, one of them is typed, one is
 * written (the nickname first) and listed there, and one is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class KeyboardEditScreensTest {
    private Application app;
    private Ime ime;
    private EditText editor;
    private View input;
    private ServiceController<Ime> service;
    private ActivityController<Activity> host;
    private EditorInfo info;

    @Before
    public void startTheKeyboardOnAnEditor() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ResourceLoader.instance = null; // a process-wide singleton: its views (a popup's) would start screens in an earlier test's app
        SentenceStatus.instance = null; // process-wide singletons too, holding an earlier test's app and sentences
        SentenceClient.instance = null;
        java.lang.reflect.Field adConfig = com.lantatix.finead.config.FineADConfig.class.getDeclaredField("instance");
        adConfig.setAccessible(true);
        adConfig.set(null, null); // and the writer id the sentence server knows the user by, kept with it
        KbdStatus.createInstance(app).setKeyboardId(KeyboardSet.KBD_ID_KOREAN_CHONJIYIN);
        service = Robolectric.buildService(Ime.class).create();
        ime = service.get();
        editor = new EditText(app);
        info = new EditorInfo();
        info.packageName = "com.example.editor";
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
        input = ime.onCreateInputView();
        host = Robolectric.buildActivity(Activity.class).setup();
        host.get().setContentView(input);
        ime.onStartInputView(info, false);
        Screens.waitFor(() -> ime.getKeyboardView().getTheme() != null);
    }

    @After
    public void finishInput() {
        ime.onFinishInputView(true);
        host.destroy();
        service.destroy();
    }

    private void settle() {
        Screens.settle();
    }

    /** The editor is back in front after an edit screen closed: the system shows the keyboard on it again. */
    private void comeBack() {
        ime.onFinishInputView(true);
        ime.onStartInputView(info, true);
        settle();
    }

    /** Lays out a screen's window as a phone's 1080 x 1920 display does. */
    private static void layoutScreen(Activity a) {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /** The shown view under root whose text is this, or null. */
    static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list item (a direct child of its RecyclerView) showing this text. */
    static View item(View root, String text) {
        View v = shown(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Opens the keyboard's menu from its header button; the menu panel. */
    private View openMenu() {
        layout(input);
        settle();
        input.findViewById(R.id.btn_menu_left).performClick();
        settle();
        layout(input);
        settle();
        View menu = input.findViewById(R.id.main_menu_view);
        assertEquals(View.VISIBLE, menu.getVisibility());
        return menu;
    }

    /** Presses the key of this code on the keyboard shown, as a finger would; held past the long-press time if hold. */
    private void press(String code, boolean hold) {
        KeyboardView view = ime.getKeyboardView();
        layout(input);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int row = 0; view.getKeyboard().getKeyByRow(row) != null; row++) {
            for (Key key : view.getKeyboard().getKeyByRow(row)) {
                if (code.equals(key.code)) {
                    int x = key.touchRect.centerX(), y = key.touchRect.centerY();
                    long t = SystemClock.uptimeMillis();
                    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    if (hold) ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                    view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                    shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
                    settle();
                    layout(input);
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + code);
    }

    private Activity startNext(Class<?> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected, KeyboardInstallTest.classOf(next));
        Activity a = KeyboardInstallTest.start(next);
        layoutScreen(a);
        settle();
        return a;
    }

    @Test
    public void translationFromTheKeyboardMenuSendsTheTranslationIntoTheEditor() {
        View menu = openMenu();
        item(menu, app.getString(R.string.libkbd_toolbar_menu_translation)).performClick();
        settle();
        Activity screen = startNext(TranslationActivity.class);
        ((EditText) screen.findViewById(R.id.et_org)).setText("good morning");
        screen.findViewById(R.id.bt_trans).performClick();
        EditText translated = screen.findViewById(R.id.et_trans);
        Screens.waitFor(() -> translated.getText().length() > 0);
        assertFalse(translated.getText().toString().isEmpty());
        screen.findViewById(R.id.bt_send).performClick();
        settle();
        comeBack(); // the editor typed in before is back once the screen has closed
        assertEquals(translated.getText().toString(), editor.getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDictionaryEntryWithNoWordsKeepsItsClassLabelWhole() {
        com.obdevan.keyboard.translate.data.TransData data = new com.obdevan.keyboard.translate.data.TransData();
        data.trans = "책";
        com.obdevan.keyboard.translate.data.TransDic noun = new com.obdevan.keyboard.translate.data.TransDic();
        noun.w_class = "noun";
        noun.mWords = new java.util.ArrayList<>(java.util.Arrays.asList("book", "volume"));
        com.obdevan.keyboard.translate.data.TransDic verb = new com.obdevan.keyboard.translate.data.TransDic();
        verb.w_class = "verb";
        data.mDic = new java.util.ArrayList<>(java.util.Arrays.asList(noun, verb));
        assertEquals("[trans] 책\n[noun]book,volume\n[verb]\n", data.toString());
    }

    @Test
    public void aTranslationOnTheScreenResumedAgainIsNoEdit() {
        ActivityController<TranslationActivity> controller = Robolectric.buildActivity(TranslationActivity.class).setup();
        controller.pause().resume(); // as on coming back from the voice input
        Activity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_org)).setText("good morning");
        screen.findViewById(R.id.bt_trans).performClick();
        EditText translated = screen.findViewById(R.id.et_trans);
        Screens.waitFor(() -> translated.getText().length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_change).getVisibility()); // not the translate button again
    }

    @Test
    public void sizeChosenInTheSettingsMakesTheKeyboardTaller() throws Exception {
        layout(input);
        int before = input.getMeasuredHeight();
        KeyboardInstallTest.kbdApi(app).showKeyboardSettings();
        Activity settings = startNext(com.alvolor.talkingtranslator.keyboard.KeyboardSettingActivity.class);
        KeyboardSettingsTest.row(settings.getWindow().getDecorView(), app.getString(R.string.libkbd_setting_item_size)).performClick();
        Activity size = startNext(KeyboardSizeActivity.class);

        View bar = size.findViewById(R.id.isb_height); // the height's marks; the last is the tallest
        long t = SystemClock.uptimeMillis();
        int x = bar.getWidth() - 1, y = bar.getHeight() / 2;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        size.finish();

        comeBack();
        layout(input);
        assertTrue(before + " -> " + input.getMeasuredHeight(), input.getMeasuredHeight() > before);
    }

    @Test
    public void mainMenuEditFromTheKeyboardMenuTakesAnItemOutOfTheMenu() {
        String oneHand = app.getString(R.string.libkbd_toolbar_menu_one_hand);
        openMenu().findViewById(R.id.btn_edit).performClick();
        settle();
        Activity edit = startNext(MainMenuEditActivity.class);
        View listed = item(edit.findViewById(R.id.menuEditPanel), oneHand);
        listed.findViewById(R.id.bt_edit).performClick(); // takes it out of the menu
        Screens.waitFor(() -> !MainMenuManager.getInstance(app).getKeyboardMenus().contains(KeyboardMenu.ONE_HAND));
        edit.finish();

        comeBack();
        assertNull(item(openMenu(), oneHand));
    }

    @Test
    public void aClipKeptByTheKeyboardShowsInTheClipboardEditScreenAndIsDeleted() {
        String clip = "meet me at noon";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", clip));
        settle();
        item(openMenu(), app.getString(R.string.libkbd_toolbar_menu_freq_sentence)).performClick();
        settle();
        layout(input);
        input.findViewById(R.id.freq_sentence_view).findViewById(R.id.btn_edit).performClick(); // on its clipboard page
        AppCompatActivity edit = (AppCompatActivity) startNext(ClipboardEditActivity.class);
        View list = edit.findViewById(R.id.rv_list);
        assertNotNull(item(list, clip));

        edit.getSupportActionBar().getCustomView().findViewById(R.id.iv_icon).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnDelete).performClick();
        layoutScreen(edit);
        item(list, clip).performClick();
        edit.findViewById(R.id.btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        layoutScreen(edit);
        settle();
        assertNull(item(list, clip));
        for (Sentence kept : SentenceDB.getInstance(app).getSentence(0)) assertNotEquals(clip, kept.content);
    }

    @Test
    public void aSymbolEditedFromTheKeyboardsSymbolPopupShowsInIt() {
        press("KEYCODE_USER_ENGLISH", false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the language key's one-time guide comes up; the next key closes it
        press("KEYCODE_USER_DOT", true);
        input.findViewById(R.id.btnEdit).performClick();
        AppCompatActivity edit = (AppCompatActivity) startNext(SymbolEditActivity.class);
        RecyclerView cards = edit.findViewById(R.id.symbolEditPanel);
        cards.getChildAt(0).performClick();
        layoutScreen(edit);
        settle();
        ((EditText) cards.getChildAt(0).findViewById(R.id.editText)).setText("@@");
        edit.getSupportActionBar().getCustomView().findViewById(R.id.tvMenu).performClick();
        settle();
        assertTrue(edit.isFinishing());

        comeBack();
        press("KEYCODE_USER_DOT", true);
        assertEquals("@@", ((TextView) input.findViewById(R.id.key_00)).getText().toString());
    }

    @Test
    public void aSentenceAddedFromTheKeyboardsFrequentSentencesIsSentFromThere() {
        String sentence = "see you at the station";
        item(openMenu(), app.getString(R.string.libkbd_toolbar_menu_freq_sentence)).performClick();
        settle();
        layout(input);
        View panel = input.findViewById(R.id.freq_sentence_view);
        ((View) shown(panel, app.getString(R.string.libkbd_k_menu_icon_15)).getParent()).performClick(); // its frequent sentences tab
        settle();
        panel.findViewById(R.id.btn_edit).performClick();
        AppCompatActivity edit = (AppCompatActivity) startNext(FreqEditActivity.class);
        RecyclerView list = edit.findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) { // the add tile
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 1) list.getChildAt(i).findViewById(R.id.ll_item).performClick();
        }
        ((EditText) edit.findViewById(R.id.et_edit)).setText(sentence);
        edit.getSupportActionBar().getCustomView().findViewById(R.id.btnSave).performClick();
        settle();
        layoutScreen(edit);
        assertNotNull(item(list, sentence));
        edit.finish();

        comeBack();
        item(openMenu(), app.getString(R.string.libkbd_toolbar_menu_freq_sentence)).performClick();
        settle();
        layout(input);
        settle();
        layout(input);
        item(panel, sentence).findViewById(R.id.ll_item).performClick();
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        settle();
        assertEquals(sentence, editor.getText().toString());
    }

    @Test
    public void aFrequentSentenceEditRefusedForItsAbbreviationAndThenDiscardedKeepsTheSentence() {
        SentenceDB db = SentenceDB.getInstance(app);
        int last = db.getLastFreqSentenceID();
        db.saveFreqSentence(last + 1, "good morning", "gm");
        db.saveFreqSentence(last + 2, "see you soon", "");
        item(openMenu(), app.getString(R.string.libkbd_toolbar_menu_freq_sentence)).performClick();
        settle();
        layout(input);
        View panel = input.findViewById(R.id.freq_sentence_view);
        ((View) shown(panel, app.getString(R.string.libkbd_k_menu_icon_15)).getParent()).performClick(); // its frequent sentences tab
        settle();
        panel.findViewById(R.id.btn_edit).performClick();
        AppCompatActivity edit = (AppCompatActivity) startNext(FreqEditActivity.class);
        RecyclerView list = edit.findViewById(R.id.rv_list);
        item(list, "see you soon").findViewById(R.id.ll_item).performClick();
        View fields = edit.findViewById(R.id.ll_edit);
        ((EditText) fields.findViewById(R.id.et_edit)).setText("see you never");
        ((EditText) fields.findViewById(R.id.et_edit_abbreviation)).setText("gm"); // the other sentence's: the save is refused
        edit.getSupportActionBar().getCustomView().findViewById(R.id.btnSave).performClick();
        edit.onBackPressed(); // the edit is given up
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        if (asked != null && asked.isShowing()) asked.findViewById(R.id.btn_cancel).performClick(); // asked whether to save it: no
        settle();
        layoutScreen(edit);
        assertNotNull(item(list, "see you soon"));
        assertNull(item(list, "see you never"));
        com.obdevan.keyboard.keyboard.config.PrefUtil.getInstance(app).setSentenceMode(0); // the panel opens on its clipboard page again (the store outlives a test)
    }

    /** Taps the text emoticons button of the keyboard's toolbar; the emoticon panel (overlay). */
    private View openTextEmoticons() {
        layout(input);
        RecyclerView toolbar = input.findViewById(R.id.rl_menu);
        java.util.List<KBDMenuItem> menus = ((CandidatesMenuAdapter) toolbar.getAdapter()).getCurrentList();
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).mMenuId == KeyboardMenu.TEXT_EMOJI) toolbar.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        settle();
        layout(input);
        settle();
        layout(input);
        View overlay = input.findViewById(R.id.keyboard_view_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        return overlay;
    }

    @Test
    @Config(qualifiers = "+w1080dp-h1920dp") // the keyboard's window as wide as it is laid out here: its emoticon pages scroll by that width
    public void anEmoticonSavedInMyEmoticonsIsTypedFromTheKeyboardsTextEmoticons() {
        String mine = "(o^^)o";
        java.util.List<KBDMenuItem> toolbar = new java.util.ArrayList<>(ToolbarMenuManager.getInstance(app).getMenus());
        toolbar.removeIf(m -> m.mMenuId == KeyboardMenu.TEXT_EMOJI); // once (the menus outlive a test; a full toolbar takes no more)
        toolbar.add(0, new KBDMenuItem(KeyboardMenu.TEXT_EMOJI)); // as the toolbar setting adds it
        ToolbarMenuManager.getInstance(app).setMenus(toolbar, true);
        comeBack();
        View overlay = openTextEmoticons();
        item(overlay, app.getString(R.string.libkbd_my_emoji)).performClick(); // its my-emoticon tab: none yet
        settle();
        layout(input);
        shown(overlay, "Make").performClick();
        AppCompatActivity edit = (AppCompatActivity) startNext(MyEmojiEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_edit)).setText(mine);
        edit.findViewById(R.id.btn_doSave).performClick();
        settle();
        edit.finish();

        comeBack();
        overlay = openTextEmoticons();
        item(overlay, mine).performClick();
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        settle();
        assertEquals(mine, editor.getText().toString());
    }

    /** The menu ids the keyboard's toolbar shows. */
    private java.util.List<Integer> toolbarMenus() {
        layout(input);
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (KBDMenuItem m : ((CandidatesMenuAdapter) ((RecyclerView) input.findViewById(R.id.rl_menu)).getAdapter()).getCurrentList()) ids.add(m.mMenuId);
        return ids;
    }

    /** Taps the add (+) menu at the end of the keyboard's toolbar; the toolbar edit page it opens. */
    private ActivityController<SettingActivityCommonSingle> openToolbarEdit() {
        RecyclerView toolbar = input.findViewById(R.id.rl_menu);
        int add = toolbarMenus().indexOf(KeyboardMenu.TOOLBAR_MENU_ADD);
        toolbar.scrollToPosition(add);
        layout(input);
        toolbar.findViewHolderForAdapterPosition(add).itemView.performClick();
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivityCommonSingle.class, KeyboardInstallTest.classOf(next));
        ActivityController<SettingActivityCommonSingle> page = Robolectric.buildActivity(SettingActivityCommonSingle.class, next).setup();
        layoutScreen(page.get());
        settle();
        assertEquals(SettingToolbarFragment.class, page.get().getSupportFragmentManager().findFragmentById(R.id.main_frame).getClass());
        return page;
    }

    @Test
    public void aMenuAddedAndOneRemovedInTheToolbarEditPageOpenedFromTheKeyboardsToolbarShowThere() {
        ToolbarMenuManager.getInstance(app).setMenus(ToolbarMenuManager.getInstance(app).getMenus(false, null, true)); // the default toolbar, whatever an earlier test put on it
        comeBack();
        java.util.List<Integer> before = toolbarMenus();
        assertFalse(before.contains(KeyboardMenu.HAND));
        ActivityController<SettingActivityCommonSingle> page = openToolbarEdit();
        SettingActivityCommonSingle edit = page.get();
        item(edit.findViewById(R.id.rvToolbarEditFeatureMenus), app.getString(R.string.libkbd_toolbar_menu_hand)).performClick();
        settle();
        layoutScreen(edit);
        RecyclerView selected = edit.findViewById(R.id.rvToolbarEditSelected);
        selected.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivSettingToolbarSelectedItemRemoved).performClick(); // the first menu out
        settle();
        edit.findViewById(R.id.back).performClick();
        assertTrue(edit.isFinishing());
        page.pause().stop().destroy(); // the page saves as it closes

        comeBack();
        java.util.List<Integer> after = toolbarMenus();
        assertTrue(after.toString(), after.contains(KeyboardMenu.HAND));
        assertFalse(after.toString(), after.contains(before.get(0)));
    }

    private static final String SEED = "Good morning, have a nice day!"; // one of the sentence server's seed sentences

    /** Taps the popular sentences menu on the keyboard's toolbar; the sentence panel, once it lists this sentence of the server's. */
    private View openPopularSentences(String listed) {
        RecyclerView toolbar = input.findViewById(R.id.rl_menu);
        int popular = toolbarMenus().indexOf(KeyboardMenu.POPULAR);
        toolbar.scrollToPosition(popular);
        layout(input);
        toolbar.findViewHolderForAdapterPosition(popular).itemView.performClick();
        View panel = input.findViewById(R.id.inc_sentence);
        Screens.waitFor(() -> {
            layout(input);
            return shown(panel, listed) != null;
        });
        assertNotNull(shown(panel, listed));
        return panel;
    }

    /** Adds the popular sentences menu in the toolbar edit page opened from the keyboard's (+) menu; the panel it opens. */
    private View addAndOpenPopularSentences() {
        ActivityController<SettingActivityCommonSingle> page = openToolbarEdit();
        item(page.get().findViewById(R.id.rvToolbarEditFeatureMenus), app.getString(R.string.libkbd_toolbar_menu_popular)).performClick();
        settle();
        page.get().findViewById(R.id.back).performClick();
        page.pause().stop().destroy();
        comeBack();
        return openPopularSentences(SEED);
    }

    /** Opens a listed sentence's detail in the panel; the detail page showing it. */
    private View openDetail(View panel, String sentence) {
        item(panel, sentence).performClick();
        for (int i = 0; i < 5; i++) {
            settle();
            layout(input);
        }
        return item(panel.findViewById(R.id.vp_sentence_detail), sentence);
    }

    @Test
    public void aPopularSentenceAddedToTheToolbarIsTypedFromItsPanel() {
        View panel = addAndOpenPopularSentences();
        assertNotNull(openDetail(panel, SEED));
        panel.findViewById(R.id.btn_sentence_input).performClick();
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        settle();
        assertEquals(SEED, editor.getText().toString());
    }

    @Test
    public void aSentenceWrittenFromThePopularPanelIsListedThere() {
        String sentence = "see you at the park";
        addAndOpenPopularSentences().findViewById(R.id.btn_sentence_write).performClick();
        Activity write = startNext(SentenceWriteActivity.class);
        assertEquals(View.VISIBLE, write.findViewById(R.id.pan_nick_name).getVisibility()); // a new writer first gives a nickname
        ((EditText) write.findViewById(R.id.et_nickname)).setText("parkgoer");
        write.findViewById(R.id.btn_ok).performClick();
        TextView checked = write.findViewById(R.id.tv_nickname_warning);
        Screens.waitFor(() -> checked.getText().length() > 0);
        write.findViewById(R.id.btn_save).performClick();
        Screens.waitFor(() -> write.findViewById(R.id.pan_nick_name).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, write.findViewById(R.id.pan_nick_name).getVisibility());

        write.findViewById(R.id.btn_select_category).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) write.findViewById(R.id.et_sentence)).setText(sentence);
        write.findViewById(R.id.btn_left).performClick();
        Screens.waitFor(() -> write.isFinishing());
        assertTrue(write.isFinishing());

        comeBack();
        openPopularSentences(sentence);
    }

    @Test
    public void aNicknameGivenFromThePopularPanelLetsTheWriterWriteStraightAway() {
        View panel = addAndOpenPopularSentences();
        panel.findViewById(R.id.btn_sentence_nickname).performClick();
        Activity alert = startNext(KeyboardAlertActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("nightowl");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> alert.isFinishing());
        assertTrue(alert.isFinishing());

        panel.findViewById(R.id.btn_sentence_write).performClick();
        assertEquals(View.GONE, startNext(SentenceWriteActivity.class).findViewById(R.id.pan_nick_name).getVisibility());
    }

    @Test
    public void aSentenceReportedFromItsDetailIsSent() {
        View page = openDetail(addAndOpenPopularSentences(), SEED);
        page.findViewById(R.id.ll_sentence_detail_item_report).performClick();
        Activity report = startNext(SentenceReoprtActivity.class);
        item(report.findViewById(R.id.rv_sentence_report_reason), app.getString(R.string.libkbd_sentence_report_reason_abusing)).performClick();
        ((EditText) report.findViewById(R.id.et_sentence_report_email)).setText("user@example.com");
        ((EditText) report.findViewById(R.id.et_sentence_report_detail)).setText("it insults people");
        report.findViewById(R.id.tv_sentence_report_submit).performClick();
        Screens.waitFor(() -> report.isFinishing());
        assertTrue(report.isFinishing());
        settle();
        assertEquals(app.getString(R.string.libkbd_toast_send_report_success), ShadowToast.getTextOfLatestToast());
    }

    /** Puts the text emoticons button on the keyboard's toolbar, as the toolbar setting does, and taps it. */
    private View openEmoticonsFromTheToolbar() {
        java.util.List<KBDMenuItem> toolbar = new java.util.ArrayList<>(ToolbarMenuManager.getInstance(app).getMenus());
        toolbar.removeIf(m -> m.mMenuId == KeyboardMenu.TEXT_EMOJI); // once (the menus outlive a test; a full toolbar takes no more)
        toolbar.add(0, new KBDMenuItem(KeyboardMenu.TEXT_EMOJI));
        ToolbarMenuManager.getInstance(app).setMenus(toolbar, true);
        comeBack();
        return openTextEmoticons();
    }

    /** The page the pager of this panel shows now. */
    private static View shownPage(View panel) {
        androidx.viewpager2.widget.ViewPager2 pager = panel.findViewById(R.id.viewPager);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /** Taps the list item showing this text, lets the keyboard send it, and lays the keyboard out again. */
    private void tapItem(View root, String text) {
        item(root, text).performClick();
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        settle();
        layout(input);
        settle();
        layout(input);
    }

    @Test
    @Config(qualifiers = "+w1080dp-h1920dp")
    public void anEmojiTappedOnTheEmojiTabIsTypedAndThenTypedAgainFromItsRecentPage() {
        String smile = "\ud83d\ude03";
        View overlay = openEmoticonsFromTheToolbar();
        overlay.findViewById(R.id.btn_go_emoticon).performClick(); // the emoji tab: no recent emoji yet, so the smileys
        settle();
        layout(input);
        tapItem(shownPage(overlay), smile);
        assertEquals(smile, editor.getText().toString());

        shown(overlay, "\ud83d\udd58").performClick(); // the recent page's tab
        settle();
        layout(input);
        assertEquals(0, ((androidx.viewpager2.widget.ViewPager2) overlay.findViewById(R.id.viewPager)).getCurrentItem());
        tapItem(shownPage(overlay), smile);
        assertEquals(smile + smile, editor.getText().toString());
    }

    @Test
    @Config(qualifiers = "+w1080dp-h1920dp")
    public void aTextEmoticonOfACategoryIsTypedAndThenTypedAgainFromTheRecentPage() {
        String love = "(*\u2661\u2200\u2661)";
        View overlay = openEmoticonsFromTheToolbar();
        tapItem(overlay, app.getString(R.string.libkbd_emotext_love));
        tapItem(shownPage(overlay), love);
        assertEquals(love, editor.getText().toString());

        tapItem(overlay, app.getString(R.string.libkbd_emotext_recent));
        assertEquals(0, ((androidx.viewpager2.widget.ViewPager2) overlay.findViewById(R.id.viewPager)).getCurrentItem());
        tapItem(shownPage(overlay), love);
        assertEquals(love + love, editor.getText().toString());
    }

    @Test
    @Config(qualifiers = "+w1080dp-h1920dp")
    public void aSkinTonePickedOnALongPressedEmojiIsTypedAndKeptForTheNextTap() {
        String wave = "\ud83d\udc4b", waveTone2 = wave + "\ud83c\udffc";
        View overlay = openEmoticonsFromTheToolbar();
        overlay.findViewById(R.id.btn_go_emoticon).performClick(); // the emoji tab
        settle();
        layout(input);
        shown(overlay.findViewById(R.id.recyclerview), wave).performClick(); // the people page's tab
        settle();
        layout(input);
        item(shownPage(overlay), wave).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.textView2).performClick();
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        settle();
        layout(input);
        assertEquals(waveTone2, editor.getText().toString());

        tapItem(shownPage(overlay), waveTone2); // the page now shows its emoji in that tone
        assertEquals(waveTone2 + waveTone2, editor.getText().toString());
    }

    @Test
    @Config(qualifiers = "+w1080dp-h1920dp")
    public void anEmojiFoundForAWordTypedInTheEmojiSearchIsTypedFromTheCandidatesAndFromTheResults() {
        View overlay = openEmoticonsFromTheToolbar();
        overlay.findViewById(R.id.btn_go_emoticon).performClick(); // the emoji tab
        settle();
        layout(input);
        ((View) overlay.findViewById(R.id.recyclerview).getParent()).findViewById(R.id.btnSearch).performClick();
        settle();
        ((EditText) input.findViewById(R.id.searchKeyView)).setText("love");
        RecyclerView found = input.findViewById(R.id.rv_emoticon); // the candidates bar
        Screens.waitFor(() -> found.getAdapter().getItemCount() > 0);
        layout(input);
        tapItem(found, "\u2764\ufe0f");
        assertEquals("\u2764\ufe0f", editor.getText().toString());

        input.findViewById(R.id.panSearch).findViewById(R.id.btnSearch).performClick(); // the word searched: its emoji on the panel
        Screens.waitFor(() -> {
            layout(input);
            return shown(overlay.findViewById(R.id.viewPager), "\ud83e\udd70") != null;
        });
        tapItem(shownPage(overlay), "\ud83e\udd70");
        assertEquals("\u2764\ufe0f\ud83e\udd70", editor.getText().toString());
    }

    @Test
    @Config(qualifiers = "+w1080dp-h1920dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the groups' emoji are measured for real
    public void anEmojiGroupOfACategoryIsTypedAndThenTypedAgainFromItsRecentPage() {
        String hearts = "\u2764\ufe0f\ud83d\ude0d\ud83d\ude18";
        View overlay = openEmoticonsFromTheToolbar();
        overlay.findViewById(R.id.btn_go_multi_emoticon).performClick(); // the emoji groups tab
        settle();
        layout(input);
        tapItem(overlay, app.getString(R.string.libkbd_label_emomulti_love));
        View group = ((RecyclerView) shownPage(overlay).findViewById(R.id.recyclerview)).getChildAt(0);
        // the group is shown: its cell has room for it beyond its padding (the cell wraps the group's drawable)
        assertTrue(group.getHeight() - group.getPaddingTop() - group.getPaddingBottom() > group.getPaddingTop());
        group.performClick();
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        settle();
        assertEquals(hearts, editor.getText().toString());

        tapItem(overlay, "\ud83d\udd52"); // the recent page's tab
        assertEquals(0, ((androidx.viewpager2.widget.ViewPager2) overlay.findViewById(R.id.viewPager)).getCurrentItem());
        ((RecyclerView) shownPage(overlay).findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        settle();
        assertEquals(hearts + hearts, editor.getText().toString());
    }

    @Test
    @Config(qualifiers = "+w1080dp-h1920dp")
    public void anEmojiChosenForTheDrawingIsStuckOnIt() {
        View overlay = openEmoticonsFromTheToolbar();
        overlay.findViewById(R.id.btn_go_draw).performClick(); // the drawing tab
        settle();
        layout(input);
        input.findViewById(R.id.cv_hand_draw_menu_emoji).performClick();
        settle();
        layout(input);
        View chooser = input.findViewById(R.id.emoticonChooserView);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        shown(chooser.findViewById(R.id.buttonPanel), "\ud83d\ude00").performClick(); // the smileys
        settle();
        layout(input);
        tapItem(shownPage(chooser), "\ud83d\ude00");
        assertEquals(View.GONE, chooser.getVisibility());
        assertFalse(((com.obdevan.keyboard.keyboard.view.handdraw.HandDrawingView) input.findViewById(R.id.hdv_hand_draw)).isEmpty());
    }

    @Test
    @Config(qualifiers = "+w1080dp-h1920dp")
    public void aGifOfAKeywordTabOfTheGifPanelIsSentIntoTheEditor() throws Exception {
        new RemoteConfigLoader(app).checkAndLoadRemoteConfigData(true); // the keyboard's configuration, with the GIF panel's keywords
        Screens.waitFor(() -> FineADKeyboardManager.getInstance(app).getGifSearchKeywordRankList() != null);
        InputContentInfo[] sent = new InputContentInfo[1];
        InputConnectionWrapper connection = new InputConnectionWrapper(editor.onCreateInputConnection(info), false) {
            @Override
            public boolean commitContent(InputContentInfo content, int flags, Bundle opts) {
                sent[0] = content;
                return true;
            }
        };
        info.contentMimeTypes = new String[]{"image/gif"}; // an editor that takes GIFs
        ((InputMethod) ime.onCreateInputMethodInterface()).restartInput(connection, info);
        View overlay = openEmoticonsFromTheToolbar();
        overlay.findViewById(R.id.btn_go_gif).performClick();
        settle();
        layout(input);
        tapItem(overlay, "cat"); // a keyword's tab: the theme server's GIFs for it
        RecyclerView[] grid = new RecyclerView[1];
        Screens.waitFor(() -> {
            layout(input);
            grid[0] = shownPage(overlay).findViewById(R.id.recyclerview);
            return grid[0] != null && grid[0].getChildCount() > 0
                    && ((com.obdevan.keyboard.keyboard.view.GifItemView) grid[0].getChildAt(0)).getImageView().getDrawable() != null;
        });
        View gif = grid[0].getChildAt(0);
        assertTrue(gif.getHeight() > 0); // the GIF shows in its cell
        assertNotNull(((com.obdevan.keyboard.keyboard.view.GifItemView) gif).getImageView().getDrawable());
        gif.performClick();
        Screens.waitFor(() -> sent[0] != null);
        assertTrue(sent[0].getDescription().hasMimeType("image/gif"));
        assertTrue(sent[0].getLinkUri().toString().endsWith("/themeGif/cat-1.gif"));
        byte[] head = new byte[3];
        try (java.io.InputStream in = app.getContentResolver().openInputStream(sent[0].getContentUri())) {
            assertEquals(3, in.read(head));
        }
        assertEquals("GIF", new String(head, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void aPhraseSaidAfterVoiceInputFromTheKeyboardMenuIsTypedIntoTheEditor() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); // the user allowed the microphone
        ComponentName google = new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.IntentApiActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(google); // the device's speech recognizer
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(google, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        item(openMenu(), app.getString(R.string.libkbd_toolbar_menu_voice)).performClick();
        Screens.waitFor(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null); // the voice panel starts listening as it shows
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnEndOfSpeech();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new java.util.ArrayList<>(java.util.Arrays.asList("see you tomorrow")));
        recognizer.triggerOnResults(heard);
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        settle();
        assertEquals("See you tomorrow", editor.getText().toString()); // a sentence's start is capitalised
    }
}
