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

import com.obdevan.keyboard.activity.util.TNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The notification bar's memo button opens the memo list; a memo written there is saved and listed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardMemoTest {

    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void memoButtonOpensTheMemosAndANewMemoIsListed() throws Exception {
        stubs.LocalServer.start();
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
}
