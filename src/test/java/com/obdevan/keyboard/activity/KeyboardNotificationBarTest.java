package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.util.Preference;
import com.obdevan.keyboard.activity.util.TNotificationManager;
import com.obdevan.keyboard.activity.util.WebDicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The notification bar's buttons: memo opens the memo list, where a memo written is saved and listed; the dictionary
 * looks the word of the day up in the chosen web dictionary, and another dictionary picked looks it up there.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardNotificationBarTest {

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void memoButtonOpensTheMemosAndANewMemoIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent button = TNotificationManager.getActionIntent(app, TNotificationManager.ACTION_MEMO);
        Activity click = KeyboardInstallTest.start(shadowOf(button).getSavedIntent());
        assertTrue(click.isFinishing());
        Intent memos = shadowOf(app).getNextStartedActivity();
        assertEquals(MemoActivity.class, KeyboardInstallTest.classOf(memos));

        MemoActivity list = (MemoActivity) KeyboardInstallTest.start(memos);
        list.findViewById(id(list, "bt_write_memo")).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(MemoEditActivity.class, KeyboardInstallTest.classOf(write));

        Activity edit = KeyboardInstallTest.start(write);
        ((EditText) edit.findViewById(id(edit, "et_memo"))).setText("buy milk");
        LinearLayout menu = edit.findViewById(id(edit, "ll_option_menu"));
        menu.getChildAt(0).performClick(); // save
        assertTrue(edit.isFinishing());

        Activity relisted = KeyboardInstallTest.start(memos);
        RecyclerView rows = relisted.findViewById(id(relisted, "lv_list"));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        boolean shown = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(id(relisted, "tv_title"));
            shown |= title != null && "buy milk".contentEquals(title.getText());
        }
        assertTrue(shown);
    }

    @Test
    public void dictionaryButtonLooksTheWordUpInThePickedDictionary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent button = TNotificationManager.getActionIntent(app, TNotificationManager.ACTION_DIC);
        KeyboardInstallTest.start(shadowOf(button).getSavedIntent());
        Intent dic = shadowOf(app).getNextStartedActivity();
        assertEquals(DictionaryActivity.class, KeyboardInstallTest.classOf(dic));

        Activity page = KeyboardInstallTest.start(dic);
        android.webkit.WebView web = page.findViewById(id(page, "wv_dic"));
        WebDicManager dictionaries = WebDicManager.getInstance(app);
        for (int i = 0; i < 250 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String first = shadowOf(web).getLastLoadedUrl();
        assertTrue(first, first.startsWith(dictionaries.mQueryUrl(Preference.getInstance(app).getDic(), "")));

        LinearLayout options = page.findViewById(id(page, "ll_option"));
        TextView other = options.getChildAt(options.getChildCount() - 1).findViewById(id(page, "tv_title"));
        other.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals((int) other.getTag(), Preference.getInstance(app).getDic());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(dictionaries.mQueryUrl((int) other.getTag(), "")));
    }
}
