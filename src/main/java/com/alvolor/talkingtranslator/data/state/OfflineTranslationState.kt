package com.alvolor.talkingtranslator.data.state

/**
 * 오프라인 번역 상태
 */
data class OfflineTranslationState(
    val isOffline: Boolean,
    val canTranslateOffline: Boolean
)
