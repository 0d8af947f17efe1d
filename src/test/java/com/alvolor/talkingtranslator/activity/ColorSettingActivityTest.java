/*
 * Robolectric tests of ColorSettingActivity that read its fields directly: the list, the colour
 * models, the selected index, the name and theme arrays and the finish card. tap scrolls the list
 * to a position and lays it out so that the row's view holder exists, then clicks that row's
 * colour card. first picks a colour of the wanted kind that is not already selected, so every tap
 * changes the selection. A free colour must be saved as the theme on finish, while a premium one
 * opens SubscriptionActivity and leaves both the theme and the screen as they were.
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
import com.alvolor.talkingtranslator.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The colour setting: a colour tapped is previewed and saved as the app theme on finish; a premium colour asks for the upgrade instead. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ColorSettingActivityTest {

    private ColorSettingActivity open() throws Exception {
        return (ColorSettingActivity) StartApp.launch(".activity.ColorSettingActivity", "");
    }

    private static void tap(ColorSettingActivity a, int index) {
        RecyclerView rv = a.recyclerView;
        rv.scrollToPosition(index);
        // A RecyclerView binds rows only during layout; without this exact 1080x1920 pass,
        // findViewHolderForAdapterPosition finds no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(index);
        assertNotNull(holder);
        holder.itemView.findViewById(ViewIds.cv_color).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int first(ColorSettingActivity a, boolean premium) {
        for (int i = 0; i < a.colorModels.size(); i++) {
            // For example, if index 0 is selected and index 1 is free, first(a, false) returns 1.
            if (a.colorModels.get(i).isPremium == premium && i != a.selectedIndex) return i;
        }
        throw new AssertionError("no colour with premium=" + premium);
    }

    @Test
    public void tappedColourIsSavedOnFinish() throws Exception {
        ColorSettingActivity a = open();
        int pick = first(a, false);
        tap(a, pick);
        assertEquals(pick, a.selectedIndex);
        // The preview shows the tapped colour's name from the array, at the same index.
        assertEquals(a.colorNames[pick], a.colorNameText.getText().toString());
        a.finishCard.performClick();
        // Finishing may happen after posted work, so the test waits for it.
        Screens.waitFor(() -> a.isFinishing());
        // The saved theme is the themeNames entry at the picked index.
        assertEquals(a.themeNames[pick], AppPreferences.getInstance(a).getTheme());
        assertTrue(a.isFinishing());
    }

    @Test
    public void premiumColourNeedsTheUpgrade() throws Exception {
        ColorSettingActivity a = open();
        String before = AppPreferences.getInstance(a).getTheme();
        tap(a, first(a, true));
        a.finishCard.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        // The theme is unchanged and the screen stays open; only the upgrade screen was started.
        assertEquals(before, AppPreferences.getInstance(a).getTheme());
        assertFalse(a.isFinishing());
    }
}
