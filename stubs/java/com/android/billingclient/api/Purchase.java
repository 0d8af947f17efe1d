/* A plain stand-in for Google Play Billing (not the real library): only the members the built code calls. It answers as
 * an unpaid user: no purchases, a purchase flow ends USER_CANCELED, product details are made up from the ids asked for. */
package com.android.billingclient.api;

import java.util.List;

/** The stand-in makes none itself: only test code (same package) makes one, paid and renewing, for BillingClient.owned. */
public final class Purchase {
    final String productType;
    private final String productId;
    private final long purchaseTime;

    Purchase(String productType, String productId, long purchaseTime) {
        this.productType = productType;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() { return java.util.Collections.singletonList(productId); }
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return true; }
    public boolean isAutoRenewing() { return true; }
    public String getPurchaseToken() { return "token-" + productId; }
    public long getPurchaseTime() { return purchaseTime; }

    @Override
    public String toString() { return "Purchase{" + productId + "}"; }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
