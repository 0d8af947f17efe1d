/*
 * Immutable theme photo record; type, index, imageUrl and reqCode are required, and the other five
 * fields default to null.
 */
package com.jalvano.feature.data

import androidx.annotation.Keep

@Keep
data class ThemePhoto(
    val type: Int,
    val index: Int,
    val imageUrl: String,
    val fromUri: String? = null,
    val imageType: String? = null,
    val reqCode: Int,
    val licensor: String? = null,
    val licenseLink: String? = null,
    val callbackUrl: String? = null,
)
