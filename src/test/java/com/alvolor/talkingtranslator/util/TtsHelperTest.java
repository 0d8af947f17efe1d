package com.alvolor.talkingtranslator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvolor.talkingtranslator.activity.Screens;
import com.alvolor.talkingtranslator.retrofit.api.ApiManager;
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSDB;
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceDB;
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceData;
import com.alvolor.talkingtranslator.util.preference.ApiKeyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Speaking a phrase: a chosen Cloud voice is used only with the full version (synthesized by the speech server, the audio kept for the next time); otherwise the basic speech streams it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TtsHelperTest {

    @Test
    public void cloudVoiceSpeaksOnlyForTheFullVersionAndIsKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(800, 0);
        });
        ApiManager.getInstance(app).getConfiguration(true); // the speech keys come with the configuration
        Screens.waitFor(() -> ApiKeyPreference.Companion.getInstance(app).getTextToSpeachApiKeys().size() == 2);
        AppPreferences prefs = AppPreferences.getInstance(app);
        GoogleCloudTTSVoiceData female = GoogleCloudTTSVoiceDB.getInstance(app).googleCloudTTSVoiceDao().getVoiceList("es").get(0);
        assertEquals("female", female.gender);
        prefs.setVoiceData(female);

        // Without the full version the chosen voice is not used: the basic speech streams the phrase.
        TtsHelper.doPlayWord(app, "hola amigo", "es", null);
        Screens.waitFor(() -> !played.isEmpty());
        assertTrue(played.get(0), played.get(0).startsWith(System.getProperty("server.url") + "/translate_tts?"));

        played.clear();
        prefs.setFullVersion(true); // test only: as if billing had answered paid
        TtsHelper.doPlayWord(app, "hola amigo", "es", null);
        Screens.waitFor(() -> !played.isEmpty());
        String source = played.get(0);
        assertTrue(source, source.startsWith("data:audio/mp3;base64,"));
        // The audio is kept, so saying it again with the same voice and rate needs no server.
        Screens.waitFor(() -> GoogleCloudTTSDB.getInstance(app).googleCloudTTSDao().findByOption(1.0f, 0f, female.voiceName, "hola amigo") != null);
        assertEquals(source.substring(source.indexOf(',') + 1),
                GoogleCloudTTSDB.getInstance(app).googleCloudTTSDao().findByOption(1.0f, 0f, female.voiceName, "hola amigo").audioContent);

        // "Hola amigo" is another sentence: its own audio is played, not the audio kept for "hola amigo".
        played.clear();
        TtsHelper.doPlayWord(app, "Hola amigo", "es", null);
        Screens.waitFor(() -> !played.isEmpty());
        assertNotEquals(source, played.get(0));
    }

    /** A full-version user with a Cloud voice chosen hears a language that only the general table has (Dutch): the basic speech reads it. */
    @Test
    public void cloudVoiceLanguageOutsideTheConversationTableIsSpoken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(800, 0);
        });
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setVoiceData(GoogleCloudTTSVoiceDB.getInstance(app).googleCloudTTSVoiceDao().getVoiceList("nl").get(0));
        prefs.setFullVersion(true); // test only: as if billing had answered paid
        TtsHelper.doPlayWord(app, "goedemorgen", "nl", null);
        Screens.waitFor(() -> !played.isEmpty());
        assertTrue(played.get(0), played.get(0).startsWith(System.getProperty("server.url") + "/translate_tts?"));
    }
}
