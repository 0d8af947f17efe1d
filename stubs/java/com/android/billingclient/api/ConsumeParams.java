/* A plain stand-in for Google Play Billing (not the real library): only the members the built code calls. It answers as
 * an unpaid user: no purchases, a purchase flow ends USER_CANCELED, product details are made up from the ids asked for. */
package com.android.billingclient.api;

public final class ConsumeParams {
    String purchaseToken;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();
        public Builder setPurchaseToken(String token) { params.purchaseToken = token; return this; }
        public ConsumeParams build() { return params; }
    }
}
