/*
 * A Gson-mapped reply holding an optional data payload, a result code and a message.
 */
package com.obdevan.keyboard.data.network.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShareThemeResponse(
    @SerializedName("data") val `data`: ShareThemeData?,
    val resultCode: Int?,
    val resultMsg: String?
)
