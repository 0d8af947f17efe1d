package com.alvolor.talkingtranslator.presentation.ui.screen

import com.android.billingclient.api.ProductDetails

/**
 * 구독 상품의 요금 단계 확인.
 */
object PricingPhaseChecker {
    /**
     * 어느 오퍼에든 무료(0원) 요금 단계(무료 체험)가 있으면 true.
     */
    fun hasFreePricingPhase(productDetails: ProductDetails): Boolean =
        productDetails.subscriptionOfferDetails?.any { offer ->
            offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
        } == true
}
