package com.lantatix.finetranslationsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;

import com.lantatix.finetranslationsdk.listener.FineTranslateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The translation SDK as the app calls it: a phrase from the free endpoint, then the same phrase from the cache. */
@RunWith(RobolectricTestRunner.class)
public class FineTranslateManagerTest {

    @Test
    public void phraseIsTranslatedOnceThenAnsweredFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> results = new ArrayList<>();
        FineTranslateListener listener = (code, org, data) -> results.add(code + ":" + org + ":" + data.trans);

        FineTranslateManager.getInstance(app).doTranslation(null, FineTranslateManager.CACHING, "en", "es", "water please", listener);
        assertTrue(results.isEmpty());
        Screens.waitFor(() -> !results.isEmpty());
        assertEquals(FineTranslateListener.RESULT_SUCCESS + ":Water please:agua por favor", results.get(0));

        // The cached answer comes back at once, before any request could.
        results.clear();
        FineTranslateManager.getInstance(app).doTranslation(null, FineTranslateManager.CACHING, "en", "es", "water please", listener);
        assertEquals(FineTranslateListener.RESULT_SUCCESS + ":Water please:agua por favor", results.get(0));
    }
}
