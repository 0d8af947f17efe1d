/*
 * Exercises WidgetSettingActivity under Robolectric with a paused main looper. Each test launches
 * it through StartApp.launch, waits until the category names are shown, changes a setting through
 * the views, and presses the finish menu. Saving is observed by waiting on WidgetPreferences and
 * on ConversationDBManager's FOR_3x1_WIDGET phrase. The category test goes through
 * ConversationWidgetCategoryDialog, and the language test through LangDialog. Both read the dialog
 * from ShadowDialog after idling the looper.
 */
package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.adapter.CategoryBaseAdapter;
import com.alvolor.talkingtranslator.conversation.ConversationDBManager;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.dialog.ConversationWidgetCategoryDialog;
import com.alvolor.talkingtranslator.dialog.LangDialog;
import com.alvolor.talkingtranslator.util.preference.WidgetPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The widget settings screen (opened by the widget's setting button) saves the chosen look and phrase categories. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WidgetScreensTest {

    @Before
    public void setUp() throws Exception {
        // Reports that the widget manager supports pinning before each test opens the screen.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setRequestPinAppWidgetSupported(true);
    }

    @Test
    public void settingsSaveTheChosenNightModeAndAlpha() throws Exception {
        WidgetSettingActivity a = (WidgetSettingActivity) StartApp.launch(".activity.WidgetSettingActivity", "");
        // A non-empty category line is the sign that the screen has finished loading its saved
        // state.
        Screens.waitFor(() -> a.getBinding().widgetSettingCategoryNames.getText().length() > 0);
        // The dark choice is stored as night mode 2, which the wait below checks.
        a.getBinding().widgetSettingDark.performClick();
        a.getBinding().widgetSettingAlphaSeekbar.setProgress(40);
        shadowOf(a).clickMenuItem(ViewIds.menu_finish);
        WidgetPreferences prefs = WidgetPreferences.getInstance(a);
        // The values are saved asynchronously, so they are awaited rather than read at once.
        Screens.waitFor(() -> prefs.getNightMode() == 2 && prefs.getBackgroundAlpha() == 40);
        assertTrue(a.isFinishing());
        // Finishing also returns RESULT_OK to whatever opened the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** The category dialog refuses an empty choice; one category chosen is saved, named on the screen, and feeds the widget. */
    @Test
    public void chosenCategoryFeedsTheWidget() throws Exception {
        WidgetSettingActivity a = (WidgetSettingActivity) StartApp.launch(".activity.WidgetSettingActivity", "");
        Screens.waitFor(() -> a.getBinding().widgetSettingCategoryNames.getText().length() > 0);
        a.getBinding().widgetSettingCategoryContainer.performClick();
        ShadowLooper.idleMainLooper();
        ConversationWidgetCategoryDialog d = (ConversationWidgetCategoryDialog) ShadowDialog.getLatestDialog();
        d.getBinding().categoryAllButton.performClick(); // all were chosen: now none
        d.getBinding().rlSituationCategoryFinish.performClick();
        ShadowLooper.idleMainLooper();
        // Finishing with no category is refused with a minimum-selection toast, and the dialog
        // stays open.
        assertEquals(a.getString(StringResources.category_select_minimun), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        RecyclerView rv = d.getBinding().rvSituationCategory;
        // Lays the dialog's list out at 1080 by 1920 so row 1 has a view holder to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // The data of row 1 is taken before the click so its name and id can be compared
        // afterwards.
        ConversationData pick = d.getList().get(1);
        ((CategoryBaseAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(1)).getBinding().cvListItemConversationSituationCategory.performClick();
        d.getBinding().rlSituationCategoryFinish.performClick();
        // The chosen category's source-language name appears on the settings screen once it is
        // saved.
        Screens.waitFor(() -> a.getBinding().widgetSettingCategoryNames.getText().toString().equals(pick.categoryOrg));
        // The phrase served to the 3x1 widget now comes from the chosen category.
        assertEquals(pick.categoryId, ConversationDBManager.getInstance(a).getConversationData(ConversationDBManager.FOR_3x1_WIDGET).categoryId);
    }

    /** Choosing as source the language that is the target swaps the two; once saved, the widget's phrases come in that pair. */
    @Test
    public void sameLanguageOnBothSidesSwapsThem() throws Exception {
        WidgetSettingActivity a = (WidgetSettingActivity) StartApp.launch(".activity.WidgetSettingActivity", "");
        // The pair is read before the change, so the swap can be checked in both directions.
        LangData org = a.orgLang, tran = a.tranLang;
        a.getBinding().widgetSettingOrgLangContainer.performClick();
        ShadowLooper.idleMainLooper();
        LangDialog d = (LangDialog) ShadowDialog.getLatestDialog();
        int at = 0;
        while (!((LangData) d.allList.get(at)).lang_code.equals(tran.lang_code)) at++;
        d.rvLangAll.scrollToPosition(at);
        // Idling lets the dialog window lay out the list so the scrolled-to row has a view holder.
        ShadowLooper.idleMainLooper(); // the dialog's window lays out, the list scrolled to the row
        Screens.tap(d.rvLangAll.findViewHolderForAdapterPosition(at).itemView.findViewById(ViewIds.cv_flag));
        ShadowLooper.idleMainLooper();
        assertEquals(tran.lang_code, a.orgLang.lang_code);
        // Picking the target language as the source moves the old source to the target, so both
        // sides never match.
        assertEquals(org.lang_code, a.tranLang.lang_code);

        shadowOf(a).clickMenuItem(ViewIds.menu_finish);
        // The swapped source is awaited in WidgetPreferences before the widget's phrase is
        // checked.
        Screens.waitFor(() -> WidgetPreferences.getInstance(a).getOrgLang().lang_code.equals(tran.lang_code));
        ConversationData phrase = ConversationDBManager.getInstance(a).getConversationData(ConversationDBManager.FOR_3x1_WIDGET);
        assertEquals(tran.lang_code, phrase.orgLangCode);
    }
}
