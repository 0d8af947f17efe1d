/*
 * Module-internal value bundling background, gradient and text ColorSpec values together.
 */
package io.channel.plugin.android.model.color

internal data class ChatStartButtonColorSet(
    val backColor: ColorSpec,
    val gradientColor: ColorSpec,
    val textColor: ColorSpec,
)
