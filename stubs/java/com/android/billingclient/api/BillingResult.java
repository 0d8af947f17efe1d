/* A plain stand-in for Google Play Billing (not the real library): only the members the built code calls. It answers as
 * an unpaid user: no purchases, a purchase flow ends USER_CANCELED, product details are made up from the ids asked for. */
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public int getResponseCode() { return responseCode; }
    public String getDebugMessage() { return debugMessage; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final BillingResult result = new BillingResult();
        public Builder setResponseCode(int code) { result.responseCode = code; return this; }
        public Builder setDebugMessage(String message) { result.debugMessage = message; return this; }
        public BillingResult build() { return result; }
    }
}
