/*
 * Groups a text ColorSpec and a background ColorSpec as one value.
 */
package io.channel.plugin.android.model.color

data class BubbleColorSet(
    val textColor: ColorSpec,
    val backColor: ColorSpec,
)
