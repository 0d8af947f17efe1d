package com.lantatix.finebillingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Billing against the Play Billing stand-in: products are listed, nothing is owned, and a purchase ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingManagerTest {

    @Test
    public void purchaseAttemptEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = BillingManager.getInstance(activity);
        final BillingResult[] result = {null};
        final Purchase[] purchase = {null};
        manager.purchase(activity, "talkingtranslator_1m_rp", BillingClient.ProductType.SUBS, (r, p) -> {
            result[0] = r;
            purchase[0] = p;
        });
        for (int i = 0; i < 250 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, result[0].getResponseCode());
        assertNull(purchase[0]);
    }

    @Test
    public void productsAreListedAndNoneIsOwned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = BillingManager.getInstance(activity);
        List<String> ids = Arrays.asList("talkingtranslator_1m_rp", "talkingtranslator_1y_rp");
        @SuppressWarnings("unchecked")
        List<ProductDetails> details = (List<ProductDetails>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> manager.requestSkuDetails(new java.util.ArrayList<>(ids), BillingClient.ProductType.SUBS, cont));
        assertEquals(2, details.size());
        assertEquals("P1Y", details.get(1).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod());
        @SuppressWarnings("unchecked")
        Map<String, Boolean> owned = (Map<String, Boolean>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> manager.checkPurchaseList(BillingClient.ProductType.SUBS, ids, cont));
        assertFalse(owned.get("talkingtranslator_1m_rp"));
        assertFalse(owned.get("talkingtranslator_1y_rp"));
        assertTrue(owned.size() == 2);
    }
}
