package com.alvolor.talkingtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Activity;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolor.talkingtranslator.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** From the launcher: a phrase typed on the translation screen is translated by the server, shown, kept in the history, bookmarked, and both are still there after a restart. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TranslateFlowTest {

    /** Opens the translation screen from the launcher (English to Spanish), types the phrase and waits for its translation. */
    static Activity translate(String phrase) throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLastActivity("TRANSLATION_ACTIVITY");
        prefs.setTranslateOrgLang("en");
        prefs.setTranslateTransLang("es");
        Activity top = StartApp.launch("", "");
        StartApp.find(top, "translation_default_parent").performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) StartApp.find(top, "et_org")).setText(phrase);
        StartApp.find(top, "cv_org_translate").performClick();
        TextView result = (TextView) StartApp.find(top, "tv_tran_result");
        Screens.waitFor(() -> result.getText().toString().endsWith("?"));
        return top;
    }

    @Test
    public void typedPhraseIsTranslatedShownKeptAndBookmarked() throws Exception {
        Activity top = translate("where is the station?");
        assertEquals("dónde es el estación?", ((TextView) StartApp.find(top, "tv_tran_result")).getText().toString());
        assertEquals("Where is the station?", ((TextView) StartApp.find(top, "tv_org_result")).getText().toString());
        CheckBox bookmark = (CheckBox) StartApp.find(top, "cb_bookmark");
        assertEquals(false, bookmark.isChecked());
        bookmark.performClick();
        ShadowLooper.idleMainLooper();
        top.finish();

        // A restart: the history store is opened again, and the screen lists the phrase, bookmarked.
        com.alvolor.talkingtranslator.util.SettingDB.instance = null;
        top = StartApp.launch("", "");
        StartApp.find(top, "translation_default_parent").performClick();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) StartApp.find(top, "rv_bookmark");
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        android.view.View row = list.getChildAt(0);
        assertEquals("Where is the station?", ((TextView) row.findViewById(ViewIds.tv_bookmark_list_str)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(ViewIds.cb_bookmark_list)).isChecked());
    }

    /** The speaker button reads the translation aloud: the basic speech streams it from the speech server in the target language. */
    @Test
    public void translationIsSpoken() throws Exception {
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(org.robolectric.util.ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(800, 0);
        });
        Activity top = translate("how much water?");
        StartApp.find(top, "rl_tran_sound").performClick();
        // (speech still finishing from an earlier screen may be heard first)
        Screens.waitFor(() -> played.stream().anyMatch(p -> p.contains("tl=es")));
        Uri uri = Uri.parse(played.stream().filter(p -> p.contains("tl=es")).findFirst().get());
        assertEquals(System.getProperty("server.url") + "/translate_tts", uri.getScheme() + "://" + uri.getEncodedAuthority() + uri.getPath());
        assertEquals("cómo mucho agua?", uri.getQueryParameter("q"));
    }
}
