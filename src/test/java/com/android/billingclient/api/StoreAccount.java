package com.android.billingclient.api;

/** Test code only: the Play Billing stand-in's account then owns a paid subscription, or nothing again. */
public final class StoreAccount {
    private StoreAccount() {
    }

    public static void subscribe(String productId) {
        BillingClient.owned.add(new Purchase(BillingClient.ProductType.SUBS, productId, System.currentTimeMillis()));
    }

    public static void clear() {
        BillingClient.owned.clear();
    }
}
