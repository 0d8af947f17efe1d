package com.lantatix.finechubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.activity.MenuRemoteClickActivity;
import com.google.android.material.tabs.TabLayout;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finechubsdk.activity.CHubActivityV2;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The news hub the app's news notification opens: initialized, it shows the server's categories and the home news; a news opens in the web view with the banner below. */
@RunWith(RobolectricTestRunner.class)
public class ContentsHubTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void newsNotificationOpensTheHubWithCategoriesAndNewsAndOpensANews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = MenuRemoteClickActivity.getPendingIntent(app, "com.alvolor.talkingtranslator.news", null);
        Robolectric.buildActivity(MenuRemoteClickActivity.class, click).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(CHubActivityV2.class.getName(), hub.getComponent().getClassName());

        CHubActivityV2 activity = Robolectric.buildActivity(CHubActivityV2.class, hub).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabChubContainer);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("IT", tabs.getTabAt(1).getText().toString());

        RecyclerView[] list = {null};
        waitFor(() -> {
            list[0] = activity.findViewById(R.id.rv_chub);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        RecyclerView.ViewHolder row = list[0].findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CHubWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://news.example/home/1", started.getStringExtra(CHubWebViewActivity.INTENT_KEY_URL));

        // The article page loads the news link, with the hub's banner below it for an unpaid user.
        CHubWebViewActivity page = Robolectric.buildActivity(CHubWebViewActivity.class, started).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://news.example/home/1", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
        assertTrue(root.getChildAt(1) instanceof FineADView);
        waitFor(() -> ((FineADView) root.getChildAt(1)).getChildCount() > 0);
    }
}
