@file:JvmName("TranslationFeedbackStateKt")

package com.alvolor.talkingtranslator.data.state

/**
 * Int 값으로부터 TranslationFeedbackState를 생성
 */
fun fromInt(value: Int): TranslationFeedbackState {
    // An unmatched Int, such as 5 or -1, returns NONE instead of throwing.
    return TranslationFeedbackState.values().find { it.value == value } ?: TranslationFeedbackState.NONE
}
