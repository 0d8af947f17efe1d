/*
 * Stores ChannelOperation entities in an EntityMapState, whose reset is the store's whole reset.
 * The static get reaches the instance through the base getInstance keyed on this class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EntityMapState

internal class ChannelOperationStore : Store() {
    val channelOperations: EntityMapState<ChannelOperation> = EntityMapState()

    override fun reset() {
        channelOperations.reset()
    }

    companion object {
        @JvmStatic
        fun get(): ChannelOperationStore {
            return getInstance(ChannelOperationStore::class.java)
        }
    }
}
