/* A plain stand-in for Google Play Billing (not the real library): only the members the built code calls. It answers as
 * an unpaid user: no purchases, a purchase flow ends USER_CANCELED, product details are made up from the ids asked for. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    List<Product> products = new ArrayList<>();

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();
        public Builder setProductList(List<Product> list) { params.products = new ArrayList<>(list); return this; }
        public QueryProductDetailsParams build() { return params; }
    }

    public static final class Product {
        String productId;
        String productType;

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final Product product = new Product();
            public Builder setProductId(String id) { product.productId = id; return this; }
            public Builder setProductType(String type) { product.productType = type; return this; }
            public Product build() { return product; }
        }
    }
}
