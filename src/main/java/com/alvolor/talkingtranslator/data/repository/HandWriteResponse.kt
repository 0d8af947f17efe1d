package com.alvolor.talkingtranslator.data.repository

/** The recognizer's answer to one handwriting request: the HTTP status and the body text. */
data class HandWriteResponse(
    val statusCode: Int,
    val body: String?,
)
