/*
 * Drives the keyboard theme store from the photo tab to the recommend screen and on to the crop
 * screen, building each next activity from the intent the previous one started. The second test
 * opens the recommend screen directly, recreates it, and checks that tab_content holds one child.
 * first and photos lay a RecyclerView out at a fixed size so its rows exist. They then find views
 * by resource name through id, which resolves ids at run time.
 */
package com.jalvano.feature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.KbdThemePhotoCropActivity;
import com.obdevan.keyboard.activity.KbdThemeRecommendActivity;
import com.obdevan.keyboard.activity.KbdThemeSelectActivityV2;
import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.keyboard.Ime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The store's "more" recommended photos open the recommend screen with the theme server's photos; one chosen goes to the crop screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ThemePhotoRecommendActivityTest {

    @Test
    public void moreRecommendedPhotosListTheServersAndAChosenOneIsCropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the app's Ime as the default input method in secure settings before the keyboard is
        // installed and the store opened.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + Ime.class.getName());
        // A device with room for the downloaded photo.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100_000, 100_000, 100_000);
        // installKeyboard starts the store activity. Its intent is taken from the shadow app and
        // used to build the store, and setup runs that activity through to resume.
        KbdAPI.getInstance(app).installKeyboard();
        KbdThemeSelectActivityV2 store = Robolectric.buildActivity(KbdThemeSelectActivityV2.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        store.findViewById(id(app, "tab_0")).performClick();

        View[] more = {null};
        // Polls because the list fills asynchronously; the found view is kept in a one-element
        // array because a lambda cannot assign a local variable.
        Screens.waitFor(() -> (more[0] = first(store.findViewById(id(app, "listview")), "tv_photo_recommend_more")) != null);
        more[0].performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(KbdThemeRecommendActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1006, open.getIntExtra(ThemePhotoRecommendActivity.EXTRA_RECOMMEND_TYPE, 0));

        // The photo tab had the server's first 3; the recommend screen asks for its own list (6 stills).
        Activity recommend = Robolectric.buildActivity(KbdThemeRecommendActivity.class, open).setup().get();
        List<View> photos = new ArrayList<>();
        // The list is cleared on each poll so a partial pass leaves no duplicates; the wait ends
        // once at least six photos are shown.
        Screens.waitFor(() -> {
            photos.clear();
            photos.addAll(photos(recommend.findViewById(id(app, "listview"))));
            return photos.size() >= 6;
        });
        assertEquals(6, photos.size());

        // Index 4 is the fifth photo, which the crop assertion below expects to be
        // recommend-still-5.
        photos.get(4).performClick();
        Intent[] started = {null};
        // The crop screen starts only after the photo file exists, so this polls for the started
        // intent instead of reading it once.
        Screens.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent crop = started[0];
        assertEquals(KbdThemePhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getStringExtra("EXTRA_IMAGE_FROM_URI").endsWith("/themeImage/recommend-still-5.bmp"));
        File downloaded = new File(Uri.parse(crop.getStringExtra("EXTRA_IMAGE_URI")).getPath());
        assertTrue(downloaded.length() > 0);
    }

    @Test
    public void theRecommendScreenTurnedShowsOneListOfTheServersPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, KbdThemeRecommendActivity.class).putExtra(ThemePhotoRecommendActivity.EXTRA_RECOMMEND_TYPE, 1006);
        ActivityController<KbdThemeRecommendActivity> recommend = Robolectric.buildActivity(KbdThemeRecommendActivity.class, open).setup();
        // recreate destroys and rebuilds the activity as a rotation would; the check below then
        // expects a single child in tab_content.
        recommend.recreate(); // the phone is turned
        Screens.waitFor(() -> photos(recommend.get().findViewById(id(app, "listview"))).size() >= 6);
        assertEquals(1, ((ViewGroup) recommend.get().findViewById(id(app, "tab_content"))).getChildCount());
    }

    /** Lays the list out and gives the first shown view of that id name in its rows. */
    private static View first(RecyclerView list, String name) {
        // measure(0, 0) followed by layout at 1080 by 1920 makes the RecyclerView attach its rows,
        // so getChildCount counts only the rows that fit that size.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id(list.getContext(), name));
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }

    /** The photos shown (clickable) in the list's rows, in order. */
    private static List<View> photos(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<View> photos = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row has up to three photo slots, iv_def_photo_1 to iv_def_photo_3. Hidden or
            // non-clickable slots are skipped, so a row showing two photos adds two.
            for (int c = 1; c <= 3; c++) {
                View v = list.getChildAt(i).findViewById(id(list.getContext(), "iv_def_photo_" + c));
                if (v != null && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) photos.add(v);
            }
        }
        return photos;
    }

    private static int id(android.content.Context c, String name) {
        // getIdentifier returns 0 when no id has that name.
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }
}
