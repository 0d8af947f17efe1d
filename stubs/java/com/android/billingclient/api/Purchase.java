/* A plain stand-in for Google Play Billing (not the real library): only the members the built code calls. It answers as
 * an unpaid user: no purchases, a purchase flow ends USER_CANCELED, product details are made up from the ids asked for. */
package com.android.billingclient.api;

import java.util.List;

/** The stand-in never makes one: there are no purchases. */
public final class Purchase {
    private Purchase() {
    }

    public List<String> getProducts() { return java.util.Collections.emptyList(); }
    public int getPurchaseState() { return PurchaseState.UNSPECIFIED_STATE; }
    public boolean isAcknowledged() { return false; }
    public boolean isAutoRenewing() { return false; }
    public String getPurchaseToken() { return ""; }
    public long getPurchaseTime() { return 0L; }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
