package com.alvolor.talkingtranslator.data.state

/**
 * 번역 결과 피드백 상태
 */
enum class TranslationFeedbackState(val value: Int) {
    /**
     * These Int values are what fromInt matches. Any other Int maps to NONE.
     */
    NONE(0),        // 피드백 없음
    GOOD(1),        // 좋아요
    BAD(2)          // 안좋아요
}

/**
 * Int 값으로부터 TranslationFeedbackState를 생성
 */
fun fromInt(value: Int): TranslationFeedbackState {
    // An unmatched Int, such as 5 or -1, returns NONE instead of throwing.
    return TranslationFeedbackState.values().find { it.value == value } ?: TranslationFeedbackState.NONE
}
