package com.lantatix.finead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvolor.talkingtranslator.activity.Screens;
import android.app.Activity;

import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Ads from the config server through the chain to the (stand-in) network: a placement loads, shows and pays out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FineADTest {

    private static Activity startWithConfig() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Boolean[] received = {null};
        FineAD.initialize(activity.getApplication(), isSuccess -> received[0] = isSuccess);
        Screens.waitFor(() -> received[0] != null);
        assertTrue("ad config loaded", received[0]);
        return activity;
    }

    private static FineADListener recorder(final List<String> events) {
        return new FineADListener.SimpleFineADListener() {
            @Override
            public void onADLoaded(FineADData data) { events.add("loaded:" + data.getPlatformCode()); }

            @Override
            public void onADFailed(FineADError error) { events.add("failed:" + error.getErrorCode()); }

            @Override
            public void onUserEarnedReward(String type) { events.add("reward"); }

            @Override
            public void onAdClosed() { events.add("closed"); }
        };
    }

    @Test
    public void bannerPlacementShowsInItsContainer() throws Exception {
        Activity activity = startWithConfig();
        FineADView container = new FineADView(activity);
        activity.setContentView(container);
        List<String> events = new ArrayList<>();
        new FineAD.Builder(activity)
                .setADRequest(new FineADRequest.Builder().setADPlacement("banner").setADSize(0).setADContainer(container).build())
                .build()
                .load(recorder(events));
        Screens.waitFor(() -> container.getChildCount() > 0);
        assertEquals("[loaded:ironsource]", events.toString());
    }

    @Test
    public void rewardedPlacementPaysRewardThenCloses() throws Exception {
        Activity activity = startWithConfig();
        List<String> events = new ArrayList<>();
        FineAD ad = new FineAD.Builder(activity)
                .setADRequest(new FineADRequest.Builder().setADPlacement("reward_video").build())
                .build();
        ad.load(recorder(events));
        Screens.waitFor(() -> events.contains("loaded:ironsource"));
        ad.show(activity, recorder(events));
        Screens.waitFor(() -> events.contains("closed"));
        assertEquals("[loaded:ironsource, reward, closed]", events.toString());
        // the ad-removal screen shows a second video after the first one closes
        ad.show(activity, recorder(events));
        Screens.waitFor(() -> events.size() == 5);
        assertEquals("[loaded:ironsource, reward, closed, reward, closed]", events.toString());
    }

    @Test
    public void paidUserGetsNoAds() throws Exception {
        Activity activity = startWithConfig();
        // what the keyboard's paid flag (PrefUtil.setFV) does to the ad SDK
        FineAD.setEnableAD(activity, false);
        try {
            FineADView container = new FineADView(activity);
            activity.setContentView(container);
            List<String> events = new ArrayList<>();
            new FineAD.Builder(activity)
                    .setADRequest(new FineADRequest.Builder().setADPlacement("banner").setADContainer(container).build())
                    .build()
                    .load(recorder(events));
            Screens.waitFor(() -> !events.isEmpty());
            assertEquals("[failed:999]", events.toString());
            assertEquals(0, container.getChildCount());
        } finally {
            FineAD.setEnableAD(activity, true);
        }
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
        assertEquals("[failed:1]", events.toString());
    }
}
