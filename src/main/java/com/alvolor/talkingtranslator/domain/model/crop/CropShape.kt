/*
 * Turns a crop bounding rectangle into a Compose Path outlining the shape.
 */
package com.alvolor.talkingtranslator.domain.model.crop

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path

interface CropShape {
    fun asPath(rect: Rect): Path
}
