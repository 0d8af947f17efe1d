/*
 * Top-level shape Gson fills from the notice-list response, with result code and message.
 */
package com.lantatix.notice.data

import androidx.annotation.Keep

@Keep
data class NoticeData (
    val data: Data,
    val resultCode: Int,
    val resultMsg: String
)
