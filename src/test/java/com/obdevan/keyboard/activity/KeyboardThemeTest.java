/*
 * Robolectric tests walk the theme store end to end against the stub ThemeServer. openStore makes
 * this app's Ime the default input method and follows the keyboard install entry into the store,
 * views are found by resource name through id, and results are polled with Screens.waitFor because
 * the looper is paused and server answers arrive later. Each applied change is checked where the
 * keyboard sees it: keyboardTheme creates the Ime service, starts input on a fresh EditText,
 * attaches the input view to a throwaway activity and returns the theme its keyboard view draws
 * with. applyAPhotoFromTheSearch and applyCrop hold the shared photo flow. The Compose-based
 * search screen is driven through its semantics tree with semantics, walk, text, setText and
 * click.
 */
package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.fragment.KbdThemeColorFragment;
import com.obdevan.keyboard.activity.fragment.KbdThemeDesignFragment;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.Ime;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB;
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem;
import com.obdevan.keyboard.presentation.main.viewmodel.KbdSearchViewModel;
import com.obdevan.keyboard.util.DownloadDesignThemeAsync;
import com.jalvano.feature.gif.glide.KbdGifDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.Test;
import stubs.ThemeServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;

/**
 * The theme store opens from the app while the keyboard runs; a colour theme applied there becomes the keyboard's,
 * the photo tab shows the theme server's popular keywords, a design theme downloaded from the design tab and applied
 * gives the keyboard its skin, and a photo (or a GIF) found in the photo tab's search, cropped and applied, becomes the
 * keyboard's background; on a Korean phone the keyboard's top bar shows the news hub's line news.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardThemeTest {

    @Test
    public void aColourThemeAppliedInTheStoreColoursTheKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity store = openStore(app);
        assertEquals(KbdThemeSelectActivityV2.class, store.getClass());

        // tab_2 is the store's colour tab; the next lines confirm this by checking that
        // tab_content now holds a KbdThemeColorFragment.
        store.findViewById(app.getResources().getIdentifier("tab_2", "id", app.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
        Fragment tab = ((KbdThemeSelectActivityV2) store).getSupportFragmentManager()
                .findFragmentById(app.getResources().getIdentifier("tab_content", "id", app.getPackageName()));
        assertTrue(tab instanceof KbdThemeColorFragment);

        RecyclerView colours = store.findViewById(ViewIds.themeColorList);
        // measure(0, 0) uses UNSPECIFIED specs. The layout that follows makes the RecyclerView
        // bind its visible holders, so position 1 has a view holder to click.
        colours.measure(0, 0);
        colours.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder second = colours.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The selection is read back from the fragment before applying, so the test compares
        // against the theme that was actually chosen, not against a position.
        KbdThemeStyle chosen = (KbdThemeStyle) ((KbdThemeColorFragment) tab).getSelectedTheme();
        store.findViewById(app.getResources().getIdentifier("btn_right", "id", app.getPackageName())).performClick();
        // btn_right applies the theme asynchronously, so the test polls until the stored current
        // theme's index matches the chosen one.
        Screens.waitFor(() -> chosen.index.equals(PrefUtil.getInstance(app).getCurrentThemeInfo().index));
        assertEquals(chosen.index, PrefUtil.getInstance(app).getCurrentThemeInfo().index);

        // The keyboard, shown next on an editor, draws with the applied theme's background.
        assertEquals(chosen.backgroundColor, keyboardTheme(app).backgroundColor);
    }

    @Test
    public void theStoresPhotoTabShowsTheServersPopularKeywords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity store = openStore(app);
        // tab_0 is the photo tab. The popular keywords come from the server later, so the test
        // polls until tv_keyword shows the server's first keyword.
        store.findViewById(id(app, "tab_0")).performClick();
        android.widget.TextView keyword = store.findViewById(id(app, "tv_keyword"));
        Screens.waitFor(() -> ThemeServer.KEYWORDS[0].contentEquals(keyword.getText()));
        assertEquals(ThemeServer.KEYWORDS[0], keyword.getText().toString());
        assertEquals(View.VISIBLE, store.findViewById(id(app, "keyword_container")).getVisibility());
        store.onBackPressed(); // back at the task root shows the close ad; its close button leaves the store
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(store.isFinishing());
    }

    @Test
    public void aDesignThemeFromTheDesignTabIsDownloadedAndApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DesignThemeManager.instance = null; // a singleton of an earlier test's application (as in a new process)
        // Mounted external storage, with its files directory registered at 1 << 20 (1,048,576)
        // blocks total, free and available. A free-space check there then sees room for the
        // download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        Activity store = openStore(app);
        store.findViewById(id(app, "tab_1")).performClick();
        View root = store.getWindow().getDecorView();
        View[] found = {null};
        // Each poll measures and lays out the whole window again, because the design items are
        // bound only after the server's list arrives.
        Screens.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return (found[0] = root.findViewById(id(app, "cv_item_design_theme"))) != null;
        });
        View item = found[0];

        // The server's theme, tapped, is downloaded and previewed; applied, the keyboard takes its skin's label colour.
        ((View) item.getParent()).performClick();
        KbdThemeDesignFragment tab = (KbdThemeDesignFragment) ((KbdThemeSelectActivityV2) store).getSupportFragmentManager()
                .findFragmentById(id(app, "tab_content"));
        // getSelectedDesignTheme stays null until the tapped theme has been downloaded and
        // previewed. Only then is the apply button pressed.
        Screens.waitFor(() -> tab.getSelectedDesignTheme() != null);
        store.findViewById(id(app, "btn_right")).performClick();
        // The apply completes asynchronously; the test waits for the stored theme type to become
        // 1005, the type it expects after applying a design theme.
        Screens.waitFor(() -> PrefUtil.getInstance(app).getCurrentThemeInfo().type == 1005);
        assertEquals(1005, PrefUtil.getInstance(app).getCurrentThemeInfo().type);
        // OR-ing in 0xff000000 makes the expected colour fully opaque, so it can be compared with
        // the ARGB text colour of the keyboard's normal keys.
        assertEquals(0xff000000 | ThemeServer.DESIGN_LABEL_COLOUR, keyboardTheme(app).normalKey.textColor);
    }

    @Test
    public void aDesignThemeDownloadAnsweredWithAnErrorStatusFails() throws Exception {
        // The server has no such skin: its 404 answer's body is no theme.
        JSONObject info = new JSONObject().put("url", System.getProperty("server.url") + "/no-such-skin.zip")
                .put("headerInfo", new JSONObject());
        // The flag starts true, so the assert passes only if the callback ran and reported false.
        boolean[] received = {true};
        new DownloadDesignThemeAsync(new File(RuntimeEnvironment.getApplication().getCacheDir(), "skin.zip"), info,
                ok -> received[0] = ok).doInBackground();
        assertFalse(received[0]);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void onAKoreanPhoneTheKeyboardsTopBarShowsTheNewsHubsLineNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The secure setting names this app's Ime component as "package/class", making it the
        // default keyboard.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + Ime.class.getName());
        KeyboardInstallTest.kbdApi(app).installKeyboard(); // the keyboard's configuration comes from the server
        Screens.waitFor(() -> FineADKeyboardManager.getInstance(app).getKeyboardConfiguration() != null);
        // Called for its side effect: it shows a keyboard and leaves it in shownIme for the next
        // line.
        keyboardTheme(app);
        // tv_left is looked up in the keyboard view's root view, which contains the keyboard's top
        // bar.
        android.widget.TextView left = shownIme.getKeyboardView().getRootView().findViewById(id(app, "tv_left"));
        Screens.waitFor(() -> "Line news".contentEquals(left.getText())); // NewsServer's line news
        assertEquals("Line news", left.getText().toString());
        assertTrue(left.isShown());
    }

    /**
     * Written by every keyboardTheme call, so it holds the keyboard shown most recently. Each
     * later call replaces it.
     */
    private static Ime shownIme;

    /** The theme of the keyboard shown on an editor (shownIme). */
    private static KbdThemeStyle keyboardTheme(Application app) throws Exception {
        // buildService(...).create() runs the service's onCreate, as the system would before the
        // keyboard is used.
        Ime ime = shownIme = Robolectric.buildService(Ime.class).create().get();
        EditText editor = new EditText(app);
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
        // The input view is given a window by becoming the content of a fully set-up activity.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(ime.onCreateInputView());
        ime.onStartInputView(info, false);
        // The keyboard view gets its theme later, so the test polls until getTheme is not null
        // before returning it.
        Screens.waitFor(() -> ime.getKeyboardView().getTheme() != null);
        return (KbdThemeStyle) ime.getKeyboardView().getTheme();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is decoded, cropped and drawn for real
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the crop screen's photo gets the height the keyboard preview leaves
    public void aPhotoFoundInTheSearchCroppedAndAppliedIsTheKeyboardBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // false selects a still photo, which should open the photo crop screen.
        applyAPhotoFromTheSearch(app, false);
        assertEquals(1003, PrefUtil.getInstance(app).getCurrentThemeInfo().type);

        KbdThemeStyle theme = keyboardTheme(app);
        // The background image loads asynchronously, so the test polls until the drawable is a
        // BitmapDrawable.
        Screens.waitFor(() -> (theme.backgroundDrawable.drawable instanceof BitmapDrawable));
        Bitmap background = ((BitmapDrawable) theme.backgroundDrawable.drawable).getBitmap();
        // The bitmap's centre pixel must equal the colour that ThemeServer gives for the searched
        // image, made opaque with 0xff000000.
        assertEquals(0xff000000 | ThemeServer.colour("/themeImage/sea-1.bmp"),
                background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void aGifFoundInTheSearchCroppedAndAppliedIsTheKeyboardsMovingBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        applyAPhotoFromTheSearch(app, true);

        KbdThemeStyle theme = keyboardTheme(app);
        // For a GIF the background must become a KbdGifDrawable. Its first frame's centre pixel is
        // compared with the server's colour for the GIF.
        Screens.waitFor(() -> theme.backgroundDrawable.drawable instanceof KbdGifDrawable);
        Bitmap frame = ((KbdGifDrawable) theme.backgroundDrawable.drawable).getFirstFrame();
        assertEquals(0xff000000 | ThemeServer.colour("/themeGif/sea-1.gif"), frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void anAppliedPhotoThemeIsInTheMyTabWithItsThumbnailAndIsReapplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity store = applyAPhotoFromTheSearch(app, false);
        // loadHistory lists the applied photo first. Its saved type is 1002, and its thumbnail
        // file must exist and be non-empty.
        ThemeHistoryItem saved = (ThemeHistoryItem) KbdThemeHistoryDB.getInstance(app).loadHistory().get(0);
        assertEquals(1002, saved.type);
        assertTrue(new File(saved.thumbImage).length() > 0);

        // The my tab lists it first with its thumbnail; tapped, it opens in the crop screen and is applied again.
        store.findViewById(id(app, "tab_3")).performClick();
        // Switching tabs posts work to the paused looper; idling runs it so the my tab's list is
        // present.
        ShadowLooper.idleMainLooper();
        RecyclerView list = store.findViewById(id(app, "recyclerview"));
        // Layout binds position 0, so that row's view holder exists to be read and tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ImageView thumbnail = row.findViewById(id(app, "imageView"));
        // The thumbnail is loaded asynchronously, so the test polls until the image view holds a
        // bitmap. Its width must then be more than one pixel.
        Screens.waitFor(() -> (thumbnail.getDrawable() instanceof BitmapDrawable));
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > 1);
        row.performClick();
        // A tap on the saved theme opens the photo crop screen. Applying there must store type
        // 1002 again.
        Activity crop = KeyboardInstallTest.start(nextStarted(app, KbdThemePhotoCropActivity.class));
        applyCrop(app, crop, 1002);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void theCropScreensKeyColourSwatchesEachShowTheirOwnColour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage setup repeats applyAPhotoFromTheSearch's, because the chosen photo is downloaded
        // there before the crop screen opens.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        Activity store = openStore(app);
        store.findViewById(id(app, "tab_0")).performClick();
        ShadowLooper.idleMainLooper();
        store.findViewById(id(app, "search_area")).performClick();
        Activity search = KeyboardInstallTest.start(nextStarted(app, KbdThemePhotoSearchActivity.class));
        ((EditText) search.findViewById(id(app, "et_theme_photo_search"))).setText("sea");
        search.findViewById(id(app, "btn_search")).performClick();
        RecyclerView results = search.findViewById(ViewIds.listview);
        View[] found = {null};
        Screens.waitFor(() -> {
            results.measure(0, 0);
            results.layout(0, 0, 1080, 1920);
            // firstPhoto is called with false, so the chosen cell is a still photo, not a GIF.
            return (found[0] = firstPhoto(results, false)) != null;
        });
        found[0].performClick();
        Activity crop = KeyboardInstallTest.start(nextStarted(app, KbdThemePhotoCropActivity.class));

        // The key colour list: black first, then white, each swatch filled with its own colour.
        RecyclerView swatches = crop.findViewById(id(app, "rv_photo_edit_button_color"));
        swatches.measure(0, 0);
        // Laid out 200 pixels high so the first swatches are bound. Only positions 0 and 1 are
        // read.
        swatches.layout(0, 0, 1080, 200);
        int[] fills = new int[2];
        for (int i = 0; i < fills.length; i++) {
            ImageView swatch = swatches.findViewHolderForAdapterPosition(i).itemView.findViewById(id(app, "iv_list_item_color"));
            // Each swatch's GradientDrawable fill is read as the default colour of its colour
            // state list.
            fills[i] = ((GradientDrawable) swatch.getDrawable()).getColor().getDefaultColor();
        }
        assertEquals(Color.BLACK, fills[0]);
        assertEquals(Color.WHITE, fills[1]);
    }

    @Test
    public void thePhotoSearchScreenTurnedShowsOneResultPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity store = openStore(app);
        store.findViewById(id(app, "tab_0")).performClick();
        ShadowLooper.idleMainLooper();
        store.findViewById(id(app, "search_area")).performClick();
        // The search activity is built from the intent the store actually started, so it receives
        // the store's extras.
        ActivityController<KbdThemePhotoSearchActivity> search = Robolectric.buildActivity(
                KbdThemePhotoSearchActivity.class, nextStarted(app, KbdThemePhotoSearchActivity.class)).setup();
        search.recreate(); // the phone is turned
        ShadowLooper.idleMainLooper();
        // After recreation, tab_content must hold exactly one child; a second child would mean a
        // restored page plus a newly added one.
        assertEquals(1, ((ViewGroup) search.get().findViewById(id(app, "tab_content"))).getChildCount());
    }

    /** With the keyboard as the default input method, the app's keyboard entry opens the theme store. */
    private static Activity openStore(Application app) throws Exception {
        // The keyboard must already be the default input method; with that setting,
        // installKeyboard's started activity is the store that the next line starts.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + Ime.class.getName());
        KeyboardInstallTest.kbdApi(app).installKeyboard();
        return KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
    }

    /** Finds a photo (or a GIF) in the store's photo search, crops and applies it; returns the store. */
    private static Activity applyAPhotoFromTheSearch(Application app, boolean gif) throws Exception {
        // A device with storage mounted and free space (the photo is downloaded and saved there).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        Activity store = openStore(app);
        store.findViewById(id(app, "tab_0")).performClick();
        ShadowLooper.idleMainLooper();

        // The photo tab's search field opens the search screen; a keyword searched there lists the server's photos.
        store.findViewById(id(app, "search_area")).performClick();
        // nextStarted skips any other activities started in the meantime and returns the search
        // screen's intent.
        Activity search = KeyboardInstallTest.start(nextStarted(app, KbdThemePhotoSearchActivity.class));
        ((EditText) search.findViewById(id(app, "et_theme_photo_search"))).setText("sea");
        search.findViewById(id(app, "btn_search")).performClick();
        RecyclerView results = search.findViewById(ViewIds.listview);
        View[] found = {null};
        // The results arrive from the server later, so each poll re-lays out the list and looks
        // again for a matching cell.
        Screens.waitFor(() -> {
            results.measure(0, 0);
            results.layout(0, 0, 1080, 1920);
            return (found[0] = firstPhoto(results, gif)) != null;
        });
        View photo = found[0];

        // The chosen photo is downloaded and opens in the crop screen; applied there, it is the keyboard's background.
        photo.performClick();
        // A GIF opens KbdThemeGifCropActivity and a still photo opens KbdThemePhotoCropActivity.
        // Either way, applying must store type 1003.
        Intent cropIntent = nextStarted(app, gif ? KbdThemeGifCropActivity.class : KbdThemePhotoCropActivity.class);
        applyCrop(app, KeyboardInstallTest.start(cropIntent), 1003);
        return store;
    }

    /** In the crop screen, once the photo is shown, applies it; the current theme is then a photo theme of the type. */
    private static void applyCrop(Application app, Activity crop, int type) throws Exception {
        ImageView cropped = crop.findViewById(id(app, "iv_photo_crop"));
        // The apply button is pressed only after the photo has been placed in iv_photo_crop.
        Screens.waitFor(() -> cropped.getDrawable() != null);
        crop.findViewById(id(app, "btn_right")).performClick();
        // Both conditions are polled together: the stored type must change and the crop screen
        // must be finishing.
        Screens.waitFor(() -> PrefUtil.getInstance(app).getCurrentThemeInfo().type == type && crop.isFinishing());
        assertEquals(type, PrefUtil.getInstance(app).getCurrentThemeInfo().type);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aKeywordSearchedInTheThemeSearchScreenShowsTheServersPhotos() throws Exception {
        Activity screen = search("sea");
        View root = screen.getWindow().getDecorView();
        List<SemanticsNode> nodes = new ArrayList<>();

        // The provider is scoped to the activity, so it returns the screen's own
        // KbdSearchViewModel instance.
        KbdSearchViewModel model = new ViewModelProvider((ComponentActivity) screen).get(KbdSearchViewModel.class);
        Screens.waitFor(() -> model.getSearchPhotoState().getValue() != null);
        // For "sea" the stub server returns exactly two results, and the first is its sea-1 image.
        assertEquals(2, model.getSearchPhotoState().getValue().size());
        assertTrue(model.getSearchPhotoState().getValue().get(0).imageUrl.endsWith("/themeImage/sea-1.bmp"));
        // The result screen (its tabs) is shown.
        ShadowLooper.idleMainLooper();
        // The semantics tree is collected again after idling, because the result tabs appear only
        // once the search state has been rendered.
        nodes.clear();
        semantics(root, nodes);
        boolean tabs = false;
        // The tabs count as shown when any node's text equals the "all" tab label.
        for (SemanticsNode n : nodes) tabs |= text(n).equals(screen.getString(com.obdevan.fineadkeyboardsdk.R.string.libkbd_str_all));
        assertTrue(tabs);
    }

    @Test
    public void aKeywordWithASlashOpensItsResults() throws Exception {
        Activity screen = search("AC/DC");
        List<SemanticsNode> nodes = new ArrayList<>();
        String all = screen.getString(com.obdevan.fineadkeyboardsdk.R.string.libkbd_str_all);
        // Passes once a node with the "all" label appears, showing that a keyword containing "/"
        // still reaches its results.
        Screens.waitFor(() -> {
            nodes.clear();
            semantics(screen.getWindow().getDecorView(), nodes);
            return nodes.stream().anyMatch(n -> text(n).equals(all));
        });
    }

    /** Opens the theme search screen, types the keyword into its field and taps the search icon (the header's right-most button). */
    private static Activity search(String keyword) {
        // setup() takes the activity through create, start and resume; idling then lets the
        // Compose content draw.
        Activity screen = Robolectric.buildActivity(KbdThemeSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        List<SemanticsNode> nodes = new ArrayList<>();
        semantics(root, nodes);
        SemanticsNode field = null, search = null;
        for (SemanticsNode n : nodes) {
            // The text field is taken to be the node that accepts the SetText action; if several
            // do, the last one collected wins.
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) field = n;
        }
        setText(field, keyword);
        ShadowLooper.idleMainLooper();
        nodes.clear();
        semantics(root, nodes);
        for (SemanticsNode n : nodes) {
            // Among clickable nodes whose top lies above the field's bottom (the header row), the
            // one with the greatest left edge is kept, which is the right-most button.
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && n.getBoundsInRoot().getTop() < field.getBoundsInRoot().getBottom()
                    && (search == null || n.getBoundsInRoot().getLeft() > search.getBoundsInRoot().getLeft())) search = n;
        }
        click(search);
        return screen;
    }

    @Test
    public void theStoreTurnedShowsOneTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<KbdThemeSelectActivityV2> store = Robolectric.buildActivity(KbdThemeSelectActivityV2.class,
                new Intent(app, KbdThemeSelectActivityV2.class)).setup();
        store.recreate(); // the phone is turned
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) store.get().findViewById(id(app, "tab_content"))).getChildCount());
    }

    @Test
    public void theStoreOpensOnTheTabItIsAskedFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.jalvano.feature.activity.ThemeSelectActivityV2.startThemeActivity(app, 2, 0);
        Activity store = Robolectric.buildActivity(com.jalvano.feature.activity.ThemeSelectActivityV2.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(store.findViewById(id(app, "tab_2")).isSelected());
    }

    /**
     * Depth-first walk over the views. Every Compose root found adds its unmerged semantics tree,
     * so nodes that merging would hide are still listed.
     */
    private static void semantics(View v, List<SemanticsNode> out) {
        if (v instanceof RootForTest) walk(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) semantics(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Pre-order: a node is added before its children, so parents come before their descendants in
     * the list.
     */
    private static void walk(SemanticsNode n, List<SemanticsNode> out) {
        out.add(n);
        for (SemanticsNode c : n.getChildren()) walk(c, out);
    }

    /**
     * Joins the node's text parts in order. A node without a Text property gives "", so callers
     * can compare without a null check.
     */
    private static String text(SemanticsNode n) {
        if (!n.getConfig().contains(SemanticsProperties.INSTANCE.getText())) return "";
        StringBuilder b = new StringBuilder();
        for (AnnotatedString s : n.getConfig().get(SemanticsProperties.INSTANCE.getText())) b.append(s.getText());
        return b.toString();
    }

    /**
     * The action's generic type is lost when it is read from the config. The cast through Object
     * lets the lambda be invoked with an AnnotatedString that has no span styles.
     */
    @SuppressWarnings("unchecked")
    private static void setText(SemanticsNode n, String text) {
        ((AccessibilityAction<Function1<AnnotatedString, Boolean>>) (Object) n.getConfig().get(SemanticsActions.INSTANCE.getSetText()))
                .getAction().invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
    }

    /**
     * Invokes the node's OnClick action directly, as an accessibility click would.
     */
    @SuppressWarnings("unchecked")
    private static void click(SemanticsNode n) {
        ((AccessibilityAction<Function0<Boolean>>) (Object) n.getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
    }

    /** The next activity started of the given class (others the screens start meanwhile are passed over). */
    private static Intent nextStarted(Application app, Class<?> cls) throws InterruptedException {
        // Drains started intents in order until one names the class. Non-matching intents are
        // consumed and dropped. If none match yet, waitFor polls again.
        Intent[] found = {null};
        Screens.waitFor(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first photo of the results (or the first GIF: a cell whose GIF mark shows). */
    private static View firstPhoto(RecyclerView list, boolean gif) {
        // Each result row holds up to three cells, iv_def_photo_1 to _3, each paired with
        // layout_gif_mark1 to 3. A cell qualifies when it is visible, has a click listener, and
        // its GIF mark's visibility matches the gif flag.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int c = 1; c <= 3; c++) {
                View v = list.getChildAt(i).findViewById(id(list.getContext(), "iv_def_photo_" + c));
                View mark = list.getChildAt(i).findViewById(id(list.getContext(), "layout_gif_mark" + c));
                if (v != null && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()
                        && gif == (mark.getVisibility() == View.VISIBLE)) return v;
            }
        }
        return null;
    }

    private static int id(android.content.Context c, String name) {
        // getIdentifier resolves the id by name in the app's package and returns 0 when no such id
        // exists.
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }
}
