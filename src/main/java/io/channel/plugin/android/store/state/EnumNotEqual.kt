/*
 * A function object that returns true when two enum values are different.
 */
package io.channel.plugin.android.store.state

import kotlin.jvm.functions.Function2

internal object EnumNotEqual : Function2<Enum<*>, Enum<*>, Boolean> {
    override fun invoke(a: Enum<*>, b: Enum<*>): Boolean = a != b
}
