package com.alvolor.talkingtranslator.data.repository

/** Wraps any failure of the hand-write call. */
class HandWriteException(message: String, cause: Throwable? = null) : Exception(message, cause)
