/*
 * Immutable notice-board settings: an activation flag, a maximum age in minutes and the last
 * update time in seconds.
 */
package com.lantatix.notice.data

import androidx.annotation.Keep
import com.lantatix.notice.FineNoticeBoardManager

@Keep
data class NoticeBoardConfig (
    val isActivated: Boolean = false,
    val maxAgeMin: Long = FineNoticeBoardManager.VALUE_DEFAULT_UPDATE_TERM,
    val lastUpdateTimeSec: Long
){
    /**
     * Example: a maxAgeMin of 30 gives 1,800,000 ms.
     */
    val maxAgeMilliSeconds: Long
        get() = maxAgeMin * 60 * 1000
}
