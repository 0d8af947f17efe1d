/*
 * Pairs a day-of-week label with a time-range label, both held as strings.
 */
package io.channel.plugin.android.view.bottomsheet.operation

internal data class OperationTime(
  val dayOfWeeks: String,
  val timeRange: String
)
