/*
 * Holds a channel's operating schedule and reply settings, mapped from JSON keys by Gson
 * annotations. It also has a helper that turns the stored reply-blocking time string into a parsed
 * duration, but only when blocking after closing is turned on.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.model.rest.TimeRange
import com.dordavel.channel.plugin.android.util.DurationUtils
import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.model.entity.Entity

/**
 * Each field maps to the JSON key named in its SerializedName, and id meets the Entity contract.
 */
data class ChannelOperation(
    @SerializedName("id") override val id: String,
    @SerializedName("channelId") val channelId: String?,
    @SerializedName("defaultOperation") val defaultOperation: Boolean,
    @SerializedName("timeZone") val timeZone: String,
    @SerializedName("holidays") val holidays: List<Holiday>?,
    @SerializedName("todayHoliday") val todayHoliday: Boolean?,
    @SerializedName("expectedResponseDelay") val expectedResponseDelay: String = "",
    @SerializedName("inOperation") val inOperation: Boolean = false,
    @SerializedName("operationTimeScheduling") val operationTimeScheduling: Boolean = false,
    @SerializedName("operationTimeRanges") val operationTimeRanges: List<TimeRange>? = null,
    @SerializedName("awayOption") val awayOption: String = "",
    @SerializedName("blockReplyingAfterClosed") val blockReplyingAfterClosed: Boolean = false,
    @SerializedName("blockReplyingAfterClosedTime") val blockReplyingAfterClosedTime: String? = null,
    @SerializedName("nextOperatingAt") val nextOperatingAt: Long? = null,
    @SerializedName("teamIds") val teamIds: List<String>? = null
): Entity {
    /**
     * Returns null when blocking after closing is off, or when DurationUtils.parse throws.
     * Otherwise it returns whatever parse gives for blockReplyingAfterClosedTime.
     */
    fun getBlockReplyingAfterClosedTimeDuration(): Long? {
        val duration = when {
            // When blocking is off, the stored time string is ignored even if it is present.
            !blockReplyingAfterClosed -> null
            else -> blockReplyingAfterClosedTime
        }
        // runCatching catches any exception from parse, so a malformed time string makes the
        // result null and no error reaches callers.
        return runCatching {
            DurationUtils.parse(duration)
        }.getOrNull()
    }
}
