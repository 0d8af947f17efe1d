/*
 * Robolectric tests, with the main looper paused, drive the translator screen's drawer and the
 * settings list. Each test launches a screen through StartApp, clicks views, then idles the looper
 * so the posted work runs. Most tests check the intents the shadow activity recorded instead of
 * starting those screens. clickRow is the shared way into the settings list: it finds a row by
 * title, lays the list out so the row has a holder, and clicks its card; other test classes reuse
 * it.
 */
package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.adapter.SettingListAdapter;
import com.alvolor.talkingtranslator.dialog.DrawerDialog;
import com.alvolor.talkingtranslator.keyboard.KeyboardSettingActivity;
import com.alvolor.talkingtranslator.model.DrawerMenuModel;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.SettingDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The drawer of the translator screens and the settings screen it opens, with every screen the settings open. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingActivityTest {

    /**
     * Runs before every test, so each launch below already sees a launcher that reports widget
     * pinning as supported.
     */
    @Before
    public void server() throws Exception {
        // a launcher that can pin widgets, so the widget entries show
        shadowOf(android.appwidget.AppWidgetManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()))
                .setRequestPinAppWidgetSupported(true);
    }

    /** The side-menu button of interpreting opens the drawer; each entry opens its screen. */
    @Test
    public void drawerOpensEachEntry() throws Exception {
        Activity top = StartApp.launch("", "");
        top.findViewById(ViewIds.iv_navigation).performClick();
        // With the looper paused, work posted by the click runs only here, so the drawer dialog
        // exists before getLatestDialog is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DrawerDialog);
        ListView list = ((DrawerDialog) dialog).binding.lvDrawer;

        Map<String, String> opened = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DrawerMenuModel entry = (DrawerMenuModel) list.getAdapter().getItem(i);
            // Entries whose title is null or empty are never clicked and get no key in the map.
            if (entry.getTitle() == null || entry.getTitle().isEmpty()) continue;
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // getNextStartedActivity consumes the recorded intent, so each entry reads only what
            // its own click started; null becomes "-".
            Intent next = shadowOf(top).getNextStartedActivity();
            // The short class name drops the app's package: an app screen reads
            // ".activity.TranslationActivity", while the keyboard screen from another package
            // keeps its full name.
            opened.put(entry.getTitle(), next == null ? "-" : next.getComponent().getShortClassName());
        }
        assertEquals(".activity.SubscriptionActivity", opened.get(top.getString(StringResources.str_upgrade_premium_title)));
        assertEquals("-", opened.get(top.getString(StringResources.side_bar_interpreter))); // already there
        assertEquals(".activity.TranslationActivity", opened.get(top.getString(StringResources.side_bar_translate)));
        assertEquals(".activity.ConversationActivity", opened.get(top.getString(StringResources.conversation)));
        assertEquals(".activity.BookmarkActivity", opened.get(top.getString(StringResources.bookmark)));
        assertEquals(".activity.SettingActivity", opened.get(top.getString(StringResources.setting)));
        assertEquals(".activity.WidgetAddActivity", opened.get(top.getString(StringResources.translate_add_widget)));
        assertEquals("com.obdevan.keyboard.activity.RenewalActivity", opened.get(top.getString(StringResources.menu_keyboard)));
        // After the clicks above, the drawer is expected to be closed.
        assertTrue(!dialog.isShowing());
    }

    /** Each row of the settings screen with an arrow opens its screen, and that screen starts. */
    @Test
    public void settingRowsOpenTheirScreens() throws Exception {
        SettingActivity setting = (SettingActivity) StartApp.launch(".activity.SettingActivity", "");
        // A LinkedHashMap keeps insertion order, so rows are clicked and failures listed in this
        // order.
        Map<Integer, Class<?>> expected = new LinkedHashMap<>();
        expected.put(StringResources.str_upgrade_premium_title, SubscriptionActivity.class);
        expected.put(StringResources.menu_color_setting, ColorSettingActivity.class);
        expected.put(com.alvolor.talkingtranslator.R.string.screen_theme_title, ScreenThemeActivity.class);
        expected.put(StringResources.setting_tts_title, TTSSettingActivity.class);
        expected.put(StringResources.setting_today_conversation_notification_title, ConversationNotiActivity.class);
        expected.put(StringResources.menu_keyboard, KeyboardSettingActivity.class);
        expected.put(StringResources.translate_setting_widget_title, WidgetAddActivity.class);
        expected.put(com.alvolor.talkingtranslator.R.string.translation_quality_improvement, TranslationQualityImprovementActivity.class);
        // Start failures are collected instead of thrown, so one run names every screen that
        // fails; the intent checks before the try still stop the test at once.
        List<String> failed = new ArrayList<>();
        for (Map.Entry<Integer, Class<?>> e : expected.entrySet()) {
            clickRow(setting, setting.getString(e.getKey()));
            Intent next = shadowOf(setting).getNextStartedActivity();
            assertNotNull(setting.getString(e.getKey()), next);
            assertEquals(e.getValue().getName(), next.getComponent().getClassName());
            // the keyboard settings are the keyboard's: its own tests start them
            if (e.getValue() == KeyboardSettingActivity.class) continue;
            // The started intent's short class name is handed back to StartApp to start that
            // screen the way the app would.
            try {
                Activity screen = StartApp.launch(next.getComponent().getShortClassName(), "");
                assertEquals(e.getValue(), screen.getClass());
            } catch (Throwable t) {
                failed.add(e.getValue().getSimpleName() + ": " + t);
            }
        }
        // The message lists each failing screen's simple name with its exception.
        assertTrue(failed.toString(), failed.isEmpty());

        // share, feedback and rating leave the app
        clickRow(setting, setting.getString(StringResources.setting_share_title));
        // The share row starts a chooser; the shared text sits in the wrapped EXTRA_INTENT, not in
        // the chooser itself.
        Intent share = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(setting.getString(StringResources.key_share_url),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        clickRow(setting, setting.getString(StringResources.setting_opinion_title));
        // Feedback is checked only by its mailto scheme, rating by the full market URI built from
        // the package name.
        assertEquals("mailto", shadowOf(setting).getNextStartedActivity().getData().getScheme());
        clickRow(setting, setting.getString(StringResources.setting_cheering_title));
        assertEquals("market://details?id=" + setting.getPackageName(), shadowOf(setting).getNextStartedActivity().getDataString());
    }

    /** A switch row flips its preference and shows the new state, also once the list is drawn again; the next tap flips it back. */
    @Test
    public void switchRowFlipsItsPreference() throws Exception {
        SettingActivity setting = (SettingActivity) StartApp.launch(".activity.SettingActivity", "");
        AppPreferences prefs = AppPreferences.getInstance(setting);
        // The current value is read instead of assuming a default, because the preference store
        // may carry state, and both taps are checked relative to it.
        boolean before = prefs.isAutoSave();
        String title = setting.getString(StringResources.setting_history_auto_save_title);
        View row = clickRow(setting, title);
        assertEquals(!before, prefs.isAutoSave());
        RecyclerView rv = setting.settingBinding.rvSetting;
        // clickRow returns the row's itemView; getChildViewHolder maps it back to the holder that
        // owns the switch.
        SwitchCompat sw = ((SettingListAdapter.ChildViewHolder) rv.getChildViewHolder(row)).switchView;
        assertEquals(!before, sw.isChecked());

        // Forcing a rebind means the next clickRow lays out freshly bound rows, so the switch
        // state must come from the preference, not from the old view.
        setting.adapter.notifyDataSetChanged();
        row = clickRow(setting, title);
        assertEquals(before, prefs.isAutoSave());
        assertEquals(before, ((SettingListAdapter.ChildViewHolder) rv.getChildViewHolder(row)).switchView.isChecked());
    }

    /** The version row shows the app's version; the other rows show none. */
    @Test
    public void versionRowShowsTheAppVersion() throws Exception {
        SettingActivity setting = (SettingActivity) StartApp.launch(".activity.SettingActivity", "");
        RecyclerView rv = setting.settingBinding.rvSetting;
        // The expected version is the installed package's versionName, as the package manager
        // reports it.
        String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
        View row = clickRow(setting, setting.getString(StringResources.fassdk_set_version));
        SettingListAdapter.ChildViewHolder holder = (SettingListAdapter.ChildViewHolder) rv.getChildViewHolder(row);
        assertEquals(View.VISIBLE, holder.versionContainer.getVisibility());
        // The shown text is the label, one space, then the version: for versionName 1.2 it must
        // read "<label> 1.2".
        assertEquals(setting.getString(StringResources.setting_current_verion) + " " + version, holder.currentVersionView.getText().toString());
        // The rating row is clicked only to reach its holder; the market intent it records is not
        // checked here.
        row = clickRow(setting, setting.getString(StringResources.setting_cheering_title));
        assertEquals(View.GONE, ((SettingListAdapter.ChildViewHolder) rv.getChildViewHolder(row)).versionContainer.getVisibility());
    }

    /** The history-delete row empties the saved history and says so; bookmarked phrases stay in the bookmarks. */
    @Test
    public void historyDeleteRowKeepsBookmarks() throws Exception {
        SettingActivity setting = (SettingActivity) StartApp.launch(".activity.SettingActivity", "");
        AppPreferences.getInstance(setting).setAutoSave(true);
        SettingDB db = SettingDB.getDatabase(setting);
        // Two history entries from English to Korean, one of them then bookmarked, so the deletion
        // can be checked against the bookmark list.
        db.setLIst(new BookmarkModel("Hello", "en", "ko", false));
        db.setLIst(new BookmarkModel("Water", "en", "ko", false));
        db.setBookmark(new BookmarkModel("Water", true));
        assertEquals(2, db.getList("en", "ko", true).size());

        clickRow(setting, setting.getString(StringResources.setting_history_delete_title));
        // After the delete row, the history query for this language pair is empty.
        assertTrue(db.getList("en", "ko", true).isEmpty());
        // The bookmarked phrase survives the history delete.
        assertEquals("Water", db.getListForBookmark().get(0).getOrg());
        assertEquals(setting.getString(StringResources.str_success_delete), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the settings row whose title equals the given text and returns its itemView; it fails
     * if no row has that title or if the row gets no holder.
     */
    public static View clickRow(SettingActivity setting, String title) {
        RecyclerView rv = setting.settingBinding.rvSetting;
        // The adapter's list is searched instead of the list's children, because rows off screen
        // have no views yet.
        for (int i = 0; i < setting.adapter.getItemCount(); i++) {
            if (!title.equals(setting.adapter.getList().get(i).getTitle())) continue;
            // Scrolling alone does not bind rows; the explicit measure and layout at 1080 by 1920
            // make the target position get a holder.
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920); // the rows as laid out here: the window's own pass starts the list at its top again
            // The holder is null when position i was not laid out; the assertion message names the
            // title.
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            assertNotNull(title, holder);
            // Checks that the holder really shows the title, so a holder bound to another position
            // cannot be clicked by mistake.
            assertEquals(title, ((TextView) ((SettingListAdapter.ChildViewHolder) holder).titleView).getText().toString());
            ((SettingListAdapter.ChildViewHolder) holder).cardView.performClick();
            // The card's click may post work, such as starting a screen or showing a toast; idling
            // runs it before the caller checks.
            ShadowLooper.idleMainLooper();
            return holder.itemView;
        }
        // Reached only when no adapter item has exactly this title.
        throw new AssertionError("no row " + title);
    }
}
