package com.lantatix.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.R;
import com.obdevan.keyboard.notice.AppNoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard's "move to notices" action opens the notice list from the notice server; a click expands the notice's page, whose links open in the notice page screen. */
@RunWith(RobolectricTestRunner.class)
public class FineNoticeActivityTest {

    @Test
    public void noticeActionListsTheServersNoticesAndAClickOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // handleClickAction returns true when it handled the action, which here means it started
        // the notice list screen.
        assertTrue(AppNoticeManager.getInstance(app).handleClickAction("ACTION_MOVE_NOTICE"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FineNoticeActivity.class.getName(), started.getComponent().getClassName());

        FineNoticeActivity screen = Robolectric.buildActivity(FineNoticeActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.noticeList);
        // The list fills after setup, so the test waits for the first holder before reading any
        // row.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Welcome", ((TextView) row.findViewById(R.id.noticeParentTitle)).getText().toString());
        // The newer notice shows its new marker while the older one at position 1 hides it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.noticeParentNew).getVisibility());
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("New themes", ((TextView) older.findViewById(R.id.noticeParentTitle)).getText().toString());
        assertEquals(View.GONE, older.findViewById(R.id.noticeParentNew).getVisibility());

        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.noticeChildContainer).getVisibility());
        WebView page = row.findViewById(R.id.noticeChildWebView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/notice/1"));
        // A fresh board manager sees notice 1 as read, so opening the row stored its read state.
        assertTrue(new FineNoticeBoardManager(app).isReadNotice(1));

        // The page opens a window on an app:// link: that notice page opens in its own screen.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        // WebViewTransport is an inner class and must be made on the page. onCreateWindow is
        // expected to set the new WebView on it, which getWebView then returns.
        WebView.WebViewTransport transport = page.new WebViewTransport();
        message.obj = transport;
        shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, message);
        WebView window = transport.getWebView();
        // The wanted page is URL-encoded into the url parameter, and the started screen must load
        // it decoded, as the assertion below compares.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "app://open?url=" + Uri.encode("http://127.0.0.1/notice/1/more"));
        FineNoticeWebActivity more = Robolectric.buildActivity(FineNoticeWebActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("http://127.0.0.1/notice/1/more", shadowOf((WebView) more.findViewById(R.id.noticeWebView)).getLastLoadedUrl());
        // The screen's title bar shows the app's notice string.
        assertEquals(app.getString(R.string.finecommon_notice), ((TextView) more.findViewById(R.id.actionbarTitle)).getText().toString());
    }
}
