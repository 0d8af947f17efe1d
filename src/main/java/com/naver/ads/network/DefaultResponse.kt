/*
 * Holds a raw body string as a Parcelable, with Parcelize generating the parcel code.
 */
package com.naver.ads.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DefaultResponse(
    val rawBody: String,
) : Parcelable
