/*
 * Builds the subscription page's lazy grid by calling five section builders on the same scope, so
 * their items appear in this call order.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.android.billingclient.api.ProductDetails
import com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModel

internal class SubscriptionGridContent(
    private val subscriptions: List<ProductDetails>,
    private val productDetails: ProductDetails?,
    private val discountPeriod: String,
    private val isDiscountEnd: Boolean,
    private val model: SubscriptionViewModel,
): (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        구독_배너(scope)
        // The list gets the nullable productDetails and a SelectSubscriptionAction, so picking an
        // item updates the view model's selection.
        구독_리스트(scope, subscriptions, productDetails, SelectSubscriptionAction(model))
        프리미엄_기능_만나보세요(scope)
        할인_종료(scope, discountPeriod, isDiscountEnd)
        서비스_이용약관(scope)
    }
}
