/*
 * A ProgressBar that, when inflated from XML, looks up themed resource ids for the progress
 * drawable, the progress tint and the background tint, and applies the themed resources it finds.
 * An attribute that yields no id leaves the framework's value in place.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

import io.channel.plugin.android.model.resource.DrawableResourceId

import kotlin.jvm.JvmOverloads

internal class ChProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ProgressBar(context, attrs, defStyleAttr), ChannelThemedView {
    init {
        attrs?.run {
            getThemedResourceIdFrom(this, android.R.attr.progressDrawable)
                ?.also {
                    // Only a drawable-typed id replaces progressDrawable, and other resource kinds
                    // are ignored here.
                    if (it is DrawableResourceId) {
                        progressDrawable =
                            getThemedDrawable(it.resId)
                    }
                }
            getThemedResourceIdFrom(this, android.R.attr.progressTint)
                ?.also {
                    // Unlike the drawable case, the id's resource type is not checked before it is
                    // used as a color state list.
                    progressTintList = getThemedStateColorList(it.resId)
                }
            getThemedResourceIdFrom(this, android.R.attr.progressBackgroundTint)
                ?.also {
                    progressBackgroundTintList = getThemedStateColorList(it.resId)
                }
        }
    }
}
