/*
 * Holds the list of notice entries nested inside a NoticeData response.
 */
package com.lantatix.notice.data

import androidx.annotation.Keep

@Keep
data class Data (
    val list : List<NoticeList>
)
