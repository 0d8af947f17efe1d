/*
 * Compose-stable image source that reports its size and suspends to open, possibly returning null.
 */
package com.alvolor.talkingtranslator.domain.model.crop

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.IntSize

@Stable
interface ImageSrc {
    val size: IntSize
    suspend fun open(params: ImageOpenParams): ImageOpenResult?
}
