/*
 * A State holding one enum value, with EnumNotEqual passed alongside the initial value.
 */
package io.channel.plugin.android.store.state

internal class EnumState<E: Enum<E>> @JvmOverloads constructor(value: E,): State<E>(value, EnumNotEqual)
