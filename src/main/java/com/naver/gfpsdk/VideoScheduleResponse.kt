/*
 * Parses a video ad schedule from JSON into parcelable data classes and can also build a single
 * pre-roll schedule locally, without JSON. Each nested type has a companion `createFromJSONObject`
 * that returns null for null input and turns any exception while building into null. The top-level
 * parser delegates to the Head, AdBreak and Error parsers, and AdBreak in turn parses its AdSource
 * entries. An AdBreak's `startDelay` decides its roll type and its time offset, and seconds are
 * converted to milliseconds with the shared `MILLIS_PER_SECOND`.
 */
package com.naver.gfpsdk

import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.ads.util.json.JSONUnmarshallable
import java.util.Random
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Fields missing from the JSON come back as the org.json defaults, an empty string or 0, rather
 * than failing the parse.
 */
@Parcelize
data class VideoScheduleResponse(
        val head: Head?,
        val requestId: String,
        val videoAdScheduleId: String,
        val adBreaks: List<AdBreak>,
        val error: Error?,
        val startOffsetUse: Int
) : Parcelable {

    @Keep
    @Parcelize
    data class Head(
        val version: String,
        val description: String
    ) : Parcelable {
        companion object : JSONUnmarshallable<Head> {
            private const val KEY_VERSION = "version"
            private const val KEY_DESCRIPTION = "description"

            @JvmStatic
            override fun createFromJSONObject(jsonObject: JSONObject?): Head? {
                if (jsonObject == null) {
                    return null
                }

                return runCatching {
                    Head(
                        version = jsonObject.optString(KEY_VERSION),
                        description = jsonObject.optString(KEY_DESCRIPTION)
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * `startDelay` and `preFetch` are in seconds; the getters below turn them into milliseconds.
     */
    @Keep
    @Parcelize
    data class AdBreak(
        val id: String,
        val startDelay: Long,
        val preFetch: Long,
        val adUnitId: String,
        val adSources: List<AdSource>
    ) : Parcelable {
        // A start delay of 0 marks a pre-roll, -2 a post-roll; anything else is a mid-roll.
        fun getLinearAdType(): LinearAdType {
            return when (startDelay) {
                0L -> LinearAdType.PRE_ROLL
                -2L -> LinearAdType.POST_ROLL
                else -> LinearAdType.MID_ROLL
            }
        }

        /**
         * A non-positive value means no prefetch: for example, 5 gives 5000, while 0 or -1 gives
         * 0.
         */
        fun getPreFetchMillis(): Long {
            if (preFetch > 0) {
                return preFetch * MILLIS_PER_SECOND
            }
            return 0L
        }

        /**
         * Pre- and mid-rolls use their own delay, e.g. 30 gives 30000; a post-roll has no usable
         * delay, so it is placed at the content end, e.g. durationSec 120 gives 120000.
         */
        fun getTimeOffsetMillis(durationSec: Long): Long {
            return when (getLinearAdType()) {
                LinearAdType.PRE_ROLL, LinearAdType.MID_ROLL -> startDelay * MILLIS_PER_SECOND
                else -> durationSec * MILLIS_PER_SECOND
            }
        }

        companion object : JSONUnmarshallable<AdBreak> {
            private const val KEY_ID = "id"
            private const val KEY_START_DELAY = "startDelay"
            private const val KEY_PRE_FETCH = "preFetch"
            private const val KEY_AD_UNIT_ID = "adUnitId"
            private const val KEY_AD_SOURCES = "adSources"

            @JvmStatic
            override fun createFromJSONObject(jsonObject: JSONObject?): AdBreak? {
                if (jsonObject == null) {
                    return null
                }

                // An exception from any field, including a nested ad source, makes the whole ad
                // break null instead of propagating.
                return runCatching {
                    AdBreak(
                        id = jsonObject.optString(KEY_ID),
                        startDelay = jsonObject.optLong(KEY_START_DELAY),
                        preFetch = jsonObject.optLong(KEY_PRE_FETCH),
                        adUnitId = jsonObject.optString(KEY_AD_UNIT_ID),
                        // Each ad source's sequence is its position in the array.
                        adSources = jsonObject.optJSONArray(KEY_AD_SOURCES)?.let { array ->
                            (0 until array.length()).mapNotNull { index ->
                                AdSource.createFromJSONObject(array.optJSONObject(index))?.copy(sequence = index)
                            }
                        } ?: emptyList(),
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Only `id` and `withRemindAd` come from JSON; the other fields keep their defaults unless set
     * by the caller, as AdBreak does for `sequence` and the pre-roll generator does for all of
     * them.
     */
    @Keep
    @Parcelize
    data class AdSource @JvmOverloads constructor(
        val id: String,
        val withRemindAd: Int,
        val delayMills: Long = 0,
        val isLiveContent: Boolean = false,
        val sequence: Int = INVALID_SEQUENCE,
        val isNonSkippableAd: Boolean = false
    ) : Parcelable {
        companion object : JSONUnmarshallable<AdSource> {
            private const val KEY_ID = "id"
            private const val KEY_WITH_REMIND_AD = "withRemindAd"
            const val INVALID_SEQUENCE = -1

            @JvmStatic
            override fun createFromJSONObject(jsonObject: JSONObject?): AdSource? {
                if (jsonObject == null) {
                    return null
                }

                return runCatching {
                    AdSource(
                        id = jsonObject.optString(KEY_ID),
                        withRemindAd = jsonObject.optInt(KEY_WITH_REMIND_AD)
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Both fields fall back to 0 and an empty string when their keys are absent.
     */
    @Keep
    @Parcelize
    data class Error(
        val code: Int,
        val message: String
    ) : Parcelable {
        companion object : JSONUnmarshallable<Error> {
            private const val KEY_CODE = "code"
            private const val KEY_MESSAGE = "message"

            @JvmStatic
            override fun createFromJSONObject(jsonObject: JSONObject?): Error? {
                if (jsonObject == null) {
                    return null
                }

                return runCatching {
                    Error(
                        code = jsonObject.optInt(KEY_CODE),
                        message = jsonObject.optString(KEY_MESSAGE)
                    )
                }.getOrNull()
            }
        }
    }

    companion object : JSONUnmarshallable<VideoScheduleResponse?> {
        private const val KEY_HEAD = "head"
        private const val KEY_REQUEST_ID = "requestId"
        private const val KEY_VIDEO_AD_SCHEDULE_ID = "videoAdScheduleId"
        private const val KEY_AD_BREAKS = "adBreaks"
        private const val KEY_ERROR = "error"
        private const val KEY_START_OFFSET_USE = "startOffsetUse"
        /**
         * An Int, so multiplying a Long by it still yields a Long.
         */
        private const val MILLIS_PER_SECOND = 1000
        /**
         * The default for `adSourceDelayInterval` in `generatePreRollVideoSchedule`.
         */
        const val DEFAULT_AD_SOURCE_DELAY_INTERVAL_MILLIS: Long = 5000

        /**
         * One instance is shared by every generated schedule.
         */
        private val RANDOM = Random()

        @JvmStatic
        override fun createFromJSONObject(jsonObject: JSONObject?): VideoScheduleResponse? {
            if (jsonObject == null) {
                return null
            }

            // The nested parsers already return null for missing objects, so an absent `head` or
            // `error` leaves that field null without failing the response.
            return runCatching {
                VideoScheduleResponse(
                    head = Head.createFromJSONObject(jsonObject.optJSONObject(KEY_HEAD)),
                    requestId = jsonObject.optString(KEY_REQUEST_ID),
                    videoAdScheduleId = jsonObject.optString(KEY_VIDEO_AD_SCHEDULE_ID),
                    adBreaks = toList(jsonObject.optJSONArray(KEY_AD_BREAKS)) { AdBreak.createFromJSONObject(it) },
                    error = Error.createFromJSONObject(jsonObject.optJSONObject(KEY_ERROR)),
                    startOffsetUse = jsonObject.optInt(KEY_START_OFFSET_USE)
                )
            }.getOrNull()
        }

        /**
         * Builds a schedule with one pre-roll break whose ad sources start at staggered random
         * delays, for use without a server schedule.
         */
        @JvmOverloads
        @JvmStatic
        fun generatePreRollVideoSchedule(
            adUnitId: String,
            adCount: Int,
            isLiveContent: Boolean,
            isNonSkippableAdSource: Boolean = false,
            adSourceDelayInterval: Long = DEFAULT_AD_SOURCE_DELAY_INTERVAL_MILLIS
        ): VideoScheduleResponse {
            // Throws IllegalArgumentException for a blank ad unit or a count below 1.
            require(adUnitId.isNotBlank() && adCount >= 1) {
                "'Ad Unit ID' and 'Number of ADs' are mandatory"
            }

            // The interval must exceed one second so that `randomBound` below is at least 1, which
            // `nextInt` needs as a positive bound.
            require(adSourceDelayInterval > 1000L) {
                "'adSourceDelayInterval' must be greater than 1000 ms"
            }

            // The first ad source starts within the first second, the rest between 1 second and the interval.
            val randomBound = (adSourceDelayInterval - 1000L).toInt()
            // `number` runs from 1 to adCount and becomes the source id, while the zero-based
            // `index` becomes its sequence.
            val adSources = (1..adCount).mapIndexed { index, number ->
                val delayMillis = if (index == 0) {
                    // With the default interval of 5000, the first source gets 0 to 999 ms and
                    // each later one gets 1000 to 4999 ms.
                    RANDOM.nextInt(1000).toLong()
                } else {
                    1000L + RANDOM.nextInt(randomBound)
                }
                // `withRemindAd` is always 0 for generated sources.
                AdSource(number.toString(), 0, delayMillis, isLiveContent, index, isNonSkippableAdSource)
            }

            // The break's start delay of 0 makes it a pre-roll, and its prefetch of 0 means no
            // prefetch; the head, ids and error stay empty.
            return VideoScheduleResponse(
                null,
                "",
                "",
                listOf(AdBreak("generatedAdBreak", 0L, 0L, adUnitId, adSources)),
                null,
                0
            )
        }
    }
}
