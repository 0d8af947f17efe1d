/*
 * Drives the phrasebook screens through their views: the category list, a category's phrase
 * detail, full screen, bookmarks, search, and the repeat and listen-all controls. tapCategory
 * waits for a category row to be bound before clicking its card; position 0 opens the bookmarks
 * and position 1 a phrase category, as the tests show. Each new screen is picked up with
 * Screens.next from the screen that started it.
 */
package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The conversation phrasebook: a category opens its phrases, a phrase opens full screen, a bookmarked one shows among the bookmarks; search; listening to all, repeated. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhrasebookTest {
    /**
     * Waits because with the paused looper the list may not have bound the row yet when the screen
     * opens.
     */
    static void tapCategory(Activity a, int position) throws Exception {
        RecyclerView categories = a.findViewById(R.id.rv_conversation_category);
        Screens.waitFor(() -> categories.findViewHolderForAdapterPosition(position) != null);
        categories.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.cv_list_item_conversation_category).performClick();
    }

    @Test
    public void categoryShowsItsPhrasesAndABookmarkedOneIsListed() throws Exception {
        Activity phrasebook = StartApp.launch(".activity.ConversationActivity", "");
        Screens.shown(phrasebook, "Daily life");
        // Position 1 is the category that opens the phrase detail screen; position 0 opens the
        // bookmarks, as shown below.
        tapCategory(phrasebook, 1);
        Activity detail = Screens.next(phrasebook);
        assertEquals(ConversationDetailActivity.class, detail.getClass());

        Screens.shown(detail, "Greetings");
        // Tapping a phrase row expands it, revealing its translation and the bookmark and
        // full-screen buttons found in the expanded row.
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
        // Only the bookmarked phrase is listed; a phrase of the same category that was not
        // bookmarked is absent.
        assertTrue(Screens.withText(bookmarks.getWindow().getDecorView(), "Hello.") == null);
    }

    @Test
    public void searchFindsPhrasesOfEveryCategory() throws Exception {
        Activity phrasebook = StartApp.launch(".activity.ConversationActivity", "");
        Screens.shown(phrasebook, "Daily life");
        shadowOf(phrasebook).clickMenuItem(ViewIds.menu_search);
        // Runs the queued work so the search field in the action bar exists before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        ((EditText) phrasebook.findViewById(R.id.et_actionbar_search)).setText("the");
        // "the" matches phrases of different categories, so search spans every category.
        Screens.shown(phrasebook, "May I see the menu, please?");
        Screens.shown(phrasebook, "Where is the check-in counter?");
        // A phrase that lacks "the" is not listed in the results.
        assertTrue(Screens.withText(phrasebook.getWindow().getDecorView(), "Hello.") == null);
    }

    /** Repeat listening: more than once asks a free user for the upgrade and keeps the count; a paid user's count is kept and shown. */
    @Test
    public void repeatsAboveOnceNeedTheUpgrade() throws Exception {
        Activity phrasebook = StartApp.launch(".activity.ConversationActivity", "");
        tapCategory(phrasebook, 1);
        Activity detail = Screens.next(phrasebook);
        AppPreferences prefs = AppPreferences.getInstance(detail);
        try {
            // The free pass runs first so the count it must leave at 1 is checked before the paid
            // pass changes it.
            for (boolean paid : new boolean[] {false, true}) {
                prefs.setFullVersion(paid);
                detail.findViewById(ViewIds.rl_conversation_detail_repeat_listening).performClick();
                Dialog repeat = ShadowDialog.getLatestDialog();
                // Lets the dialog finish laying out its options before the "3 times" row is looked
                // up.
                ShadowLooper.idleMainLooper();
                Screens.row(Screens.withText(repeat.getWindow().getDecorView(), "3 times")).performClick();
                repeat.findViewById(ViewIds.tv_phrase_repeat_finish).performClick();
                if (!paid) {
                    assertEquals(SubscriptionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
                    assertEquals(1, prefs.getCountOfPhraseRepeat());
                    // The free pass dismisses the dialog itself, so the paid pass opens a fresh
                    // one.
                    repeat.dismiss();
                }
            }
            ShadowLooper.idleMainLooper();
            assertEquals(3, prefs.getCountOfPhraseRepeat());
            // The stored count 3 is shown on the detail screen as "x3".
            assertEquals("x3", ((TextView) detail.findViewById(ViewIds.tv_conversation_detail_repeat_listening_count)).getText().toString());
        } finally {
            // Resets to the free version even when an assertion above fails.
            prefs.setFullVersion(false);
        }
    }

    /** Listening to all: the situation's phrases are spoken in turn, each as many times as the repeat count. */
    @Test
    public void allPhrasesAreSpokenInTurnEachRepeated() throws Exception {
        List<String> spoken = new ArrayList<>();
        // Each source the media player gets is recorded by its q query parameter, the text to
        // speak; each is reported as 100 ms long with no preparation delay, so playback moves on
        // quickly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            spoken.add(Uri.parse(ReflectionHelpers.getField(source, "dataSource")).getQueryParameter("q"));
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        Activity phrasebook = StartApp.launch(".activity.ConversationActivity", "");
        // A repeat count of 2 means each phrase should be spoken twice before the next one.
        AppPreferences.getInstance(phrasebook).setCountOfPhraseRepeat(2);
        AudioManager audio = (AudioManager) phrasebook.getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        tapCategory(phrasebook, 1);
        Activity detail = Screens.next(phrasebook);
        Screens.shown(detail, "Hello.");

        detail.findViewById(ViewIds.cv_conversation_detail_all_listening).performClick();
        // Only the first four entries are checked: two phrases, each twice, in list order.
        Screens.waitFor(() -> spoken.size() >= 4);
        assertEquals(List.of("안녕하세요.", "안녕하세요.", "감사합니다.", "감사합니다."), spoken.subList(0, 4));
    }
}
