package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.conversation.ConversationNotiDBManager;
import com.alvolor.talkingtranslator.data.ConversationNotiData;
import com.alvolor.talkingtranslator.dialog.ConversationNotiDialog;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.ConversationListHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.Format;

/** Phrase reminders: the phrasebook offers them, and choosing my own times opens the reminders screen listing the usual ones. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReminderTest {
    @Test
    public void phrasebookOffersRemindersAndCustomOpensTheirTimes() throws Exception {
        Activity phrasebook = StartApp.launch(".activity.ConversationActivity", "");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof ConversationNotiDialog);
        ((RadioButton) offer.findViewById(R.id.rb_dialog_conversation_noti_custom)).setChecked(true);
        offer.findViewById(R.id.tv_dialog_conversation_noti_ok).performClick();

        assertTrue(AppPreferences.getInstance(phrasebook).isEnableTodayConversationNoti());
        Activity times = Screens.next(phrasebook);
        assertEquals(ConversationNotiActivity.class, times.getClass());
        Format f = ConversationListHelper.getSimpleDateFormat(times);
        for (ConversationNotiData usual : ConversationNotiDBManager.getInstance(times).getDefaultNotiTimes()) {
            Screens.shown(times, f.format(usual.getTime()));
        }
    }
}
