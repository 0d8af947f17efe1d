/*
 * Records the given product as the selected subscription by writing it to the view model's
 * selectedSubscription value, replacing any earlier choice.
 */
package com.alvolor.talkingtranslator.presentation.ui

import com.android.billingclient.api.ProductDetails
import com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModel

internal class SelectSubscriptionAction(
    private val model: SubscriptionViewModel,
): (ProductDetails) -> Unit {
    override fun invoke(it: ProductDetails) {
        model.selectedSubscription.value = it
    }
}
