/*
 * Most tests first initialize the ad SDK on a fresh Robolectric activity and block until the init
 * callback reports success. They then build a request for a named placement and record the
 * listener's callbacks as strings. The whole event sequence is compared in one equals against the
 * list's toString. The paid-user test turns the global ad flag off and restores it in finally. The
 * last test skips SDK init and only checks that a CloseFragment keeps its placement when the
 * activity is recreated.
 */
package com.lantatix.finead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Activity;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.fragment.CloseFragment;
import com.lantatix.finead.view.FineADPlacer;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.FineADView;
import com.jalvano.feature.util.FineADRequestManager;
import com.jalvano.feature.util.AsyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The ad SDK's own rules over its placements: a paid user gets no ads, and a placement the configuration lacks fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FineADTest {

    /**
     * The Boolean array is a holder the lambda can write to. Null means the callback has not run
     * yet, which is what the wait polls for, and a false result then fails the assertion.
     */
    private static Activity startWithConfig() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Boolean[] received = {null};
        FineAD.initialize(activity.getApplication(), isSuccess -> received[0] = isSuccess);
        Screens.waitFor(() -> received[0] != null);
        assertTrue("ad config loaded", received[0]);
        return activity;
    }

    /**
     * Only loaded and failed callbacks are recorded, as "loaded:" plus the platform code or
     * "failed:" plus the error code.
     */
    private static FineADListener recorder(final List<String> events) {
        return new FineADListener.SimpleFineADListener() {
            @Override
            public void onADLoaded(FineADData data) { events.add("loaded:" + data.getPlatformCode()); }

            @Override
            public void onADFailed(FineADError error) { events.add("failed:" + error.getErrorCode()); }
        };
    }

    @Test
    public void paidUserGetsNoAds() throws Exception {
        Activity activity = startWithConfig();
        // what the keyboard's paid flag (PrefUtil.setFV) does to the ad SDK
        FineAD.setEnableAD(activity, false);
        // Restored in finally, so a failing assertion still leaves ads enabled for the tests that
        // follow.
        try {
            FineADView container = new FineADView(activity);
            activity.setContentView(container);
            List<String> events = new ArrayList<>();
            new FineAD.Builder(activity)
                    .setADRequest(new FineADRequest.Builder().setADPlacement("banner").setADContainer(container).build())
                    .build()
                    .load(recorder(events));
            Screens.waitFor(() -> !events.isEmpty());
            // Exactly one event is expected: a failure with code 999 and no load.
            assertEquals("[failed:999]", events.toString());
            // No ad view was placed into the container.
            assertEquals(0, container.getChildCount());
        } finally {
            FineAD.setEnableAD(activity, true);
        }
    }

    @Test
    public void theThemeScreensBannerViewShowsTheLoadedAd() throws Exception {
        Activity activity = startWithConfig();
        FineADView banner = AsyncManager.getBannerView(activity);
        activity.setContentView(banner);
        // Passes once the banner view holds at least one child view.
        Screens.waitFor(() -> banner.getChildCount() > 0);
    }

    @Test
    public void aListAdRowBoundAgainIntoAnotherHolderIsNotLeftEmpty() throws Exception {
        Activity activity = startWithConfig();
        FineADPlacer placer = new FineADPlacer.Builder(activity) // as the memo list builds it
                .setFineADRecyclerLoader(new FineADRecyclerLoader.Builder(activity).setFineADRequest(FineADRequestManager.getBannerFineADRequest(activity)).build())
                .setTermADCount(10, true)
                .build();
        // Two separate holders stand for one recycled row. The second bind for the same position
        // must still leave exactly one FineADView in the new holder.
        FrameLayout first = new FrameLayout(activity), second = new FrameLayout(activity);
        placer.bindAdView(9, first); // the placeholder, while its ad is fetched
        placer.bindAdView(9, second); // the row scrolled away and back into another holder
        assertEquals(1, second.getChildCount());
        assertTrue(second.getChildAt(0) instanceof FineADView);
    }

    @Test
    public void placementWithoutConfigFails() throws Exception {
        Activity activity = startWithConfig();
        List<String> events = new ArrayList<>();
        new FineAD.Builder(activity)
                .setADRequest(new FineADRequest.Builder().setADPlacement("nowhere").build())
                .build()
                .load(recorder(events));
        Screens.waitFor(() -> !events.isEmpty());
        // A placement name the loaded configuration lacks yields a single failure with code 1.
        assertEquals("[failed:1]", events.toString());
    }

    @Test
    public void closeScreenComesBackWithItsPlacementAfterARotation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so it is already in the manager when
        // recreate runs.
        controller.get().getSupportFragmentManager().beginTransaction().add(new CloseFragment("close"), "ad").commitNow();
        // recreate destroys and rebuilds the activity, so the fragment found by tag afterwards is
        // the restored instance.
        controller.recreate();
        CloseFragment restored = (CloseFragment) controller.get().getSupportFragmentManager().findFragmentByTag("ad");
        // The placement reads "close" only if the fragment kept its constructor argument across
        // recreation.
        assertEquals("close", restored.mPlacement);
    }
}
