/*
 * Categories of failure that an Error conversation state carries.
 */
package com.alvolor.talkingtranslator.data.state

/**
 * 오류 타입
 */
enum class ErrorType {
    STT_FAILED,
    TRANSLATION_FAILED,
    PERMISSION_DENIED,
    NETWORK_ERROR
}
