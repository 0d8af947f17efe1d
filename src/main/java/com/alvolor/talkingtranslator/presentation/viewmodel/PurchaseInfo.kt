package com.alvolor.talkingtranslator.presentation.viewmodel

import java.util.Date

/**
 * 활성 구독 한 건: 상품 id, 결제 토큰, 결제일, 만료(다음 갱신)일, 자동 갱신 여부.
 */
data class PurchaseInfo(
    val productId: String,
    val purchaseToken: String,
    val purchaseDate: Date,
    val expiryDate: Date,
    val isAutoRenewing: Boolean
)
