/*
 * Robolectric tests of where ads appear, for an unpaid and a paid user. Each screen is opened
 * through StartApp.launch, and an ad counts as shown once its FineADView holds a child view.
 * AppPreferences holds the shared state (paid flag, ads removed, rewarded-video count), which the
 * tests set, assert and then reset after each test. Where a started intent must be checked, the
 * test reads it from the starting activity's shadow and then launches that screen itself. In most
 * tests the drawer is opened first, which loads the ad config that the later screens use.
 */
package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.lantatix.finead.view.FineADView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Ads show in their placements for an unpaid user; two rewarded videos remove them; a paid user gets none. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdPlacementsTest {
    /**
     * Resets all three preferences that the tests change, whichever test ran.
     */
    @After
    public void unpaid() {
        // AppPreferences outlives a test: leave an unpaid user with ads
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setFullVersion(false);
        prefs.setRemoveAD(false);
        // Undoes the count of 1 that the resume test stores.
        prefs.initShowVideoADCount();
    }

    /** Opens the side drawer of the start screen; it loads the ad config and its banner. */
    private static Activity start;

    /**
     * Keeps the launched screen in start so the paid-user test can use it as a host for
     * WideADActivity; the latest dialog after the navigation tap is the drawer.
     */
    private static Dialog openDrawer() throws Exception {
        start = StartApp.launch("", "");
        start.findViewById(R.id.iv_navigation).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Matches each DrawerMenuModel title against the resource string rather than fixed text, so
     * the check holds in any locale.
     */
    private static boolean hasPremiumEntry(Dialog drawer) {
        ListView menu = drawer.findViewById(R.id.lv_drawer);
        String premium = drawer.getContext().getString(R.string.str_upgrade_premium_title);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (premium.equals(((com.alvolor.talkingtranslator.model.DrawerMenuModel) menu.getAdapter().getItem(i)).getTitle())) return true;
        }
        return false;
    }

    @Test
    public void drawerBannerAndWideAdShowThenTwoRewardedVideosRemoveTheAds() throws Exception {
        Dialog drawer = openDrawer();
        FineADView banner = drawer.findViewById(R.id.fine_adview_banner);
        // Waits until the drawer banner's FineADView has a child.
        Screens.waitFor(() -> banner.getChildCount() > 0);
        assertTrue(hasPremiumEntry(drawer));

        // This screen serves only as a host for the static starter; its shadow records the intent
        // the starter sends.
        Activity host = StartApp.launch(".activity.SubscriptionActivity", "");
        WideADActivity.startActivity(host);
        assertEquals(WideADActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Robolectric does not open the recorded intent, so the test launches the wide-ad screen
        // itself.
        Activity wide = StartApp.launch(".activity.WideADActivity", "");
        FineADView wideAd = wide.findViewById(R.id.fine_adview_wide_banner);
        Screens.waitFor(() -> wideAd.getChildCount() > 0);
        wide.findViewById(R.id.fine_remove_ad).performClick();
        assertEquals(RemoveADActivity.class.getName(), Shadows.shadowOf(wide).getNextStartedActivity().getComponent().getClassName());

        Activity remove = StartApp.launch(".activity.RemoveADActivity", "");
        TextView explain = remove.findViewById(R.id.tv_remove_ad_explain);
        // The wording of the screen that offers removal for two rewarded videos.
        assertEquals("Watch 2 videos to remove ads for 60 minutes.", explain.getText().toString());
        remove.findViewById(R.id.tv_remove_ad_for_video).performClick();
        // the first video pays its reward and closes, the screen shows the second one, then the ads are removed
        Screens.waitFor(remove::isFinishing);
        AppPreferences prefs = AppPreferences.getInstance(remove);
        assertFalse(prefs.isShowAD());
        // The rewarded-video count goes back to 0 once the ads are removed.
        assertEquals(0, prefs.getShowVideoADCount());
        WideADActivity.startActivity(host);
        // With ads removed, the starter opens nothing.
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void removeAdScreenGoesOnFromARewardedViewItWasLeftAt() throws Exception {
        openDrawer();
        // A count of 1 stands for one video already watched, so the screen shows "1 / 2" and one
        // more video finishes it.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowVideoADCount(1);
        Activity remove = StartApp.launch(".activity.RemoveADActivity", "");
        assertEquals("1 / 2", ((TextView) remove.findViewById(R.id.tv_remove_ad_show_count)).getText().toString());
        remove.findViewById(R.id.tv_remove_ad_for_video).performClick();
        Screens.waitFor(remove::isFinishing);
        assertFalse(AppPreferences.getInstance(remove).isShowAD());
    }

    @Test
    public void paidUserGetsNoAdsAndNoPremiumOffer() throws Exception {
        // only a test sets paid: the billing stand-in answers unpaid
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setFullVersion(true);
        Dialog drawer = openDrawer();
        // A paid user's banner never gets a child view.
        assertEquals(0, ((FineADView) drawer.findViewById(R.id.fine_adview_banner)).getChildCount());
        assertFalse(hasPremiumEntry(drawer));
        WideADActivity.startActivity(start);
        assertNull(Shadows.shadowOf(start).getNextStartedActivity());
        // The remove-ad screen finishes straight away for a paid user.
        assertTrue(StartApp.launch(".activity.RemoveADActivity", "").isFinishing());
        // The paid flag is still set after every screen above.
        assertTrue(AppPreferences.getInstance(start).isFullVersion());
    }

    @Test
    public void interpretingScreenHoldsTheBanner() throws Exception {
        // Makes the launcher open the interpreting screen instead of the one used last.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setLastActivity("INTERPRETING_ACTIVITY");
        Activity interpreting = StartApp.launch("", "");
        assertEquals(InterpretingActivity.class, interpreting.getClass());
        FineADView banner = interpreting.findViewById(R.id.fine_adview_banner);
        Screens.waitFor(() -> banner.getChildCount() > 0);
    }
}
