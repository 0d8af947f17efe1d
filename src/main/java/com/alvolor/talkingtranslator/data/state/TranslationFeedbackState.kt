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
