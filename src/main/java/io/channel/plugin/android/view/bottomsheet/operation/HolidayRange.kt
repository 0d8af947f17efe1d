/*
 * Turns holidays, plus today when flagged, into ranges of consecutive days formatted as ISO local
 * dates. Dates are parsed, deduplicated and sorted, then merged in one pass where each date either
 * extends the last range or opens a new one.
 */
package io.channel.plugin.android.view.bottomsheet.operation

import io.channel.org.threeten.bp.LocalDate
import io.channel.org.threeten.bp.ZoneId
import io.channel.org.threeten.bp.format.DateTimeFormatter
import io.channel.plugin.android.extension.plusIfNotNull
import io.channel.plugin.android.model.api.Holiday

internal data class HolidayRange(val startDate: String, val endDate: String) {
    val hasSingleDate: Boolean = startDate == endDate

    companion object {
        fun fromHolidays(
            holidays: List<Holiday>,
            todayHoliday: Boolean,
            channelTimeZoneId: String?,
        ): List<HolidayRange> {
            val today =
                if (todayHoliday) {
                    // Today is read in the channel's zone; a null or unknown zone id makes
                    // ZoneId.of throw, which runCatching turns into null, so no today date is
                    // produced.
                    runCatching { LocalDate.now(ZoneId.of(channelTimeZoneId)) }.getOrNull()
                } else {
                    null
                }

            val startDates =
                holidays
                    .mapNotNull {
                        // Holidays whose date string is not ISO yyyy-MM-dd are dropped rather than
                        // failing the whole list.
                        runCatching { LocalDate.parse(it.date, DateTimeFormatter.ISO_LOCAL_DATE) }.getOrNull()
                    }.plusIfNotNull(item = today)
                    .distinct()
                    .sorted()

            // Merge consecutive dates into a single range
            val dateRanges = mutableListOf<Pair<LocalDate, LocalDate>>()
            // Relies on the sorted, distinct order above, because a duplicate of the last date
            // would fail the plusDays(1) check and open a stray one-day range. For days D, D+1,
            // D+2 and D+5 this yields (D, D+2) and (D+5, D+5).
            startDates.forEach { date ->
                val isContinue = dateRanges.lastOrNull()?.second?.plusDays(1)?.isEqual(date) ?: false
                if (dateRanges.isNotEmpty() && isContinue) {
                    dateRanges.lastOrNull()?.let {
                        dateRanges[dateRanges.lastIndex] = it.copy(second = date)
                    }
                } else {
                    dateRanges.add(Pair(date, date))
                }
            }

            return dateRanges.map { (start, end) ->
                HolidayRange(
                    startDate = start.format(DateTimeFormatter.ISO_LOCAL_DATE),
                    endDate = end.format(DateTimeFormatter.ISO_LOCAL_DATE),
                )
            }
        }
    }
}
