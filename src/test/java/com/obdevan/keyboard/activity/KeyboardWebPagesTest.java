/*
 * Drives the keyboard's web-page screens end to end under Robolectric with a paused main looper,
 * so each test polls with Screens.waitFor until background work lands. Settings and the theme
 * store are brought up through KeyboardInstallTest's helpers. The next activity each screen starts
 * is read from the application's shadow and started in turn. Dynamic links are built as an outer
 * link whose actionUrl query parameter carries an inner designkbd action URI. The tests then check
 * a web view's last loaded URL, the picked colour theme, the value a coroutine continuation
 * receives, or a view's typeface.
 */
package com.obdevan.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.activity.Screens;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.fragment.KbdThemeColorFragment;
import com.obdevan.keyboard.activity.util.DynamicLinkReceiver;
import com.obdevan.keyboard.keyboard.Ime;
import com.obdevan.keyboard.keyboard.config.RemoteConfigLoader;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.obdevan.keyboard.keyboard.data.ThemeLinkData;
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The keyboard's web pages: the settings' FAQ row opens the FAQ page the keyboard's configuration links to; a dynamic link to an event page, opened in the theme store, shows the page (a page of
 * the local server) in the event web view under the link's title; a shared colour theme's link picks that theme in the
 * store's colour tab; a link without an action gives no theme; a photo theme shared from the store whose picture is gone
 * ends its progress. The font page lists the font server's fonts; one
 * downloaded becomes the keyboard's font, on the keys and on the voice panel.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeyboardWebPagesTest {

    /**
     * Looks a view id up by its resource name in the activity's package; the platform returns 0
     * for an unknown name, so a misspelt name surfaces as a failed lookup, not as an exception
     * here.
     */
    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void theFaqRowOfTheSettingsOpensTheServersFaqPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardInstallTest.kbdApi(app).isRunning(); // the app's check starts the keyboard SDK, which loads its configuration
        // The settings screen is asked for only after the remote configuration has arrived,
        // because the FAQ row's page address is read from that configuration.
        Screens.waitFor(() -> RemoteConfigLoader.hasRemoteConfigData(app));
        KeyboardInstallTest.kbdApi(app).showKeyboardSettings();
        // showKeyboardSettings only records an intent with the shadow; KeyboardInstallTest.start
        // then builds the settings screen from it.
        Activity settings = KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        // The row is found by its visible title, the FAQ string resource, and clicked as a tap
        // would click it.
        KeyboardSettingsTest.row(settings.getWindow().getDecorView(), app.getString(com.alvolor.talkingtranslator.R.string.libkbd_setting_item_faq)).performClick();
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals(FaqWebviewActivity.class, KeyboardInstallTest.classOf(faq));
        Activity page = KeyboardInstallTest.start(faq);
        // The system property server.url names the test server, so the page expected is that
        // server's /faq path.
        assertEquals(System.getProperty("server.url") + "/faq", shadowOf((WebView) page.findViewById(id(page, "webview"))).getLastLoadedUrl());
    }

    @Test
    public void aDynamicLinkToAnEventPageOpensItInTheWebView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = System.getProperty("server.url") + "/faq";
        // appendQueryParameter percent-encodes url and title, and then the whole inner URI again
        // as the outer actionUrl value, so the nested address survives both levels of parsing.
        Uri action = Uri.parse("designkbd://event/link").buildUpon().appendQueryParameter("url", page)
                .appendQueryParameter("title", "Keyboard event").build();
        Uri link = Uri.parse("https://link.example/").buildUpon().appendQueryParameter("actionUrl", action.toString()).build();
        // The explicit component sends the VIEW link straight to the theme store, as a tapped link
        // would open it there.
        KeyboardInstallTest.start(new Intent(Intent.ACTION_VIEW, link, app, KbdThemeSelectActivityV2.class));

        // A one-slot array lets the lambda hand back what it found, since locals captured by a
        // lambda must be effectively final.
        Intent[] next = {null};
        Screens.waitFor(() -> { // the link is resolved off the main thread
            // Each poll drains every activity started so far and keeps the web view one, so other
            // screens started along the way neither block the wait nor hide the page.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (WebviewActivity.class.getName().equals(started.getComponent().getClassName())) next[0] = started;
            }
            return next[0] != null;
        });
        Activity event = KeyboardInstallTest.start(next[0]);
        assertEquals(page, shadowOf((WebView) event.findViewById(id(event, "webview"))).getLastLoadedUrl());
        assertEquals("Keyboard event", ((TextView) event.findViewById(id(event, "tvWebviewTitle"))).getText().toString());
    }

    @Test
    public void aSharedColourThemesLinkPicksThatThemeInTheColourTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The id the link names is the colour factory's index for argument 3, kept as text because
        // the link carries it as text and the selected theme's index is read as a string.
        String themeId = String.valueOf(ColorThemeFactory.getIndex(app, 3));
        Uri action = Uri.parse("designkbd://theme/apply").buildUpon().appendQueryParameter("themeType", "COLOR")
                .appendQueryParameter("themeid", themeId).build();
        Uri link = Uri.parse("https://link.example/").buildUpon().appendQueryParameter("actionUrl", action.toString()).build();
        KbdThemeSelectActivityV2 store = (KbdThemeSelectActivityV2) KeyboardInstallTest.start(new Intent(Intent.ACTION_VIEW, link, app, KbdThemeSelectActivityV2.class));

        String[] picked = {null};
        Screens.waitFor(() -> { // the link is resolved off the main thread
            // The store may not yet have switched to the colour tab, or its list may not exist
            // yet; either way this poll returns false and waitFor tries again.
            Fragment tab = store.getSupportFragmentManager().findFragmentById(id(store, "tab_content"));
            RecyclerView colours = store.findViewById(ViewIds.themeColorList);
            if (!(tab instanceof KbdThemeColorFragment) || colours == null) return false;
            // Measuring and laying the list out on every poll makes the RecyclerView bind item
            // views inside a screen-sized 1080 by 1920 box.
            colours.measure(0, 0);
            colours.layout(0, 0, 1080, 1920);
            // A RuntimeException here, from the call or from the cast, is read as nothing picked
            // yet and ends this poll with a mismatch.
            try {
                picked[0] = ((KbdThemeStyle) ((KbdThemeColorFragment) tab).getSelectedTheme()).index;
            } catch (RuntimeException nothingPickedYet) {
            }
            // The poll ends only when the selected theme's index equals the one the link carried;
            // any other theme keeps waitFor polling.
            return themeId.equals(picked[0]);
        });
    }

    @Test
    public void aDynamicLinkWithoutAnActionGivesNoTheme() {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] answered = {false};
        // handleDynamicLinks is a Kotlin suspend function, so from Java it takes a Continuation as
        // its last argument and reports its value through resumeWith. The link here has no
        // actionUrl parameter.
        DynamicLinkReceiver.Companion.handleDynamicLinks(app, new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/")),
                new Continuation<ThemeLinkData>() {
                    @Override
                    public CoroutineContext getContext() {
                        // An empty context gives the coroutine no dispatcher of its own.
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(Object result) {
                        // Only a null value sets the flag: a failed Result reaches resumeWith as a
                        // non-null object and leaves it false.
                        answered[0] = result == null;
                    }
                });
        Screens.waitFor(() -> answered[0]); // the theme store, waiting on it, goes on with no theme
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded for real
    public void sharingAPhotoThemeWhosePictureIsGoneEndsItsProgress() {
        Application app = RuntimeEnvironment.getApplication();
        // The store is started plainly, without a link, and left to settle before the listener is
        // set, so its own start-up views are not counted.
        Activity store = KeyboardInstallTest.start(new Intent(app, KbdThemeSelectActivityV2.class));
        Screens.settle();
        // The listener sees only direct children of the content view, which is where the progress
        // over the store is expected to be added and removed.
        boolean[] shown = {false, false}; // the progress over the store, then its end
        ((ViewGroup) store.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown[0] = true;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // A removal counts only after an addition, so the wait below needs a view to
                // appear first and then go.
                shown[1] = shown[0];
            }
        });
        // The file is only named, never written, so the picture the theme names is absent when the
        // store reaches for it.
        File gone = new File(app.getFilesDir(), "photo.png"); // the theme's picture, deleted since
        PhotoCropData crop = new PhotoCropData();
        crop.originalUri = "content://media/external/images/media/7";
        crop.setRectF(new RectF(0, 0, 100, 100));
        // The same missing file is passed for both file arguments and its file URI as the image
        // address, so every copy of the picture the item names is absent.
        ThemeHistoryItem photo = ThemeHistoryItem.createPhotoThemeHistory("photo", gone, gone, Uri.fromFile(gone).toString(), crop);
        // setPackage limits the broadcast to this app; the theme travels as the history item's
        // JSON in the extra.
        store.sendBroadcast(new Intent(DynamicLinkReceiver.ACTION_SHARE_THEME).setPackage(app.getPackageName())
                .putExtra(DynamicLinkReceiver.EXTRA_THEME_HISTORY, photo.toJsonString()));
        Screens.waitFor(() -> shown[1]);
    }

    @Test
    public void aFontOfTheFontServerIsDownloadedAndBecomesTheKeyboardsFont() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The font manager is a process-wide singleton; clearing it makes getInstance below build
        // a new one on this test's application.
        KBDFontManager.instance = null; // keeps the first test's app
        FontTypeActivity.startActivity(app); // as the keyboard's menu opens it
        // FontTypeActivity.startActivity only records an intent with the shadow, which is picked
        // up here to bring the font page up.
        Activity page = KeyboardInstallTest.start(shadowOf(app).getNextStartedActivity());
        RecyclerView list = page.findViewById(id(page, "rv_list"));
        View[] download = {null};
        Screens.waitFor(() -> { // the list comes from the server
            list.measure(0, 0);
            // The list is measured and laid out on each poll so rows that have arrived get item
            // views; the tall 1000 by 3000 box lets several rows bind at once.
            list.layout(0, 0, 1000, 3000);
            for (int r = 0; r < list.getChildCount(); r++) {
                View button = list.getChildAt(r).findViewById(id(page, "iv_download"));
                // Hidden buttons are skipped, and of the visible ones the last found is kept for
                // the click.
                if (button != null && button.getVisibility() == View.VISIBLE) download[0] = button;
            }
            return download[0] != null;
        });
        download[0].performClick();
        KBDFontManager fonts = KBDFontManager.getInstance(app);
        // The download runs in the background; a current font id of -1 is taken as no font chosen
        // yet, and 7 is the id the test expects for the font clicked.
        Screens.waitFor(() -> fonts.getCurrentFont().id != -1);
        assertEquals(7, fonts.getCurrentFont().id);

        // A new Ime service's input view is built after the switch; the ids are looked up in the
        // same package, so the page's id helper resolves them too.
        View input = Robolectric.buildService(Ime.class).create().get().onCreateInputView();
        TextView close = input.findViewById(id(page, "inc_voicerec")).findViewById(id(page, "btn_close"));
        // The voice panel's close button must carry the very typeface the manager serves as
        // current.
        assertEquals(fonts.getCurrentTypface(), close.getTypeface());
    }
}
