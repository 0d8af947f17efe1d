/*
 * Holds the current Channel in a nullable State that starts at null, so readers must handle having
 * no channel. Reset passes to that state.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

internal class ChannelStore : Store() {
    val channelState: State<Channel?> = State(null)

    override fun reset() {
        channelState.reset()
    }

    companion object {
        @JvmStatic
        fun get(): ChannelStore {
            return getInstance(ChannelStore::class.java)
        }
    }
}
