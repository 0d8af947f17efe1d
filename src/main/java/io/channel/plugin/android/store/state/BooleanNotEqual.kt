/*
 * A two-argument function object that returns true when two booleans differ.
 */
package io.channel.plugin.android.store.state

import kotlin.jvm.functions.Function2

internal object BooleanNotEqual : Function2<Boolean, Boolean, Boolean> {
    override fun invoke(a: Boolean, b: Boolean): Boolean = a != b
}
