/* A plain stand-in for Google Play Billing (not the real library): only the members the built code calls. It answers as
 * an unpaid user: no purchases, a purchase flow ends USER_CANCELED, product details are made up from the ids asked for. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { params.productDetailsParamsList = new ArrayList<>(list); return this; }
        public BillingFlowParams build() { return params; }
    }

    public static final class ProductDetailsParams {
        ProductDetails productDetails;
        String offerToken;

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();
            public Builder setProductDetails(ProductDetails details) { params.productDetails = details; return this; }
            public Builder setOfferToken(String token) { params.offerToken = token; return this; }
            public ProductDetailsParams build() { return params; }
        }
    }
}
