/*
 * Binds one ProductDetails to a handler, giving a no-argument callback that passes that product on
 * each call.
 */
package com.alvolor.talkingtranslator.presentation.ui

import com.android.billingclient.api.ProductDetails

internal class ProductClickAction(
    private val onClick: (ProductDetails) -> Unit,
    private val productDetails: ProductDetails,
): () -> Unit {
    override fun invoke() = onClick(productDetails)
}
