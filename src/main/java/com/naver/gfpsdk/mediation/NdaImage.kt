/*
 * Builds AdImage values with a fixed scale factor of 2.0, where the required size defaults to the
 * intrinsic size.
 */
package com.naver.gfpsdk.mediation

import android.graphics.drawable.Drawable
import android.net.Uri
import com.naver.gfpsdk.AdImage

class NdaImage @JvmOverloads constructor(
    drawable: Drawable?,
    uri: Uri,
    width: Int,
    height: Int,
    requiredWidth: Int = width,
    requiredHeight: Int = height
) : AdImage(
    drawable,
    uri,
    IMAGE_SCALE_FACTOR,
    width,
    height,
    requiredWidth,
    requiredHeight
) {
    companion object {
        const val IMAGE_SCALE_FACTOR: Double = 2.0
    }

    /**
     * Copies the drawable, uri and intrinsic size from an existing image and overrides only the
     * required size.
     */
    constructor(
        image: AdImage,
        requiredWidth: Int,
        requiredHeight: Int
    ) : this(image.drawable, image.uri, image.width, image.height, requiredWidth, requiredHeight)
}
