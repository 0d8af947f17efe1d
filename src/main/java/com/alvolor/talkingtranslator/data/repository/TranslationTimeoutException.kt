package com.alvolor.talkingtranslator.data.repository

/**
 * 번역 타임아웃 전용 예외.
 */
class TranslationTimeoutException(message: String) : Exception(message)
