/*
 * Three of the tests enter through MenuRemoteClickActivity with the news action, wait until it
 * starts an activity, and build that intent into a CHubActivityV2. From there they drive real
 * views: tabs and a news list that fill after setup, a nested video list laid out by hand, and the
 * search box. Each click is checked through the next activity intent Robolectric records on the
 * application. The screens opened this way are then built from those intents to see what their web
 * views loaded. The popular-apps test enters instead through the keyboard's notification receiver.
 */
package com.lantatix.finechubsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.activity.MenuRemoteClickActivity;
import com.google.android.material.tabs.TabLayout;
import com.lantatix.finead.view.FineADView;
import com.obdevan.keyboard.activity.util.NotificationBroadcastReceiver;
import com.lantatix.finechubsdk.activity.CHubActivityV2;
import com.lantatix.finechubsdk.activity.CHubVideoActivity;
import com.lantatix.finechubsdk.adapter.CHubRecyclerAdapterV2;
import com.lantatix.finechubsdk.adapter.VideoDetailRecyclerAdapter;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.lantatix.finechubsdk.activity.RecommendAppActivity;
import com.lantatix.finechubsdk.view.AppNewsLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The news hub the app's news notification opens: initialized, it shows the server's categories and the home news; a
 * news opens in the web view with the banner below; a video of its video strip opens the video screen. The keyboard's popular-apps notification button lists the hub's app ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentsHubTest {

    @Test
    public void newsNotificationOpensTheHubWithCategoriesAndNewsAndOpensANews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getPendingIntent returns the intent the news notification would fire, and starting the
        // click activity with it is what launches the hub.
        Intent click = MenuRemoteClickActivity.getPendingIntent(app, "com.alvolor.talkingtranslator.news", null);
        Robolectric.buildActivity(MenuRemoteClickActivity.class, click).setup();
        // peek leaves the intent queued so the following get can take it, while get would consume
        // it.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(CHubActivityV2.class.getName(), hub.getComponent().getClassName());

        CHubActivityV2 activity = Robolectric.buildActivity(CHubActivityV2.class, hub).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabChubContainer);
        // Categories arrive after setup, so the test polls for all three tabs before reading the
        // text of the second one at index 1.
        Screens.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("IT", tabs.getTabAt(1).getText().toString());

        // A one-slot array lets the polling lambda keep the list it finds. The list can be
        // missing, or lack an adapter or items, until the content has loaded.
        RecyclerView[] list = {null};
        Screens.waitFor(() -> {
            list[0] = activity.findViewById(R.id.rv_chub);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // A null holder here would mean the first row was never bound.
        RecyclerView.ViewHolder row = list[0].findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();
        // The click starts the article screen, whose URL extra must be the first home news link.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CHubWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://news.example/home/1", started.getStringExtra(CHubWebViewActivity.INTENT_KEY_URL));

        // The article page loads the news link, with the hub's banner below it for an unpaid user.
        CHubWebViewActivity page = Robolectric.buildActivity(CHubWebViewActivity.class, started).setup().get();
        // The page's content root is expected to hold the web view at index 0 and the banner at
        // index 1, so the order of that layout is part of the check.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://news.example/home/1", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
        assertTrue(root.getChildAt(1) instanceof FineADView);
        // The banner counts as shown once an ad view has been added into it.
        Screens.waitFor(() -> ((FineADView) root.getChildAt(1)).getChildCount() > 0);
    }

    @Test
    public void aVideoOfTheHubsVideoStripOpensTheVideoScreenWithItFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = MenuRemoteClickActivity.getPendingIntent(app, "com.alvolor.talkingtranslator.news", null);
        Robolectric.buildActivity(MenuRemoteClickActivity.class, click).setup();
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        CHubActivityV2 activity = Robolectric.buildActivity(CHubActivityV2.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        RecyclerView[] list = {null};
        Screens.waitFor(() -> {
            list[0] = activity.findViewById(R.id.rv_chub);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 3;
        });
        // Walks forward to the first row of view type 4, the row the cast below treats as the
        // video strip holder.
        int row = 0;
        while (list[0].getAdapter().getItemViewType(row) != 4) row++;
        list[0].scrollToPosition(row);
        // Scrolling alone binds nothing here. The explicit measure and layout in a 1080 by 1920
        // frame run the layout pass that creates the strip's holder.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 1920);
        CHubRecyclerAdapterV2.VideoNewsViewHolder strip =
                (CHubRecyclerAdapterV2.VideoNewsViewHolder) list[0].findViewHolderForAdapterPosition(row);
        // The strip holds its own nested list, which needs its own layout pass (1080 by 400)
        // before its second item, at position 1, can be read and clicked.
        RecyclerView videos = strip.videoLayout.findViewById(R.id.rv_video);
        videos.measure(0, 0);
        videos.layout(0, 0, 1080, 400);
        assertEquals("home video 2", ((TextView) videos.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_title)).getText().toString());
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The video screen plays the chosen video first.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CHubVideoActivity.class.getName(), started.getComponent().getClassName());
        CHubVideoActivity screen = Robolectric.buildActivity(CHubVideoActivity.class, started).setup().get();
        // The video screen's content root is itself the list, and it is laid out again so that
        // position 0 gets bound.
        RecyclerView played = (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        played.measure(0, 0);
        played.layout(0, 0, 1080, 1920);
        VideoDetailRecyclerAdapter.VideoViewHolder first =
                (VideoDetailRecyclerAdapter.VideoViewHolder) played.findViewHolderForAdapterPosition(0);
        // The video clicked second in the strip comes first on the video screen, and its web view
        // loads that video's link.
        assertEquals("home video 2", first.titleView.getText().toString());
        assertEquals("https://news.example/home/video/2", shadowOf(first.webView).getLastLoadedUrl());
    }

    @Test
    public void aSearchInTheHubSearchesTheWholeQuery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = MenuRemoteClickActivity.getPendingIntent(app, "com.alvolor.talkingtranslator.news", null);
        Robolectric.buildActivity(MenuRemoteClickActivity.class, click).setup();
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        CHubActivityV2 activity = Robolectric.buildActivity(CHubActivityV2.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabChubContainer);
        Screens.waitFor(() -> tabs.getTabCount() == 3);
        ((EditText) activity.findViewById(R.id.chub_list_row_searchbar_et)).setText("AT&T");
        activity.findViewById(R.id.chub_list_row_search_btn).performClick();
        assertEquals("AT&T", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("q"));
    }

    @Test
    public void popularAppsNotificationListsTheAppAdsAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The keyboard's notification bar: its popular-apps button.
        new NotificationBroadcastReceiver().onReceive(app, new Intent("com.obdevan.keyboard.app")
                .putExtra("package_name", app.getPackageName()));
        Intent apps = shadowOf(app).getNextStartedActivity();
        assertEquals(RecommendAppActivity.class.getName(), apps.getComponent().getClassName());

        RecommendAppActivity activity = Robolectric.buildActivity(RecommendAppActivity.class, apps).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The app list is the first child of the screen's first container, and three children
        // means three app ads were shown.
        AppNewsLayout list = (AppNewsLayout) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        Screens.waitFor(() -> list.getChildCount() == 3);
        // In the second app row, child 1 is the text column and its first child holds the app's
        // name.
        ViewGroup texts = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1);
        assertEquals("Photo Diary", ((TextView) texts.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        // Clicking the second row starts an intent whose data is that app's link.
        assertEquals("https://apps.example/2", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
