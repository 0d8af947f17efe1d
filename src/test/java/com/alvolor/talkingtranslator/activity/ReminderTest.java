/*
 * Checks the phrase reminder offer and the reminders screen it leads to, and how that screen's
 * list adapter rebinds a reused row. The first test chooses custom times in the offer and checks
 * that the usual times are listed in the app's own time format. It then checks the "+" cell: a
 * free user is sent to the subscription screen and a paid user picks a time that is saved and
 * shown. The second test binds one row first to the "+" cell and then to an entry without a time,
 * checking that nothing of the first cell stays.
 */
package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.adapter.ConversationNotiAdapter;
import com.alvolor.talkingtranslator.conversation.ConversationNotiDBManager;
import com.alvolor.talkingtranslator.data.ConversationNotiData;
import com.alvolor.talkingtranslator.dialog.ConversationNotiDialog;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.ConversationListHelper;
import com.alvolor.talkingtranslator.view.numberpicker.FineTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.Format;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Phrase reminders: the phrasebook offers them, and choosing my own times opens the reminders screen listing the usual
 * ones; more than those need the upgrade, and a paid user adds a time of their own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReminderTest {
    @Test
    public void phrasebookOffersRemindersAndCustomOpensTheirTimes() throws Exception {
        Activity phrasebook = StartApp.launch(".activity.ConversationActivity", "");
        Dialog offer = ShadowDialog.getLatestDialog();
        // The launch shows the reminder offer at once, and it must be that dialog type.
        assertTrue(offer instanceof ConversationNotiDialog);
        ((RadioButton) offer.findViewById(R.id.rb_dialog_conversation_noti_custom)).setChecked(true);
        // OK with custom checked both turns reminders on and opens the reminders screen.
        offer.findViewById(R.id.tv_dialog_conversation_noti_ok).performClick();

        assertTrue(AppPreferences.getInstance(phrasebook).isEnableTodayConversationNoti());
        Activity times = Screens.next(phrasebook);
        assertEquals(ConversationNotiActivity.class, times.getClass());
        // Times are formatted with the app's own format, so the text matches the rows whatever the
        // locale.
        Format f = ConversationListHelper.getSimpleDateFormat(times);
        for (ConversationNotiData usual : ConversationNotiDBManager.getInstance(times).getDefaultNotiTimes()) {
            Screens.shown(times, f.format(usual.getTime()));
        }

        // a free user keeps the usual two: adding one more asks for the upgrade; a paid user picks a time of their own
        AppPreferences prefs = AppPreferences.getInstance(times);
        // The click goes to the card inside the "+" row, the view with the click handler.
        Screens.row(Screens.shown(times, "+")).findViewById(R.id.cv_conversation_noti).performClick();
        // With the usual times already there, a free user's tap starts the subscription screen
        // instead of the time picker.
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(times).getNextStartedActivity().getComponent().getClassName());
        prefs.setFullVersion(true);
        Screens.row(Screens.shown(times, "+")).findViewById(R.id.cv_conversation_noti).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        FineTimePicker time = picker.findViewById(ViewIds.tp_dialog_timepicker);
        time.setHour(7);
        time.setMinute(15);
        picker.findViewById(ViewIds.tv_dialog_timepicker_save).performClick();
        // Today's calendar set to 7:15 gives the instant whose formatted text the new row must
        // show.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 15);
        Screens.shown(times, f.format(at.getTimeInMillis()));
        // Three stored entries: the usual ones and the added 7:15.
        assertEquals(3, ConversationNotiDBManager.getInstance(times).getNotiList().size());
    }

    @Test
    public void anEntryWithNoTimeShowsNothingOfTheCellItsRowHeldBefore() throws Exception {
        Activity times = StartApp.launch(".activity.ConversationNotiActivity", "");
        // A null entry is the "+" cell, and an empty data object is an entry whose time is not
        // set.
        ConversationNotiAdapter adapter = new ConversationNotiAdapter(times, Arrays.asList(null, new ConversationNotiData()));
        // One holder is made and bound twice, as the list does when it reuses a row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(times), 0);
        adapter.onBindViewHolder(row, 0, List.of()); // the "+" cell
        adapter.onBindViewHolder(row, 1, List.of()); // the same row reused for an entry whose time is not set
        // The time text must be empty after the rebind, not the text the "+" cell left there.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_conversation_noti_time)).getText().toString());
    }
}
