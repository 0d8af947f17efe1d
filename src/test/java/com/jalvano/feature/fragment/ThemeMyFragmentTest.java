/*
 * Opens the theme store's my tab over a saved theme history and checks its delete flow. Trash
 * enters edit mode, rows are tapped, the delete button counts the choices, and the confirm
 * dialog's right button removes them from the history database. Both tests set the app's Ime as
 * the default input method and build the store from the intent that installKeyboard starts. row
 * and id are helpers that lay the list out and resolve view ids by name.
 */
package com.jalvano.feature.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.activity.KbdThemeSelectActivityV2;
import com.obdevan.keyboard.keyboard.Ime;
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB;
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The theme store's my tab: in edit mode a chosen theme is deleted after the confirmation, the applied one stays. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ThemeMyFragmentTest {

    @Test
    public void editModeDeletesTheChosenTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + Ime.class.getName());
        KbdThemeHistoryDB history = KbdThemeHistoryDB.getInstance(app);
        // Saved Blue then Green; the list shows Green at position 0, the row that the edit-mode
        // comment below treats as applied.
        history.saveHistory(ThemeHistoryItem.createColorThemeHistory(1, "Blue", new File(app.getCacheDir(), "1.png")));
        history.saveHistory(ThemeHistoryItem.createColorThemeHistory(2, "Green", new File(app.getCacheDir(), "2.png")));

        KbdAPI.getInstance(app).installKeyboard();
        KbdThemeSelectActivityV2 store = Robolectric.buildActivity(KbdThemeSelectActivityV2.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        store.findViewById(id(app, "tab_3")).performClick();
        // Idles the paused main looper so the tab's fragment and list exist before the list is
        // looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = store.findViewById(id(app, "recyclerview"));
        assertEquals("Green", ((TextView) row(list, 0).findViewById(id(app, "textView"))).getText().toString());

        // Trash: edit mode; the applied theme (first) cannot be chosen, the second can.
        store.findViewById(id(app, "btnDelete")).performClick();
        // Tapping row 0 selects nothing, so only row 1 counts, and the button and dialog texts are
        // formatted with 1.
        row(list, 0).performClick();
        row(list, 1).performClick();
        TextView delete = store.findViewById(id(app, "btnDeleteArea"));
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(app.getString(com.jalvano.feature.R.string.libthm_btn_label_delete_n_theme, 1), delete.getText().toString());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(com.jalvano.feature.R.string.libthm_confirm_delete_n_theme, 1),
                ((TextView) confirm.findViewById(id(app, "tv_confirm"))).getText().toString());
        // btn_right confirms the deletion; the looper is then idled so any posted work finishes
        // before the history is reloaded.
        confirm.findViewById(id(app, "btn_right")).performClick();
        ShadowLooper.idleMainLooper();

        // One entry remains, and it is Green: Blue at row 1 was deleted and the applied theme
        // kept. Edit mode has ended, so trash shows again and the delete area is hidden.
        assertEquals(1, history.loadHistory().size());
        assertEquals("Green", history.loadHistory().get(0).title);
        assertEquals(View.VISIBLE, store.findViewById(id(app, "btnDelete")).getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void withNoSavedThemeTheTrashIsHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton field is reached by reflection; setting it to null makes the next
        // getInstance build an instance for this test's own application.
        java.lang.reflect.Field saved = KbdThemeHistoryDB.class.getDeclaredField("singleton");
        saved.setAccessible(true);
        saved.set(null, null); // a singleton of an earlier test's application (as in a new process)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + Ime.class.getName());
        KbdAPI.getInstance(app).installKeyboard();
        KbdThemeSelectActivityV2 store = Robolectric.buildActivity(KbdThemeSelectActivityV2.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        store.findViewById(id(app, "tab_3")).performClick();
        ShadowLooper.idleMainLooper();
        // With no saved history, trash is GONE, so edit mode cannot be entered.
        assertEquals(View.GONE, store.findViewById(id(app, "btnDelete")).getVisibility());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition gives null for a position with no laid-out row, and
        // .itemView would then throw; the 1080 by 1920 layout gives rows 0 and 1 their holders.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int id(Application app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
