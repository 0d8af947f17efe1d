/*
 * Launches the app and polls until the start-up configuration fetch has stored a translate key. It
 * then checks the stored text-to-speech keys, version and term in preferences, and waits until the
 * daily-use report has recorded today's day number.
 */
package com.alvolor.talkingtranslator.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.activity.Screens;
import android.content.Context;

import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.preference.ApiKeyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.TimeUnit;

/** On start the app fetches its configuration (API keys, update term, version) from the backend and reports the day's use once. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ApiManagerTest {

    @Test
    public void startFetchesKeysAndReportsTheDay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(app);
        StartApp.launch("", "");
        // Waits on the key instead of asserting at once, because the configuration arrives
        // asynchronously after launch.
        Screens.waitFor(() -> ApiKeyPreference.Companion.getInstance(app).getApiKey().startsWith("key-translate-"));
        assertEquals(2, ApiKeyPreference.Companion.getInstance(app).getTextToSpeachApiKeys().size());
        assertEquals("3", prefs.getConfigurationVersion());
        assertEquals(86400, prefs.getConfigurationTerm());
        // The day is compared as whole days since the epoch. For example, 1,700,000,000,000 ms
        // gives 19675, so the report must have run on the same UTC day as the test.
        Screens.waitFor(() -> prefs.getDauUpdateTime() == TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()));
    }
}
