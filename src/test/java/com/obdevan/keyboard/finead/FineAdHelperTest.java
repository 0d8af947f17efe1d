/*
 * Checks pieces of the ad layer one at a time on the Robolectric application: the FineAdHelper
 * prevent window, the CoreManager list of recent keyword ads, the RKADOrder serving order and the
 * RKADDB reading of a server configuration. The tests keep no state of their own between them;
 * CoreManager is fetched through getInstance, and RKADDB is given a path under the app's files
 * directory. Each expected value is written out in the assertion, so the cases read as worked
 * examples of each rule.
 */
package com.obdevan.keyboard.finead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.core.finead.realtime.RKADDB;
import com.obdevan.keyboard.core.finead.realtime.RKADOrder;
import com.obdevan.keyboard.core.finead.realtime.data.RKADResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's ads (the theme store's ad rows among them) are held back only inside a prevent window that was set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FineAdHelperTest {

    @Test
    public void appAdsAreHeldBackOnlyInsideASetPreventWindow() {
        FineAdHelper helper = new FineAdHelper(RuntimeEnvironment.getApplication());
        // With no window set, no call holds the ads back, while the clock ticks on through the calls.
        int heldBack = 0;
        // The loop spins on the real clock for 200 ms, making many calls while time moves, and
        // counts any call that reports ads held back before a window is set.
        for (long started = System.currentTimeMillis(); System.currentTimeMillis() - started < 200; ) {
            if (helper.isPreventApplicationAd()) heldBack++;
        }
        assertEquals(0, heldBack);
        // A 60 000 ms window set just before the check puts the very next call inside it.
        helper.addPreventAdTime(60_000L);
        assertTrue(helper.isPreventApplicationAd());
    }

    @Test
    public void reAddingAStoredKeywordAdMovesItLastAndKeepsTheOtherNine() {
        CoreManager core = CoreManager.getInstance(RuntimeEnvironment.getApplication());
        // Ten ads k0 to k9 fill the list; re-adding k5 then drops its old entry and appends it, so
        // the list stays at ten with k5 last instead of holding it twice.
        for (int i = 0; i < 10; i++) core.addLastKeywordAD(keywordAd("k" + i));
        core.addLastKeywordAD(keywordAd("k5"));
        List<String> keywords = new ArrayList<>();
        for (Object ad : core.getLastKeywordADList()) keywords.add(((RKADResponse) ad).keyword);
        assertEquals(Arrays.asList("k0", "k1", "k2", "k3", "k4", "k6", "k7", "k8", "k9", "k5"), keywords);
    }

    @Test
    public void keywordAdOrderServesOnlyConfiguredPlatformsWhenTheFrontOneIsNotAmongThem() {
        RKADOrder order = new RKADOrder();
        // Each call pairs a platform with a number; the expected order 2, 1, 3 follows those
        // numbers from highest to lowest, 50, 30, 20, while platform 4, added with 0 and passed to
        // makeOrder, is never served.
        order.addOrder(1, 30);
        order.addOrder(2, 50);
        order.addOrder(3, 20);
        order.addOrder(4, 0);
        order.makeOrder(4);
        List<Integer> served = new ArrayList<>();
        // size() is read afresh on each turn, and the expected list of three shows it counts only
        // the served entries.
        for (int i = 0; i < order.size(); i++) served.add(order.getNextPlatform());
        assertEquals(Arrays.asList(2, 1, 3), served);
    }

    @Test
    public void appCategoriesAfterOneMissingAFieldAreStillStored() throws Exception {
        RKADDB db = new RKADDB(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir() + "/rkad");
        // game comes first and lacks packageNames, while shop after it has them; finding com.shop
        // shows that reading carried on past the incomplete entry.
        db.setServerConfiguration(new JSONObject("{\"configuration\":{\"realAdConfigurationSet\":{\"appCategoryConfig\":{"
                + "\"game\":{\"keywordSetId\":\"1\",\"adCount\":1,\"adDisplayType\":0},"
                + "\"shop\":{\"packageNames\":[\"com.shop\"],\"keywordSetId\":\"2\",\"adCount\":1,\"adDisplayType\":0}}}}}"));
        assertNotNull(db.getRKADCategory("com.shop"));
    }

    /**
     * Only the keyword is filled in, which is all the recent-list test compares.
     */
    private static RKADResponse keywordAd(String keyword) {
        RKADResponse ad = new RKADResponse();
        ad.keyword = keyword;
        return ad;
    }
}
