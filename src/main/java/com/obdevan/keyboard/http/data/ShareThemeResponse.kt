package com.obdevan.keyboard.http.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The share server's reply: the link to the shared theme, a result code (200 is success) and a message. */
@Keep
data class ShareThemeResponse(
    @SerializedName("data") val `data`: ShareThemeData?,
    val resultCode: Int?,
    val resultMsg: String?
)

@Keep
data class ShareThemeData(
    val dynamicLink: String?,
)
