/*
 * This is the envelope of a theme search response. It carries the resultCode and resultMsg that
 * BaseAPI.onSuccess checks, plus an optional data payload.
 */
package com.obdevan.keyboard.data.network.data

import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class KbdThemeSearchResult(
    @SerializedName("resultCode")
    val resultCode: Int,
    @SerializedName("resultMsg")
    val resultMsg: String,
    @SerializedName("data")
    val data: KbdThemeSearchData?
)
