package com.lantatix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.BillingThemeResources;
import com.alvolor.talkingtranslator.util.SubscriptionPeriodManager;
import com.google.firebase.remoteconfig.RemoteConfigConsole;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Remote config: loaded at the app's start and read by the app's switches and prices; the fetch-only load activates what it fetched. */
@RunWith(RobolectricTestRunner.class)
public class ABTestManagerTest {

    /** What the remote config console holds; the app loads it at its start. */
    private static final Map<String, String> console = new HashMap<>();

    @BeforeClass
    public static void console() {
        console.put("price_kr", "premium");
        console.put("api_test_experiment", "true");
        console.put("analytics_event_v2", "");
        RemoteConfigConsole.set(console);
    }

    @Test
    public void startLoadsTheValuesTheAppReads() {
        assertTrue(ABTestManager.getInstance().isLoadedRemoteConfig());
        assertEquals(BillingThemeResources.billing_subs_premium, SubscriptionPeriodManager.Companion.getSubscriptionResId());
        com.alvolor.talkingtranslator.util.ABTestManager app =
                new com.alvolor.talkingtranslator.util.ABTestManager(RuntimeEnvironment.getApplication());
        assertTrue(app.isApiTestExperiment());
        // An empty value counts as no value: the switch stays off.
        assertFalse(app.getSupportsAnalyticsEventV2());
        assertNull(ABTestManager.getInstance().getRemoteConfig("analytics_event_v2"));
    }

    @Test
    public void fetchOnlyActivatesAfterTheFetch() {
        console.put("subscription_period", "7");
        RemoteConfigConsole.set(console);

        boolean[] result = {false};
        ABTestManager.getInstance().loadRemoteConfig(true, success -> result[0] = success);

        assertTrue(result[0]);
        assertEquals("7", ABTestManager.getInstance().getRemoteConfig("subscription_period"));
    }
}
