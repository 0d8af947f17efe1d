package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.fragment.KbdThemeColorFragment;
import com.obdevan.keyboard.keyboard.Ime;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The theme store opens from the app while the keyboard runs; a colour theme applied there becomes the keyboard's. */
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
        assertEquals(chosen.backgroundColor, ime.getKeyboardView().getTheme().backgroundColor);
    }
}
