/*
 * This is a single recommended keyword, mapped from its "keyword" JSON field.
 */
package com.obdevan.keyboard.data.network.data

import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Keyword(
    @SerializedName("keyword")
    val keyword: String
)
