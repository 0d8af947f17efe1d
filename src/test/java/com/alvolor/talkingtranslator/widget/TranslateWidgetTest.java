/*
 * Places the 3x1 and 4x2 widget providers through Robolectric's widget manager and waits until
 * each renders a phrase. It then clicks the widget's views and checks which activity each click
 * starts and what the intent carries. place and text are shared helpers: place returns the
 * rendered view and passes the widget id back through a one-element array, and text reads a
 * TextView as a string. The last test instead opens the add screen and pins a widget.
 */
package com.alvolor.talkingtranslator.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.activity.ConversationActivity;
import com.alvolor.talkingtranslator.activity.InterpretingActivity;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.activity.WidgetSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The home-screen widgets: placed, they show a phrase of the phrasebook; their buttons open the app's screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TranslateWidgetTest {

    /**
     * Gives an empty string when the view has no such TextView or no text, so polling callers can
     * test isEmpty without null checks.
     */
    private static String text(View v, int id) {
        TextView t = v.findViewById(id);
        return t == null || t.getText() == null ? "" : t.getText().toString();
    }

    /**
     * idOut is a one-element array so the caller also gets the new widget id, which later
     * getViewFor lookups need.
     */
    private static View place(Class<? extends android.appwidget.AppWidgetProvider> cls, int layout, int[] idOut) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(cls, layout);
        idOut[0] = id;
        // Updates run as posted work under the paused looper, so it waits until the
        // original-phrase text is non-empty before returning the view.
        Screens.waitFor(() -> !text(widgets.getViewFor(id), ViewIds.appwidgetPhraseOrg).isEmpty());
        return widgets.getViewFor(id);
    }

    @Test
    public void placedWidgetShowsAPhraseAndOpensScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int[] id = {0};
        View view = place(Translate3x1Widget.class, LayoutRes.translate_widget_3x1, id);
        assertTrue(text(view, ViewIds.appwidgetPhraseOrg).length() > 0);
        assertTrue(text(view, ViewIds.appwidgetPhraseTrans).length() > 0);

        view.findViewById(ViewIds.appwidget_setting).performClick();
        // Click work posted to the paused main looper runs only when the looper is idled; without
        // this, the next started activity may not yet be recorded.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WidgetSettingActivity.class.getName(), next.getComponent().getClassName());

        view.findViewById(ViewIds.appWidgetInterPretingContainer).performClick();
        ShadowLooper.idleMainLooper();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(InterpretingActivity.class.getName(), next.getComponent().getClassName());

        // the phrase opens the phrasebook at that phrase
        view.findViewById(ViewIds.appwidgetPhraseTrans).performClick();
        ShadowLooper.idleMainLooper();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        // The extra key is written as a literal here, so it must match the key the widget puts on
        // its intent.
        ConversationData phrase = next.getParcelableExtra("EXTRA_CONVERSATION_DATA");
        assertEquals(text(view, ViewIds.appwidgetPhraseOrg), phrase.phraseOrg);
    }

    @Test
    public void nextShowsAnotherPhraseOnTheLargeWidget() throws Exception {
        int[] id = {0};
        View view = place(Translate4x2Widget.class, LayoutRes.translate_widget_4x2, id);
        String first = text(view, ViewIds.appwidgetPhraseOrg);
        assertTrue(first.length() > 0);
        view.findViewById(ViewIds.appwidget_next).performClick();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // The update is asynchronous, so this polls the manager's current view for this id, not
        // the old view object, until the original text differs from first.
        Screens.waitFor(() -> !text(widgets.getViewFor(id[0]), ViewIds.appwidgetPhraseOrg).equals(first));
        String second = text(widgets.getViewFor(id[0]), ViewIds.appwidgetPhraseOrg);
        assertTrue(first + " -> " + second, second.length() > 0 && !second.equals(first));
    }

    /** The add screen (drawer, settings) previews the widget with a phrase and pins it on the launcher. */
    @Test
    public void addScreenPreviewsAndPinsTheWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes the shadow manager report pinning as supported before the add screen opens.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        android.app.Activity a = com.alvolor.talkingtranslator.StartApp.launch(".activity.WidgetAddActivity", "");
        Screens.waitFor(() -> !text(a.getWindow().getDecorView(), ViewIds.appwidgetPhraseOrg).isEmpty());
        assertTrue(text(a.getWindow().getDecorView(), ViewIds.appwidgetPhraseOrg).length() > 0);
        a.findViewById(ViewIds.widgetAdd3x1Button).performClick();
        ShadowLooper.idleMainLooper();
        // One id for the 3x1 provider means the pin request produced exactly one placed widget.
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(new android.content.ComponentName(app, Translate3x1Widget.class)).length);
    }
}
