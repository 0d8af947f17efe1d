package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.fragment.KbdThemeColorFragment;
import com.obdevan.keyboard.keyboard.Ime;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;

import org.junit.Test;
import stubs.ThemeServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;

/**
 * The theme store opens from the app while the keyboard runs; a colour theme applied there becomes the keyboard's,
 * and a photo found in the photo tab's search, cropped and applied, becomes the keyboard's background.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardThemeTest {

    @Test
    public void aColourThemeAppliedInTheStoreColoursTheKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + Ime.class.getName());
        KeyboardInstallTest.kbdApi(app).installKeyboard();
        Activity store = KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        assertEquals(KbdThemeSelectActivityV2.class, store.getClass());

        store.findViewById(app.getResources().getIdentifier("tab_2", "id", app.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
        Fragment tab = ((KbdThemeSelectActivityV2) store).getSupportFragmentManager()
                .findFragmentById(app.getResources().getIdentifier("tab_content", "id", app.getPackageName()));
        assertTrue(tab instanceof KbdThemeColorFragment);

        RecyclerView colours = store.findViewById(ViewIds.themeColorList);
        colours.measure(0, 0);
        colours.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder second = colours.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();
        ShadowLooper.idleMainLooper();
        KbdThemeStyle chosen = (KbdThemeStyle) ((KbdThemeColorFragment) tab).getSelectedTheme();
        store.findViewById(app.getResources().getIdentifier("btn_right", "id", app.getPackageName())).performClick();
        for (int i = 0; i < 200 && !chosen.index.equals(PrefUtil.getInstance(app).getCurrentThemeInfo().index); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(chosen.index, PrefUtil.getInstance(app).getCurrentThemeInfo().index);

        // The keyboard, shown next on an editor, draws with the applied theme's background.
        assertEquals(chosen.backgroundColor, keyboardTheme(app).backgroundColor);
    }

    /** The theme of the keyboard shown on an editor. */
    private static KbdThemeStyle keyboardTheme(Application app) throws Exception {
        Ime ime = Robolectric.buildService(Ime.class).create().get();
        EditText editor = new EditText(app);
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(ime.onCreateInputView());
        ime.onStartInputView(info, false);
        for (int i = 0; i < 100 && ime.getKeyboardView().getTheme() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return (KbdThemeStyle) ime.getKeyboardView().getTheme();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is decoded, cropped and drawn for real
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the crop screen's photo gets the height the keyboard preview leaves
    public void aPhotoFoundInTheSearchCroppedAndAppliedIsTheKeyboardBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device with storage mounted and free space (the photo is downloaded and saved there).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + Ime.class.getName());
        KeyboardInstallTest.kbdApi(app).installKeyboard();
        Activity store = KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        store.findViewById(id(app, "tab_0")).performClick();
        ShadowLooper.idleMainLooper();

        // The photo tab's search field opens the search screen; a keyword searched there lists the server's photos.
        store.findViewById(id(app, "search_area")).performClick();
        Activity search = KeyboardInstallTest.start(nextStarted(app, KbdThemePhotoSearchActivity.class));
        ((EditText) search.findViewById(id(app, "et_theme_photo_search"))).setText("sea");
        search.findViewById(id(app, "btn_search")).performClick();
        RecyclerView results = search.findViewById(ViewIds.listview);
        View photo = null;
        for (int i = 0; i < 300 && photo == null; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            results.measure(0, 0);
            results.layout(0, 0, 1080, 1920);
            photo = firstPhoto(results);
        }
        assertNotNull(photo);

        // The chosen photo is downloaded and opens in the crop screen; applied there, it is the keyboard's background.
        photo.performClick();
        Intent cropIntent = nextStarted(app, KbdThemePhotoCropActivity.class);
        Activity crop = KeyboardInstallTest.start(cropIntent);
        ImageView cropped = crop.findViewById(id(app, "iv_photo_crop"));
        for (int i = 0; i < 300 && cropped.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        crop.findViewById(id(app, "btn_right")).performClick();
        for (int i = 0; i < 200 && PrefUtil.getInstance(app).getCurrentThemeInfo().type != 1003; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1003, PrefUtil.getInstance(app).getCurrentThemeInfo().type);
        assertTrue(crop.isFinishing());

        KbdThemeStyle theme = keyboardTheme(app);
        for (int i = 0; i < 200 && !(theme.backgroundDrawable.drawable instanceof BitmapDrawable); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Bitmap background = ((BitmapDrawable) theme.backgroundDrawable.drawable).getBitmap();
        assertEquals(0xff000000 | ThemeServer.colour("/themeImage/sea-1.bmp"),
                background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }

    /** The next activity started of the given class (others the screens start meanwhile are passed over). */
    private static Intent nextStarted(Application app, Class<?> cls) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && cls.getName().equals(next.getComponent().getClassName())) return next;
            if (next == null) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static View firstPhoto(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id(list.getContext(), "iv_def_photo_1"));
            if (v != null && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) return v;
        }
        return null;
    }

    private static int id(android.content.Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }
}
