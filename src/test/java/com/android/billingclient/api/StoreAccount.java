package com.android.billingclient.api;

/** Test code only: the Play Billing stand-in's account then owns a paid subscription, or nothing again. */
public final class StoreAccount {
    private StoreAccount() {
    }

    /** The purchase's token. */
    public static String subscribe(String productId) {
        Purchase purchase = new Purchase(BillingClient.ProductType.SUBS, productId, System.currentTimeMillis());
        BillingClient.owned.add(purchase);
        return purchase.getPurchaseToken();
    }

    public static void clear() {
        BillingClient.owned.clear();
    }
}
