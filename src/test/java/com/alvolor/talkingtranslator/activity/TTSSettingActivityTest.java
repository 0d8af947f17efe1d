/*
 * Drives the speech-settings screen under Robolectric with a paused main looper, so every tap is
 * followed by an explicit idle before anything is checked. The single test picks the row at
 * position 1 as a cloud voice and expects the finish menu to open SubscriptionActivity while the
 * screen stays open. It then picks position 0 and expects the screen to finish with a voice of
 * gender "default" stored in AppPreferences. tapVoice turns a list position into a real click on
 * that row.
 */
package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceData;
import com.alvolor.talkingtranslator.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The speech settings: the voices of the language are listed; a cloud voice needs the upgrade on a free install, the basic voice is saved. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TTSSettingActivityTest {

    /**
     * Scrolls, then measures and lays the list out at a fixed 1080 by 1920 size, so the row at the
     * position has a bound view holder that can be looked up and clicked.
     */
    private static void tapVoice(TTSSettingActivity a, int position) {
        RecyclerView rv = a.findViewById(ViewIds.rv_tts_setting_voice);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
        // The click's work is posted to the paused main looper, so it is run here before the
        // caller reads the selection.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cloudVoiceNeedsUpgradeAndBasicVoiceIsSaved() throws Exception {
        TTSSettingActivity a = (TTSSettingActivity) StartApp.launch(".activity.TTSSettingActivity", "");
        // At least two rows are needed, because position 1 is used as the cloud voice and position
        // 0 as the basic one.
        assertTrue("no cloud voice listed", a.voiceAdapter.getItemCount() > 1);

        tapVoice(a, 1);
        GoogleCloudTTSVoiceData cloud = a.voiceAdapter.getSelectedVoiceData();
        // A gender other than "default" shows that the cloud row, not the basic one, was selected.
        assertFalse(cloud.gender.equalsIgnoreCase("default"));
        shadowOf(a).clickMenuItem(ViewIds.menu_finish);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(a.isFinishing());

        tapVoice(a, 0);
        shadowOf(a).clickMenuItem(ViewIds.menu_finish);
        // The basic voice needs no upgrade, so this time the finish menu closes the screen.
        assertTrue(a.isFinishing());
        assertEquals("default", AppPreferences.getInstance(a).getVoiceData().gender);
    }
}
