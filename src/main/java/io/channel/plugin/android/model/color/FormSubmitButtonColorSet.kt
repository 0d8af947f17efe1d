/*
 * Module-internal value pairing a text ColorSpec with a background ColorSpec.
 */
package io.channel.plugin.android.model.color

internal data class FormSubmitButtonColorSet(
    val textColor: ColorSpec,
    val backColor: ColorSpec
)
