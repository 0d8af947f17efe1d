/*
 * This is the Gson model for the "keywords" array in a recommendation response.
 */
package com.obdevan.keyboard.data.network.data

import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("keywords")
    val keywords: List<Keyword>
)
