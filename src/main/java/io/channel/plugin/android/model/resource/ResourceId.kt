/*
 * Sealed base carrying a raw resource id; subclasses must sit in this package and module.
 */
package io.channel.plugin.android.model.resource

import androidx.annotation.AnyRes

sealed class ResourceId(
    @AnyRes val resId: Int,
)
