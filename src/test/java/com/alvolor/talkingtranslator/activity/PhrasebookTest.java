package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The conversation phrasebook: a category opens its phrases, a phrase opens full screen, a bookmarked one shows among the bookmarks; search. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhrasebookTest {
    static void tapCategory(Activity a, int position) throws Exception {
        RecyclerView categories = a.findViewById(R.id.rv_conversation_category);
        Screens.waitFor(() -> categories.findViewHolderForAdapterPosition(position) != null);
        categories.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.cv_list_item_conversation_category).performClick();
    }

    @Test
    public void categoryShowsItsPhrasesAndABookmarkedOneIsListed() throws Exception {
        Activity phrasebook = StartApp.launch(".activity.ConversationActivity", "");
        Screens.shown(phrasebook, "Daily life");
        tapCategory(phrasebook, 1);
        Activity detail = Screens.next(phrasebook);
        assertEquals(ConversationDetailActivity.class, detail.getClass());

        Screens.shown(detail, "Greetings");
        Screens.row(Screens.shown(detail, "Thank you.")).performClick();
        View opened = Screens.row(Screens.shown(detail, "감사합니다."));
        opened.findViewById(ViewIds.rl_bookmark).performClick();
        opened.findViewById(ViewIds.rl_full).performClick();
        Activity full = Screens.next(detail);
        assertEquals(FullScreenActivity.class, full.getClass());
        Screens.shown(full, "감사합니다.");

        tapCategory(phrasebook, 0);
        Activity bookmarks = Screens.next(phrasebook);
        assertEquals(BookmarkActivity.class, bookmarks.getClass());
        Screens.shown(bookmarks, "Thank you.");
        assertTrue(Screens.withText(bookmarks.getWindow().getDecorView(), "Hello.") == null);
    }

    @Test
    public void searchFindsPhrasesOfEveryCategory() throws Exception {
        Activity phrasebook = StartApp.launch(".activity.ConversationActivity", "");
        Screens.shown(phrasebook, "Daily life");
        shadowOf(phrasebook).clickMenuItem(ViewIds.menu_search);
        ShadowLooper.idleMainLooper();
        ((EditText) phrasebook.findViewById(R.id.et_actionbar_search)).setText("the");
        Screens.shown(phrasebook, "May I see the menu, please?");
        Screens.shown(phrasebook, "Where is the check-in counter?");
        assertTrue(Screens.withText(phrasebook.getWindow().getDecorView(), "Hello.") == null);
    }
}
