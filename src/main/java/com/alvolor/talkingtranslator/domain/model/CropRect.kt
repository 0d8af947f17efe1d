package com.alvolor.talkingtranslator.domain.model

/**
 * The part of an image to keep: either fractions of the image (0..1) or pixels, as
 * ImageRepository.applyEditsToImage reads it.
 */
data class CropRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
)
