/*
 * This is the top-level recommendation response. Only "data" is mapped, so no result code is kept.
 */
package com.obdevan.keyboard.data.network.data

import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RecommendKeywordResult(
    @SerializedName("data")
    val data: Data?
)
