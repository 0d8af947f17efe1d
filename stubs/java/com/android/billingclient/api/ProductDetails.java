/* A plain stand-in for Google Play Billing (not the real library): only the members the built code calls. It answers as
 * an unpaid user: no purchases, a purchase flow ends USER_CANCELED, product details are made up from the ids asked for. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Made by the stand-in client from a product id alone: a subscription id gets one offer whose single pricing phase
 * bills yearly when the id holds "1y" and monthly otherwise. Prices are placeholders.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    public String getTitle() { return productId; }
    public String getName() { return productId; }
    public String getDescription() { return productId; }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(productType)) return null;
        boolean yearly = productId.contains("1y") || productId.contains("year");
        PricingPhase phase = new PricingPhase(yearly ? 12000000L : 1500000L, yearly ? "P1Y" : "P1M");
        String[] basePlans = BASE_PLANS.get(productId);
        if (basePlans == null) return Collections.singletonList(new SubscriptionOfferDetails(productId, phase));
        List<SubscriptionOfferDetails> offers = new java.util.ArrayList<>();
        for (String basePlan : basePlans) offers.add(new SubscriptionOfferDetails(basePlan, phase));
        return offers;
    }

    /** The store's base plans of the products that have several (regular and discount pricing); others have one. */
    private static final java.util.Map<String, String[]> BASE_PLANS = new java.util.HashMap<>();
    static {
        BASE_PLANS.put("1y_subscriptions", new String[]{"regular-pricing-1y", "discout-pricing-1y"});
        BASE_PLANS.put("1m_subscriptions", new String[]{"regular-pricing", "discout-pricing"});
    }

    @Override
    public String toString() { return "ProductDetails{" + productId + ", " + productType + "}"; }

    static String format(long micros) {
        return String.format(java.util.Locale.US, "$%.2f", micros / 1000000.0);
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, PricingPhase phase) {
            this.basePlanId = basePlanId;
            this.pricingPhases = new PricingPhases(Collections.singletonList(phase));
        }

        public String getOfferToken() { return ""; }
        public String getOfferId() { return null; }
        public String getBasePlanId() { return basePlanId; }
        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) { this.list = list; }

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(long priceAmountMicros, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.billingPeriod = billingPeriod;
        }

        public long getPriceAmountMicros() { return priceAmountMicros; }
        public String getFormattedPrice() { return format(priceAmountMicros); }
        public String getBillingPeriod() { return billingPeriod; }
    }
}
