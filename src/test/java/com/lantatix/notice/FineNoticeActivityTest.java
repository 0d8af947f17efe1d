package com.lantatix.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.R;
import com.obdevan.keyboard.notice.AppNoticeManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.LocalServer;

/** The keyboard's "move to notices" action opens the notice list from the notice server; a click expands the notice's page. */
@RunWith(RobolectricTestRunner.class)
public class FineNoticeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void noticeActionListsTheServersNoticesAndAClickOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppNoticeManager.getInstance(app).handleClickAction("ACTION_MOVE_NOTICE"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FineNoticeActivity.class.getName(), started.getComponent().getClassName());

        FineNoticeActivity screen = Robolectric.buildActivity(FineNoticeActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.noticeList);
        for (int i = 0; i < 250 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Welcome", ((TextView) row.findViewById(R.id.noticeParentTitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.noticeParentNew).getVisibility());

        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.noticeChildContainer).getVisibility());
        WebView page = row.findViewById(R.id.noticeChildWebView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/notice/1"));
        assertTrue(new FineNoticeBoardManager(app).isReadNotice(1));
    }
}
