package com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One text line recognized by OCR, with its block index and polygon.
 */
@JsonClass(generateAdapter = true)
data class ImageOcrLine(
    @Json(name = "blockIndex")
    val blockIndex: Int,
    @Json(name = "text")
    val text: String,
    @Json(name = "poly")
    val poly: List<List<Int>>,
)
