package com.lantatix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Remote config: values read through ABTestManager once loaded, as the app and keyboard read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ABTestManagerTest {

    @Test
    public void loadedValuesAreReadAndEmptyOnesComeBackNull() {
        Map<String, String> console = new HashMap<>();
        console.put("samsung_layout", "V2");
        console.put("empty_key", "");
        FirebaseRemoteConfig.getInstance().setFetchedValues(console);

        boolean[] result = {false};
        ABTestManager.getInstance().loadRemoteConfig(success -> result[0] = success);

        assertTrue(result[0]);
        assertTrue(ABTestManager.getInstance().isLoadedRemoteConfig());
        assertEquals("V2", ABTestManager.getInstance().getRemoteConfig("samsung_layout"));
        assertNull(ABTestManager.getInstance().getRemoteConfig("empty_key"));
        assertNull(ABTestManager.getInstance().getRemoteConfig("unknown_key"));
    }

    @Test
    public void fetchOnlyActivatesAfterTheFetch() {
        Map<String, String> console = new HashMap<>();
        console.put("subscription_period", "7");
        FirebaseRemoteConfig.getInstance().setFetchedValues(console);

        boolean[] result = {false};
        ABTestManager.getInstance().loadRemoteConfig(true, success -> result[0] = success);

        assertTrue(result[0]);
        assertEquals("7", ABTestManager.getInstance().getRemoteConfig("subscription_period"));
    }
}
